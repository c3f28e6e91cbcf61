/*
 * Describes the 11-byte reply that carries a KPK as a number plus a value string. The getters
 * rebuild a null field, and toString joins the two parts.
 */
package zenvilin.eklz.response;

import android.annotation.SuppressLint;

import zenvilin.eklz.EklzKpk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ, содержащий КПК
 * <b>Замечание:</b>
 * Возвращает номер КПК и его значение.
 */
@StructLayoutAttribute(Size=KpkResponse.KpkResponseLength)
@SuppressLint("DefaultLocale")
public class KpkResponse extends Response
{
	private static final long serialVersionUID = -2819532461474412984L;
	protected final static int KpkResponseLength = 11;

    @OrderAttribute(O=0)
    public EklzKpk _kpk = new EklzKpk();

    public final int getNum()
    {
        if (_kpk == null) _kpk = new EklzKpk();
        return (int)_kpk.getNum();
    }

    public final String getValue()
    {
        if (_kpk == null) _kpk = new EklzKpk();
        return _kpk.getValue();
    }

    @Override
    public String toString()
    {
        // Pads the number to six digits with the default locale, which the class-level
        // SuppressLint accepts. For example, number 42 with value "ABC" gives "000042#ABC".
        return String.format("%06d#%s", getNum(), getValue());
    }
}
