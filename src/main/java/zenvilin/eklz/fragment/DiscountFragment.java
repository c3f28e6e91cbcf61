/*
 * Discount fragment: the one-total layout of AdjFragment, sized to its 10-byte length.
 */
package zenvilin.eklz.fragment;

import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = AdjFragment.AdjFragmentLength)
public class DiscountFragment extends AdjFragment {
	private static final long serialVersionUID = 6576983869972154473L;
}
