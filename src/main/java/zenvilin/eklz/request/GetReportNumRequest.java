package zenvilin.eklz.request;

import zenvilin.eklz.EklzEnumReportCodes;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос отчета по числу
 * 
 */
@StructLayoutAttribute(Size = GetReportNumRequest.GetReportNumRequestLength)
public class GetReportNumRequest extends GetReportRequest {
	
	private static final long serialVersionUID = 7836376512116763603L;
	
	/**
	 * The declared size is 1 + 4 + 4 = 9 bytes.
	 */
	protected static final int GetReportNumRequestLength = 1 + 4 + 4;
	
	/**
	 * Начало периода
	 */
	@OrderAttribute(O = 0)
	public short _begin;
	/**
	 * Конец периода
	 */
	@OrderAttribute(O = 1)
	public short _end;

	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param isFull Полный отчет
	 * @param begin Начало периода
	 * @param end Конец периода
	 */
	public GetReportNumRequest(boolean isText, boolean isFull, int begin,
			int end) {
		// isFull selects the full or short report by number.
		super(isText, GetReportNumRequestLength,
				isFull ? EklzEnumReportCodes.ShiftShiftNum :
					EklzEnumReportCodes.ShiftShiftNumShort);
		// Narrowed to shorts, so numbers above 32767 read back negative.
		this._begin = (short)begin;
		this._end = (short)end;
	}
	
	public final int getBegin() {
		return this._begin;
	}
	
	public final int getEnd() {
		return this._end;
	}
}
