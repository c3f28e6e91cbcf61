/*
 * Builds the payload-free 4-byte request for the number, choosing the text or binary command code
 * from isText.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.GetEklzNumResponse;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на номер ЭКЛЗ
 * 
 */
@StructLayoutAttribute(Size = GetEklzNumRequest.GetEklzNumRequestLength)
public class GetEklzNumRequest extends Request {

	private static final long serialVersionUID = -1934788150584363057L;
	
	protected static final int GetEklzNumRequestLength = 4;

	public GetEklzNumRequest(boolean isText) {
		super(isText ? CmdCode.GetEklzNumText : CmdCode.GetEklzNum,
			GetEklzNumRequestLength);
	}
	
	@Override
	public Class<?> ExpectedType() {
		// Only the binary form has a dedicated GetEklzNumResponse; the text form falls back to the
		// type Request's ExpectedType returns.
		return getIsText() ? super.ExpectedType() : GetEklzNumResponse.class;
	}

}
