/*
 * Integer counterpart of BigDecimalCounter: one int total bound to a Counter kind, changed only by
 * calls that name that kind, and able to create new zeroed counters.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

public class IntCounter extends GenericCounter<Integer> implements ICounterFactory<IntCounter> {
	private static final long serialVersionUID = -6696136583589939020L;
	
	private int _counter;
	
	public IntCounter() {
		super(Counter.VOID);
	}
	
	public IntCounter(Counter ctr) {
		super(ctr);
	}
	
	public void Add(ICounter<Integer> totals) {
		// The result of Get is unboxed, so a null from the source throws NullPointerException.
		_counter += totals.Get(_ctr);
	}
	public void Add(Counter ctr, Integer total) {
		if (_ctr == ctr)
			_counter += total;
	}

	public void Sub(Counter ctr, Integer total) {
		if (_ctr == ctr)
			_counter -= total;
	}
	
	public Integer Get(Counter ctr) {
		return (_ctr == ctr ?  _counter : 0);
	}


	@Override
	public void Reset() {
		// The field starts at zero by Java default, so the constructors need no initialisation.
		_counter = 0;
	}
	
	public Integer Get() {
		return _counter;
	}


	@Override
	public IntCounter Create() {
		return new IntCounter(_ctr);
	}

	@Override
	public void Set(Counter ctr, Integer total) {
		if (ctr == _ctr)
			_counter = total;
	}

	public void Set(Integer counter) {
		_counter = counter;
	}

	@Override
	public IntCounter Create(Counter ctr) {
		return new IntCounter(ctr);
	}
}
