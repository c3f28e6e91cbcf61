/*
 * Builds the payload-free 4-byte request that closes the archive; it carries only the ArchiveClose
 * command code and expects ResponseOk as the reply.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на закрытие архива
 * 
 */
@StructLayoutAttribute(Size = ArchiveCloseRequest.ArchiveCloseRequestLength)
public class ArchiveCloseRequest extends Request {

	private static final long serialVersionUID = 6982204738990711623L;
	
	protected static final int ArchiveCloseRequestLength = 4;

	public ArchiveCloseRequest() {
		super(CmdCode.ArchiveClose, ArchiveCloseRequestLength);
	}
	
	@Override
	public Class<?> ExpectedType() {	
		return ResponseOk.class;
	}
}
