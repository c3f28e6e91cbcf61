/*
 * Builds the 6-byte request for one dump page: a 2-byte page number follows the 4-byte part, and
 * GetDumpResponse is the expected reply.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.GetDumpResponse;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос дампа ЭКЛЗ
 * 
 */
@StructLayoutAttribute(Size = GetDumpRequest.GetDumpReqestLength)
public class GetDumpRequest extends Request {

	private static final long serialVersionUID = -9060466604339468921L;
	
	protected static final int GetDumpReqestLength = 4 + 2;
	
	/**
	 * Номер страницы
	 */
	@OrderAttribute(O = 0)
	public short _pageNum;

	/**
	 * Конструктор
	 * @param pageNum Номер страницы
	 */
	public GetDumpRequest(int pageNum) {
		super(CmdCode.DumpRequest, GetDumpReqestLength);
		// The cast keeps the low 16 bits, so page 70000 is sent as 4464.
		this._pageNum = (short)pageNum;
	}
	
	@Override
	public Class<?> ExpectedType() {
		return GetDumpResponse.class;
	}
}
