/*
 * Builds the 10-byte request that closes a shift: after the 4-byte part come a 5-byte EklzDateTime
 * and a one-byte user number, and the reply expected is ResponseOk.
 */
package zenvilin.eklz.request;

import java.util.Date;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на закрытие смены ЭКЛЗ
 * 
 */
@StructLayoutAttribute(Size = DayCloseRequest.DayCloseReqestLength)
public class DayCloseRequest extends Request {

	private static final long serialVersionUID = 4523058531663433142L;
	
	protected static final int DayCloseReqestLength = 4 + 5 + 1;
	
	/**
	 * Дата и время
	 */
	@OrderAttribute(O = 0)
	public EklzDateTime _dateTime;
	
	/**
	 * Номер пользователя
	 */
	@OrderAttribute(O = 1)
	public byte _userNum;
	
	/**
	 * Конструктор
	 * @param dateTime Дата и время
	 * @param userNum Номер пользователя
	 */
	public DayCloseRequest(Date dateTime, int userNum) {
		super(CmdCode.DayClose, DayCloseReqestLength);
		this._dateTime = new EklzDateTime(dateTime);
		// The value is narrowed to a signed byte, so getUserNum returns it sign-extended: 200 is
		// stored and returned as -56.
		this._userNum = (byte)userNum;
	}
	
	public final Date getDateTime() {
		return  this._dateTime.getValue();
	}
	
	public final int getUserNum() {
		return  this._userNum;
	}
	
	@Override
	public Class<?> ExpectedType() {		
		return ResponseOk.class;
	}
}
