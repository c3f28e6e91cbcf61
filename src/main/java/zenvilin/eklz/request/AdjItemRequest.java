/*
 * Abstract base for one-item adjustment requests: a subclass passes its command code, such as
 * Discount in DscItemRequest, and the amount, which is wrapped in EklzTotal; the reply expected is
 * ResponseOk.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzTotal;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос на добавление единичной надбавки / скидки
 * 
 */
@StructLayoutAttribute(Size = AdjItemRequest.AdjItemRequestLength)
public abstract class AdjItemRequest extends Request {

	private static final long serialVersionUID = 4381091916679136432L;
	
	/**
	 * Four bytes, as in the requests here that carry no payload, plus five for the total field.
	 */
	public static final int AdjItemRequestLength = 4 + 5;
	
	/**
	 * Сумма
	 */
	@OrderAttribute(O = 0)
	public EklzTotal _total;
	
	/**
	 * Конструктор
	 * @param cmd Команда
	 * @param total Сумма
	 */
	protected AdjItemRequest(CmdCode cmd, BigDecimal total) {
		super(cmd, AdjItemRequestLength);
		this._total = new EklzTotal(total);
	}
	
	public final BigDecimal getTotal() {
		return this._total.getValue();
	}
	
	@Override
	public Class<?> ExpectedType() {	
		return ResponseOk.class;
	}
}
