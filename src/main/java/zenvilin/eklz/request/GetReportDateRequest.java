package zenvilin.eklz.request;

import java.util.Date;

import zenvilin.eklz.EklzDate;
import zenvilin.eklz.EklzEnumReportCodes;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос отчета по дате
 * 
 */
@StructLayoutAttribute(Size = GetReportDateRequest.GetReportDateRequestLength)
public class GetReportDateRequest extends GetReportRequest {
	
	private static final long serialVersionUID = 681251702645524297L;
	
	/**
	 * 11 bytes: the report code byte plus two 5-byte dates.
	 */
	protected static final int GetReportDateRequestLength = 1 + 5 + 5;
	
	/**
	 * Начало периода
	 */
	@OrderAttribute(O = 0)
	public EklzDate _begin;
	/**
	 * Конец периода
	 */
	@OrderAttribute(O = 1)
	public EklzDate _end;

	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param isFull Полный отчет
	 * @param begin Начало периода
	 * @param end Конец периода
	 */
	public GetReportDateRequest(boolean isText, boolean isFull, Date begin,
			Date end) {
		// isFull selects the full or short report by date.
		super(isText, GetReportDateRequestLength,
				isFull ? EklzEnumReportCodes.ShiftDate :
					EklzEnumReportCodes.ShiftDateShort);
		// Both bounds are wrapped in EklzDate, and the getters read them back.
		this._begin = new EklzDate(begin);
		this._end = new EklzDate(end);
	}
	
	public final Date getBegin() {
		return this._begin.getValue();
	}
	
	public final Date getEnd() {
		return this._end.getValue();
	}
}
