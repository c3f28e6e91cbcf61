package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzEnumReportCodes;
import zenvilin.serialization.OrderAttribute;

/**
 * Запрос отчета
 * 
 */
public abstract class GetReportRequest extends Request {

	private static final long serialVersionUID = -6527454251216823212L;
	
	/**
	 * Тип отчета
	 */
	@OrderAttribute(O = 0)
	public byte _reportCode;
	
	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param length Длина / размер
	 * @param reportCode Тип отчета
	 */
	protected GetReportRequest(boolean isText, int length,
			EklzEnumReportCodes reportCode) {
		// isText selects the text or binary report command; the subclass supplies the length.
		super(isText ? CmdCode.GetReportText : CmdCode.GetReport, length);
		// The enum value is cut to one byte and written first, at order 0.
		this._reportCode = (byte)reportCode.getValue();
	}
	
	public final byte getReportCode() {
		return this._reportCode;		
	}
}
