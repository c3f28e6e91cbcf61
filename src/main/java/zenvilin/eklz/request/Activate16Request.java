package zenvilin.eklz.request;

import java.util.Date;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzString16;
import zenvilin.eklz.StringLength;
import zenvilin.eklz.response.KpkResponse;
import zenvilin.eklz.response.String16Response;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос фискализации ЭКЛЗ для 16-литерного индикатора ККМ
 * 
 */
@StructLayoutAttribute(Size = Activate16Request.Activate16RequestLength)
public class Activate16Request extends ActivateRequest {

	private static final long serialVersionUID = -5058177532213455861L;
	
	/**
	 * Size in bytes, used both by the layout annotation and by the base constructor, so both must
	 * change together.
	 */
	protected static final int Activate16RequestLength = 52;
	/**
	 * Тип индикатора ККМ
	 */
	@OrderAttribute(O = 0)
	public EklzString16 _kkmType;
	
	/**
	 * Leaves every field null and always uses the non-text command, so the getters throw
	 * NullPointerException until the fields are filled.
	 */
	public Activate16Request() {
		super(CmdCode.Activate, Activate16RequestLength);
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
	public Activate16Request(boolean isText, Date dateTime, String kkmNum,
			String innNum, String regNum, int zNum, String kkmType) {
		// isText selects the text or binary command; StringLength._16 makes the base record 16
		// characters per line.
		super(isText ? CmdCode.ActivateText : CmdCode.Activate,
			Activate16RequestLength, dateTime, kkmNum, innNum,
			regNum, zNum, StringLength._16);
		this._kkmType = new EklzString16(kkmType);
	}
	
	@Override
	public final String getKkmType() {
		return this._kkmType.getValue();
	}
	
	@Override
	public Class<?> ExpectedType() {
		// A text request expects String16Response, a binary one KpkResponse.
		return getIsText() ? String16Response.class : KpkResponse.class;
	}
}
