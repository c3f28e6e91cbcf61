/*
 * Accumulates a fiscal day's figures: sales per receipt context, discount, markup and cancellation
 * totals, and integer and amount counters keyed by Counter. OpenDay and CloseDay only manage the
 * open flag and opening date, while Reset clears the figures. Discounts and markups change the
 * per-context sales and are also tallied separately, which DayTotalsItem prints as their own
 * sections.
 */
package zenvilin.fiscalcore.journal.receipt.totals;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import zenvilin.fiscalcore.journal.receipt.totals.counters.BigDecimalCounter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.IntCounter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCounters;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCountersByString;

/**
 * Дневные счетчики
 * 
 */
public class DayTotals extends Totals {
	private static final long				serialVersionUID	= 5069418098216740796L;
	/**
	 * Only these counters are created in the integer map; Inc skips any other counter, e.g.
	 * Inc(Counter.SELL) has no effect.
	 */
	private static final Counter[]			Counters			= { Counter.SELL_NUM, Counter.SELL_REFUND_NUM,
			Counter.BUY_NUM, Counter.BUY_REFUND_NUM, Counter.X_REPORT_NUM, Counter.CANCEL_COUNT, Counter.PAID_IN_NUM, Counter.PAID_OUT_NUM	};
	private static final Counter[]			AmountCounters		= { Counter.PAID_IN, Counter.PAID_OUT };
	private SalesCountersByString				_saleTotals;
	private SalesCounters					_mrkTotals;
	private SalesCounters					_dscTotals;
	private SalesCounters					_cancelTotals;
	private Map<Counter, IntCounter>		_counters;
	private Map<Counter, BigDecimalCounter>	_amountCounters;
	/**
	 * Holds the earliest representable Date until a day is first opened.
	 */
	private Date							_dayOpenDate		= new Date(Long.MIN_VALUE);
	private boolean							_dayOpened			= false;

	// ----------------------------------------------------------------------------------
	public DayTotals() {
		InitCounters();
	}

	public boolean getDayOpened() {
		return _dayOpened;
	}

	public Date getDayOpenDate() {
		return _dayOpenDate;
	}

	public void OpenDay(Date dateTime) {
		// A second OpenDay while the day is open keeps the first opening date; CloseDay leaves the
		// date and all counters as they are.
		if (!_dayOpened) {
			_dayOpened = true;
			_dayOpenDate = dateTime;
		}
	}

	/**
	 *  Закрытие дня
	 */
	public void CloseDay() {
		_dayOpened = false;
	}

	/**
	 * Счетчики продаж
	 */
	public SalesCountersByString getRecContextTotals() {
		return _saleTotals;
	}

	public SalesCounters getSaleTotals() {
		return _saleTotals.Get();
	}

	/**
	 * Итоги наценок
	 */
	public SalesCounters getMrkTotals() {
		return _mrkTotals;
	}

	/**
	 * Итоги скидок
	 */
	public SalesCounters getDscTotals() {
		return _dscTotals;
	}

	/**
	 * Итоги анулирования чеков 
	 */
	public SalesCounters getCancelTotals() {
		return _cancelTotals;
	}

	/**
	 * Кол-во X-репортов
	 */
	public int getXReportNum() {
		return _counters.get(Counter.X_REPORT_NUM).Get();
	}

	/** 
	 * Продажи
	 */
	public void Add(String context, Counter saleCounter, BigDecimal total) {
		_saleTotals.Add(context, saleCounter, total);
	}

	/**
	 * Вычитание из продаж
	 */
	public void Sub(String context, Counter saleCounter, BigDecimal recTotal) {
		_saleTotals.Sub(context, saleCounter, recTotal);
	}

	/**
	 * Наценка продаж
	 */
	public void Mrk(String context, Counter saleCounter, BigDecimal mrkTotal) {
		Add(context, saleCounter, mrkTotal);
		// The markup raises the context's sales and is also added to the markup totals, so it is
		// counted in both.
		_mrkTotals.Add(saleCounter, mrkTotal);
	}

	/**
	 * Скидка продаж
	 */
	public void Dsc(String context, Counter saleCounter, BigDecimal dscTotal) {
		// Example: a 10.00 discount under saleCounter lowers that context's sales by 10.00 and
		// raises the discount totals for that counter by 10.00.
		Sub(context, saleCounter, dscTotal);
		_dscTotals.Add(saleCounter, dscTotal);
	}

	//-----------------------------------------------------------------------------------
	private void InitCounters() {
		// Sales, discount, markup and cancellation objects are replaced on every call, so objects
		// taken from the getters before Reset keep the old figures; the two counter maps are reset
		// in place.
		_saleTotals = new SalesCountersByString();
		_dscTotals = new SalesCounters();
		_mrkTotals = new SalesCounters();
		_cancelTotals = new SalesCounters();

		_counters = InitCounters(_counters, new IntCounter(), Counters);
		// Applied again after every reset, so the X report number restarts at 1 rather than at the
		// counter's reset value.
		_counters.get(Counter.X_REPORT_NUM).Set(1);

		_amountCounters = InitCounters(_amountCounters, new BigDecimalCounter(), AmountCounters);
	}

	/**
	 * Обнуление всех счетчиков
	 */
	public void Reset() {
		InitCounters();
	}

	public void Inc(Counter counter) {
		if (_counters.containsKey(counter))
			_counters.get(counter).Add(counter, 1);
	}
}
