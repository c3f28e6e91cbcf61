/*
 * Holds one text value annotated as a fixed 16-byte field in code page 866. The no-argument
 * constructor starts it as an empty string rather than null.
 */
package zenvilin.eklz;

import java.io.Serializable;

import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;
import zenvilin.serialization.Utf8StringFixedSizeAttribute;

@StructLayoutAttribute(Size = EklzString16.EklzString16Length)
public class EklzString16 implements Serializable {

	private static final long serialVersionUID = -2310742630485591734L;
	protected static final int EklzString16Length = 16;

	@OrderAttribute()
	@Utf8StringFixedSizeAttribute(CodePage = 866, Size = EklzString16Length)
	public String _value;

	public String getValue() {
		return this._value;
	}

	public EklzString16() {
		this("");
	}

	public EklzString16(String value) {
		this._value = value;
	}
}
