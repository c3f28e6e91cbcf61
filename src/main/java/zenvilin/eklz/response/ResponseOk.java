/*
 * Describes the 4-byte reply that holds only a response code and no payload. The no-argument
 * constructor sets that code to Ok.
 */
package zenvilin.eklz.response;

import zenvilin.eklz.ResponseCode;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ без полезных данных
 */
@StructLayoutAttribute(Size = ResponseOk.ResponseOkLength)
public class ResponseOk extends Response
{
	private static final long serialVersionUID = -6371984978090316861L;

	protected final static int ResponseOkLength = 4;

    public ResponseOk()
    {
        this(ResponseCode.Ok);
    }

    public ResponseOk(ResponseCode respCode)
    {
        // Narrows the code's value into the inherited response byte.
        _response = (byte)respCode.getValue();
    }
}
