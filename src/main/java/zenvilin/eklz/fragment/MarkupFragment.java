package zenvilin.eklz.fragment;

import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = AdjFragment.AdjFragmentLength)
public class MarkupFragment extends AdjFragment {

	private static final long serialVersionUID = 421542813445846158L;
}
