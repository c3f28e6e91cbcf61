package zenvilin.eklz.request;

import java.util.Date;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.EklzInnNum;
import zenvilin.eklz.EklzRegNum;
import zenvilin.eklz.StringLength;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.Utf8StringFixedSizeAttribute;

/**
 * Запрос фискализации ЭКЛЗ
 * 
 */
public abstract class ActivateRequest extends Request {

	private static final long serialVersionUID = 4877529170609247407L;
	
	/**
	 * Дата и время
	 */
	@OrderAttribute(O = 0)
	public EklzDateTime _dateTime;
	
	/**
	 * Номер ККМ
	 */
	@OrderAttribute(O = 1)
	@Utf8StringFixedSizeAttribute(Size = 12)
	public String _kkmNum;
	
	/**
	 * ИНН
	 */
	@OrderAttribute(O = 2)
	public EklzInnNum _innNum;
	
	/**
	 * Регистрационный номер ККМ
	 */
	@OrderAttribute(O = 3)
	public EklzRegNum _regNum;
	
	/**
	 * Число
	 */
	@OrderAttribute(O = 4)
	public short _zNum;
	
	/**
	 * Символов в строке
	 */
	@OrderAttribute(O = 5)
	public byte _charPerStr;
	
	/**
	 * Конструктор
	 * @param cmd Команда
	 * @param length Длина / размер
	 */
	protected ActivateRequest(CmdCode cmd, int length) {
		super(cmd, length);
	}

	/**
	 * Конструктор
	 * @param cmd Команда
	 * @param length Длина / размер
	 * @param dateTime Дата и время
	 * @param kkmNum Номер ККМ
	 * @param innNum ИНН
	 * @param regNum Регистрационный номер ККМ
	 * @param zNum Число
	 * @param strLength Длина строки
	 */
	protected ActivateRequest(CmdCode cmd, int length, Date dateTime,
			String kkmNum, String innNum, String regNum, int zNum,
			StringLength strLength) {
		super(cmd, length);
		this._dateTime = new EklzDateTime(dateTime);
		// Stored as given; it is written into a 12-byte fixed UTF-8 field.
		this._kkmNum = kkmNum;
		this._innNum = new EklzInnNum(innNum);
		this._regNum = new EklzRegNum(regNum);
		// Narrowed to 16 bits, so values outside the short range wrap; for example 70000 is stored
		// as 4464.
		this._zNum = (short)zNum;
		// The base string length and _charPerStr both come from strLength, so requests built here
		// always keep them in step.
		setStringLength(strLength);
		this._charPerStr = strLength.getByteValue();
	}
	
	public final Date getDateTime() {
		return this._dateTime.getValue();
	}
	
	public final String getKkmNum() {
		return this._kkmNum;
	}
	
	public final String getInnNum() {
		return this._innNum.getValue();
	}
	
	public final String getRegNum() {
		return this._regNum.getValue();
	}
	
	public final int getZNum() {
		// Returns the sign-extended short, so a stored 40000 reads back as -25536.
		return this._zNum;
	}
	
	public final StringLength getCharPerStr() {
		// Maps the stored byte back to a StringLength.
		return StringLength.forValue(this._charPerStr);
	}
	
	/**
	 * Each subclass reads this from its own fixed-width _kkmType field.
	 */
	public abstract String getKkmType();
}
