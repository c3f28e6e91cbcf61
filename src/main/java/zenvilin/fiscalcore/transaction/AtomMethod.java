/*
 * Records one static method call (its class, name and argument values) so that it can be
 * serialized and run later. The constructor resolves the declared method from the runtime classes
 * of the arguments. The reflective Method is not serialized, so getReturnType and invoke rebuild
 * it on first use from the stored class name, method name and parameter types.
 */
package zenvilin.fiscalcore.transaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AtomMethod implements Serializable {
	private static final long serialVersionUID = -204546921171986973L;

	private String _mClassName;

	private Class<?>[] _mTypes;

	private String _mMethodName;

	private transient Method _mMi;

	/**
	 * Argument values are serialized with the object, so each must be Serializable or writing the
	 * list fails with NotSerializableException.
	 */
	private Object[] _mParams;

	public AtomMethod(Class<?> cls, String name, Object[] args)
			throws NoSuchMethodException {
		// Parameter types come from each argument's runtime class, so an Integer argument matches
		// only an Integer parameter and not int. A null argument throws NullPointerException here.
		Class<?>[] types = new Class<?>[args.length];
		int i = 0;
		for (Object param : args) {
			types[i++] = param.getClass();
		}
		// Only methods declared on cls itself are searched, not inherited ones, and the match must
		// be exact.
		Method mi = cls.getDeclaredMethod(name, types);
		// The declaring classes are private nested classes, which a JVM refuses to call into.
		mi.setAccessible(true);
		_mMi = mi;
		_mTypes = types;
		_mParams = args;
		_mClassName = cls.getName();
		_mMethodName = name;
	}

	public final Class<?> getReturnType() throws NoSuchMethodException,
			ClassNotFoundException {
		if (_mMi == null)
			_mMi = restoreMethod();

		return _mMi.getReturnType();
	}

	// The method is transient, so after deserialization it is looked up again by name.
	private Method restoreMethod() throws NoSuchMethodException,
			ClassNotFoundException {
		Method mi = Class.forName(_mClassName).getDeclaredMethod(_mMethodName, _mTypes);
		mi.setAccessible(true);
		return mi;
	}

	public final void invoke() throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException, ClassNotFoundException {
		if (_mMi == null)
			_mMi = restoreMethod();

		// With a null receiver the target must be static, or this throws NullPointerException.
		// Exceptions from the target arrive wrapped in InvocationTargetException.
		_mMi.invoke(null, _mParams);
	}
}
