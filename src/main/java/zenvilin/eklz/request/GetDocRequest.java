package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzKpkNum;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос документа ЭКЛЗ
 * 
 */
@StructLayoutAttribute(Size = GetDocRequest.GetDocRequestLength)
public class GetDocRequest extends Request {

	private static final long serialVersionUID = -5519561572427489989L;
	
	/**
	 * 8 bytes: the 4-byte header plus the 4-byte number.
	 */
	protected static final int GetDocRequestLength = 4 + 4;
	
	/**
	 * Номер в ККМ
	 */
	@OrderAttribute(O = 0)
	public EklzKpkNum _kpkNum;
	
	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param kpkNum Номер в ККМ
	 */
	public GetDocRequest(boolean isText, int kpkNum) {
		// isText selects the text or binary document command.
		super(isText ? CmdCode.GetDocText : CmdCode.GetDoc,
				GetDocRequestLength);
		// The int is wrapped in EklzKpkNum, and getKpkNum reads it back.
		this._kpkNum = new EklzKpkNum(kpkNum);
	}
	
	public final int getKpkNum() {
		return this._kpkNum.getValue();
	}
}
