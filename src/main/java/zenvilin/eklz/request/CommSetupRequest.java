/*
 * Builds a 6-byte request that sets up the communication port: after the 4-byte part come the baud
 * rate enum value and the timeout, each narrowed to one byte, and ResponseOk is expected.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.BaudRates;
import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос настройки коммуникационного порта ЭКЛЗ
 * 
 */
@StructLayoutAttribute(Size = CommSetupRequest.CommSetupRequestLength)
public class CommSetupRequest extends Request {

	private static final long serialVersionUID = 111525820991805462L;
	
	protected static final int CommSetupRequestLength = 4 + 1 + 1;
	
	/**
	 * Скорость обмена
	 */
	@OrderAttribute(O = 0)
	public byte _baudRate;
	
	/**
	 * Таймаут
	 */
	@OrderAttribute(O = 1)
	public byte _timeout;
	
	/**
	 * Конструктор
	 * @param baudRate Скорость обмена
	 * @param timeoutMs Таймаут
	 */
	public CommSetupRequest(BaudRates baudRate, int timeoutMs) {
		super(CmdCode.CommSetup, CommSetupRequestLength);
		this._baudRate = (byte)baudRate.getValue();
		// The cast keeps only the low 8 bits, so a timeout of 300 is sent as 44, and values from
		// 128 to 255 become negative bytes.
		this._timeout = (byte)timeoutMs;
	}
	
	@Override
	public Class<?> ExpectedType() {	
		return ResponseOk.class;
	}
}
