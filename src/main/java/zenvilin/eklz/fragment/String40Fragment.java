/*
 * Text fragment with the Text code, holding one EklzString40 in a 45-byte layout. getValue and
 * toString return the string, storing an empty EklzString40 first when the field is null.
 */
package zenvilin.eklz.fragment;

import zenvilin.eklz.EklzString40;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = String40Fragment.String40Length)
public class String40Fragment extends Fragment {

	private static final long serialVersionUID = 1858177891139228213L;
	protected static final int String40Length = 45;

	@OrderAttribute(O = 0)
	public EklzString40 _value;

	public final String getValue() {
		if (_value == null)
			_value = new EklzString40();
		return _value.getValue();
	}

	/**
	 * Both constructors set the Text code; this one leaves _value null until getValue fills it.
	 */
	public String40Fragment() {
		super(FragmentCode.Text);
	}

	public String40Fragment(String value) {
		super(FragmentCode.Text);
		this._value = new EklzString40(value);
	}

	@Override
	public String toString() {
		return getValue();
	}
}
