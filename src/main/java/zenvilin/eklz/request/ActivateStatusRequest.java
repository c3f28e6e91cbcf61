/*
 * Builds the payload-free 4-byte request for the fiscalization state; the isText flag picks only
 * which command code is sent.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос состояния фискализации
 * 
 */
@StructLayoutAttribute(Size = ActivateStatusRequest.ActivateStatusRequestLength)
public class ActivateStatusRequest extends Request {
	
	private static final long serialVersionUID = -4380495192023325331L;
	
	protected static final int ActivateStatusRequestLength = 4;

	/**
	 * With no ExpectedType override here, the expected reply type is whatever Request's
	 * ExpectedType returns.
	 */
	public ActivateStatusRequest(boolean isText) {
		super(isText ? CmdCode.ActivateStatusText : CmdCode.ActivateStatus,
			ActivateStatusRequestLength);
	}

}
