/*
 * Fragment with no fields beyond the code, laid out as 49 bytes, the size of DptTotalFragment, the
 * largest fragment here.
 */
package zenvilin.eklz.fragment;

import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = FragmentBuffer.FragmentBufferLength)
public class FragmentBuffer extends Fragment {

    private static final long serialVersionUID = -2476574183384019058L;
    protected static final int FragmentBufferLength = 49;
}
