/*
 * Document-total fragment holding one EklzTotal in a 10-byte layout. getTotal stores an empty
 * total when the field is null and returns it as a BigDecimal.
 */
package zenvilin.eklz.fragment;

import java.math.BigDecimal;

import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DocTotalFragment.DocTotalFragmentLength)
public class DocTotalFragment extends Fragment {
	private static final long serialVersionUID = -5953575428056870018L;
	protected static final int DocTotalFragmentLength = 10;

	@OrderAttribute(O = 0)
	public EklzTotal _docTotal;

	public final BigDecimal getTotal(){
		if(_docTotal == null) _docTotal = new EklzTotal();
		return _docTotal.getValue();
	}

	
}
