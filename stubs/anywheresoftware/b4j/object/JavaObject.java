/*
 * Stand-in for the JavaObject B4A library: creates a Java object, or names a class, and calls its
 * methods by name through java.lang.reflect, choosing the method whose parameters take the
 * arguments given.
 */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This stub has only part of the library's JavaObject: GetField, SetField, RunMethodJO and
 * CreateEvent are not here.
 */
public class JavaObject extends AbsObjectWrapper<Object> {
    private Class<?> cls;

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        cls = Class.forName(className);
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : cls.getConstructors()) {
            if (fits(c.getParameterTypes(), a)) {
                setObject(c.newInstance(a));
                return;
            }
        }
        throw new NoSuchMethodException(className + ": no constructor for the arguments given");
    }

    /** Static methods of className run through RunMethod. */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        cls = Class.forName(className);
        setObject(cls);
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject() == cls ? null : getObject();
        Class<?> c = target == null ? cls : target.getClass();
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && (target != null || Modifier.isStatic(m.getModifiers()))
                    && fits(m.getParameterTypes(), a))
                return m.invoke(target, a);
        }
        throw new NoSuchMethodException(c.getName() + "." + name + ": no method for the arguments given");
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (args[i] == null) {
                if (p.isPrimitive())
                    return false;
            } else if (!box(p).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        if (c == char.class) return Character.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Void.class;
    }
}
