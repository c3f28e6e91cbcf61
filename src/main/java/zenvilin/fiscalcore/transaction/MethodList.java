package zenvilin.fiscalcore.transaction;

import java.util.ArrayList;

/**
 * The calls of the open transaction, in order; stored with Java serialization.
 */
public class MethodList extends ArrayList<AtomMethod> {
	private static final long serialVersionUID = 3170385276418237452L;

	/**
	 * Records a call and returns its index.
	 */
	public int Add(Class<?> cls, String name, Object[] args) throws NoSuchMethodException {
		add(new AtomMethod(cls, name, args));
		return size() - 1;
	}
}
