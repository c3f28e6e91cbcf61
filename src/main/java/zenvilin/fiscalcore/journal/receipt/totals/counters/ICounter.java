package zenvilin.fiscalcore.journal.receipt.totals.counters;

public interface ICounter<T> extends IResetableCounter {
	
	/**
	 * <p>Учитываем(суммируем) входящее значение к данному типу счетчика.</p>
	 * @param total - входящее значение
	 */
	void Add(Counter ctr, T total);

	/**
	 * Учитываем в данном счетчике все данные всеми имеющимися счетчиками из пришедшего объекта 
	 * @param totals
	 */
	void Add(ICounter<T> totals);
	
	/**
	 * A kind not held reads as zero in single counters but as null in grouped ones.
	 */
	void Set(Counter ctr, T total);
	
	void Sub(Counter ctr, T total);

	T Get(Counter ctr);


}
