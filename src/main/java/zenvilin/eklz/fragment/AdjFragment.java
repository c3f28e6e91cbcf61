/*
 * Base for the discount and markup fragments. It adds one EklzTotal amount to the fragment code,
 * and getTotal stores an empty total first when the field is null.
 */
package zenvilin.eklz.fragment;

import java.math.BigDecimal;

import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;

public abstract class AdjFragment extends Fragment {

	private static final long serialVersionUID = 5391439996424593152L;
	protected static final int AdjFragmentLength = 10;

	@OrderAttribute()
	public EklzTotal _total;

	public final BigDecimal getTotal(){
		if (_total == null) _total = new EklzTotal();
		return _total.getValue();
	}
}
