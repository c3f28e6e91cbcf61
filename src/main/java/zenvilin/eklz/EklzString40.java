/*
 * Holds one text value annotated as a fixed 40-byte field in code page 866. The no-argument
 * constructor starts it as an empty string rather than null.
 */
package zenvilin.eklz;

import java.io.Serializable;

import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;
import zenvilin.serialization.Utf8StringFixedSizeAttribute;

@StructLayoutAttribute(Size = EklzString40.EklzString40Length)
public class EklzString40 implements Serializable {

	private static final long serialVersionUID = -944720136544609921L;
	protected static final int EklzString40Length = 40;

	@OrderAttribute()
	@Utf8StringFixedSizeAttribute(CodePage = 866, Size = EklzString40Length)
	public String _value;

	public String getValue() {
		return this._value;
	}

	public EklzString40() {
		this("");
	}

	public EklzString40(String value) {
		this._value = value;
	}
}
