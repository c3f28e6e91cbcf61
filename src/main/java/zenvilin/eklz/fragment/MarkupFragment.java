package zenvilin.eklz.fragment;

import zenvilin.serialization.StructLayoutAttribute;

/**
 * Literal 10 must stay equal to AdjFragment.AdjFragmentLength.
 */
@StructLayoutAttribute(Size = 10)
public class MarkupFragment extends AdjFragment {

	private static final long serialVersionUID = 421542813445846158L;
}
