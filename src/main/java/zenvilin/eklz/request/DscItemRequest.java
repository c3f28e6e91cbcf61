package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;

/**
 * Запрос на добавление единичной скидки
 * 
 */
public class DscItemRequest extends AdjItemRequest {

	private static final long serialVersionUID = -2714154566202229791L;

	/**
	 * Конструктор
	 * @param total Сумма
	 */
	public DscItemRequest(BigDecimal total) {
		// Uses the Discount command with the shared 9-byte total layout.
		super(CmdCode.Discount, total);
	}
}
