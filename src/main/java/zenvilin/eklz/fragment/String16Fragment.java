/*
 * Text fragment with the Text code, holding one EklzString16 in a 21-byte layout. getValue and
 * toString return the string, storing an empty EklzString16 first when the field is null.
 */
package zenvilin.eklz.fragment;

import zenvilin.eklz.EklzString16;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Текст (T)
 * 
 */
@StructLayoutAttribute(Size = String16Fragment.String16Length)
public class String16Fragment extends Fragment {

	private static final long serialVersionUID = -1649858804948755797L;
	protected static final int String16Length = 21;

	@OrderAttribute(O = 0)
	public EklzString16 _value;

	public final String getValue() {
		if (_value == null)
			_value = new EklzString16();
		return _value.getValue();
	}

	/**
	 * Both constructors set the Text code; this one leaves _value null until getValue fills it.
	 */
	public String16Fragment(){
		super(FragmentCode.Text);
	}

	public String16Fragment(String value) {
		super(FragmentCode.Text);
		this._value = new EklzString16(value);
	}

	@Override
	public String toString() {
		return getValue();
	}
}
