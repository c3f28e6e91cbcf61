package zenvilin.eklz.request;

import java.util.Date;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzString40;
import zenvilin.eklz.StringLength;
import zenvilin.eklz.response.KpkResponse;
import zenvilin.eklz.response.String40Response;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос фискализации ЭКЛЗ для 40-литерного индикатора ККМ
 * 
 */
@StructLayoutAttribute(Size = Activate40Request.Activate40RequestLength)
public class Activate40Request extends ActivateRequest {

	private static final long serialVersionUID = 3861129567651817273L;
	
	/**
	 * Size in bytes, used both by the layout annotation and by the base constructor, so both must
	 * change together.
	 */
	protected static final int Activate40RequestLength = 76;
	/**
	 * Тип индикатора ККМ
	 */
	@OrderAttribute(O = 0)
	public EklzString40 _kkmType;
	
	/**
	 * Leaves every field null and always uses the non-text command, so the getters throw
	 * NullPointerException until the fields are filled.
	 */
	public Activate40Request() {
		super(CmdCode.Activate, Activate40RequestLength);
	}
	
	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param dateTime Дата и время
	 * @param kkmNum Номер ККМ
	 * @param innNum ИНН
	 * @param regNum Регистрационный номер ККМ
	 * @param zNum Число
	 * @param kkmType Тип индикатора ККМ
	 */
	public Activate40Request(boolean isText, Date dateTime, String kkmNum,
			String innNum, String regNum, int zNum, String kkmType) {
		// isText selects the text or binary command; StringLength._40 makes the base record 40
		// characters per line.
		super(isText ? CmdCode.ActivateText : CmdCode.Activate,
			Activate40RequestLength, dateTime, kkmNum, innNum,
			regNum, zNum, StringLength._40);
		this._kkmType = new EklzString40(kkmType);
	}
	
	@Override
	public final String getKkmType() {
		return this._kkmType.getValue();
	}
	
	@Override
	public Class<?> ExpectedType() {
		// A text request expects String40Response, a binary one KpkResponse.
		return getIsText() ? String40Response.class : KpkResponse.class;
	}
}
