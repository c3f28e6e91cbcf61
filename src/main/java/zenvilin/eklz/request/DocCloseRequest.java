package zenvilin.eklz.request;

import java.util.Date;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.response.KpkResponse;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на закрытие документа
 * 
 */
@StructLayoutAttribute(Size = DocCloseRequest.DocCloseRequestLength)
public class DocCloseRequest extends Request {

	private static final long serialVersionUID = 3549925614841744887L;

	/**
	 * 10 bytes: the header, the 5-byte date and time, the 1-byte user number.
	 */
	protected static final int DocCloseRequestLength = 4 + 5 + 1;
	
	/**
	 * Дата и время
	 */
	@OrderAttribute(O = 0)
	public EklzDateTime _dateTime;
	
	/**
	 * Номер пользователя
	 */
	@OrderAttribute(O = 1)
	public byte _usrNum;
	
	/**
	 * Конструктор
	 * @param isText Текстовый запрос / ответ
	 * @param dateTime Дата и время
	 * @param usrNum Номер пользователя
	 */
	public DocCloseRequest(boolean isText, Date dateTime, int usrNum) {
		// isText selects the text or binary form of the close command.
		super(isText ? CmdCode.DocCloseText : CmdCode.DocClose,
			DocCloseRequestLength);
		this._dateTime = new EklzDateTime(dateTime);
		// Kept in one byte; values above 127 read back negative through getUsrNum.
		this._usrNum = (byte)usrNum;
	}
	
	public final Date getDateTime() {
		return this._dateTime.getValue();
	}
	
	public final int getUsrNum() {
		return this._usrNum;
	}
	
	@Override
	public Class<?> ExpectedType() {
		// A text request expects the string response of the indicator's length, a binary one
		// KpkResponse.
		return getIsText() ? GetStringResponseType() : KpkResponse.class;
	}
}
