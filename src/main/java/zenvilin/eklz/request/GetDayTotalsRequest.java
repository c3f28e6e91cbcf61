package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на получение итогов смены ЭКЛЗ
 * 
 */
@StructLayoutAttribute(Size = GetDayTotalsRequest.GetDayTotalsRequestLength)
public class GetDayTotalsRequest extends Request {

	private static final long serialVersionUID = -344961649044923619L;
	
	/**
	 * The declared size is 4 + 2 = 6 bytes, as for GetTapeRequest.
	 */
	protected static final int GetDayTotalsRequestLength = 4 + 2;
	
	/**
	 * Число
	 */
	@OrderAttribute(O = 0)
	public short _zNum;
	
	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param zNum Число
	 */
	public GetDayTotalsRequest(boolean isText, int zNum) {
		// isText selects the text or binary totals command.
		super(isText ? CmdCode.ShiftTotalsText : CmdCode.ShiftTotals,
			GetDayTotalsRequestLength);
		// Narrowed to a short; values above 32767 read back negative.
		this._zNum = (short)zNum;
	}
	
	public final int getZNum() {
		return this._zNum;
	}
}
