/*
 * Collects the totals of one receipt: amounts per context, built for the receipt's RecType, and
 * payments per mop in a separate counter set. Items book sales through Add and Sub, as
 * GenericRecItem.ProcessRecTotals does. Pay touches only the payment counters, so it has no effect
 * on the figure getRecTotal reads.
 */
package zenvilin.fiscalcore.journal.receipt.totals;

import java.math.BigDecimal;

import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.totals.counters.BigDecimalCounterByString;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.PaymentCounters;

/**
 * Подсчет итогов чека
 * 
 */
public class RecTotals extends Totals {
	private static final long		serialVersionUID	= 2737536518651858388L;
	private BigDecimalCounterByString			_recTotals;
	private PaymentCounters			_payments;

	// -----------------------------------------------------------------------------------
	public RecTotals(RecType recType) {
		_recTotals = new BigDecimalCounterByString(recType);
		_payments = new PaymentCounters();
		InitCounters();
	}

	// -----------------------------------------------------------------------------------
	/**
	 * Итог чека
	 */
	public BigDecimal getRecTotal() {
		return _recTotals.Get().Get();
	}

	/**
	 * Оплаты
	 */
	public PaymentCounters getPayments() {
		return _payments;
	}

	/**
	 * Returns the field itself, which RecTotals never reassigns, so callers see later Add and Sub
	 * calls through it.
	 */
	public BigDecimalCounterByString getRecContextTotals() {
		return _recTotals;
	}
	
	/** 
	 * Добавление к сумме чека
	 */
	public void Add(String context, Counter saleCounter, BigDecimal total) {
		_recTotals.Add(context, saleCounter, total);
	}

	/**
	 * Вычтание из суммы чека
	 */
	public void Sub(String context, Counter saleCounter, BigDecimal total) {
		_recTotals.Sub(context, saleCounter, total);
	}

	/**
	 * Оплаты
	 */
	public void Pay(Counter mop, BigDecimal total) {
		_payments.Add(mop, total);
	}

	//-----------------------------------------------------------------------------------
	private void InitCounters() {
		// Only the receipt amounts are reset here; the payment counters are used as constructed.
		_recTotals.Reset();
	}
}
