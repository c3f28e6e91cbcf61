/*
 * Builds the payload-free 4-byte request that cancels a document, sending only the Cancel command
 * code and expecting ResponseOk in return.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на отмену документа
 * 
 */
@StructLayoutAttribute(Size = CancelRequest.CancelRequestLength)
public class CancelRequest extends Request {
	
	private static final long serialVersionUID = 6658583769263761582L;
	
	protected static final int CancelRequestLength = 4;

	public CancelRequest() {
		super(CmdCode.Cancel, CancelRequestLength);
	}
	
	@Override
	public Class<?> ExpectedType() {	
		return ResponseOk.class;
	}
}
