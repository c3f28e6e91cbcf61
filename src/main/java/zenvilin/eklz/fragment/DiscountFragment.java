package zenvilin.eklz.fragment;

import zenvilin.serialization.StructLayoutAttribute;

/**
 * Literal 10 must stay equal to AdjFragment.AdjFragmentLength.
 */
@StructLayoutAttribute(Size = 10)
public class DiscountFragment extends AdjFragment {
	private static final long serialVersionUID = 6576983869972154473L;
}
