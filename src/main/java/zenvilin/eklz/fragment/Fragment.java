/*
 * Base of every ЭКЛЗ fragment: a Response whose field at order 0 is the one-byte fragment code,
 * decoded by getFragmentCode.
 */
package zenvilin.eklz.fragment;

import zenvilin.eklz.response.Response;
import zenvilin.serialization.OrderAttribute;

/**
 * базовый класс фрагментов
 *
 */
public abstract class Fragment extends Response {

	private static final long serialVersionUID = 8431544859550624308L;
	
	@OrderAttribute(O = 0)
    public byte _fragmentCode;

    /**
     * Код фрагмента
     */
    public final FragmentCode getFragmentCode()
    {
        // FragmentCode.forValue throws IllegalFragmentCodeException for an unmapped code. That
        // includes 0, which the no-argument constructor leaves in place.
        return FragmentCode.forValue(_fragmentCode);
    }

    public Fragment() {

    }

    public Fragment(FragmentCode fragmentCode) {
        _fragmentCode = (byte) fragmentCode.getValue();
    }

}
