/*
 * Stand-in for the Reflection B4A library: reaches fields, methods and constructors of Android and
 * Java classes by name through java.lang.reflect. Methods run on Target. Type names are given as
 * "java.lang.int" etc. for the primitive types.
 */
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Context GetContext(BA ba) {
        return ba.context;
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[0], new String[0]);
    }

    /** One argument, given as text or value, of the type named. */
    public Object RunMethod2(String method, Object arg, String type) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[]{arg}, new String[]{type});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass(), Target, method, args, types);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(Class.forName(className), null, method, args, types);
    }

    public Object CreateObject2(String className, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = classes(types);
        return Class.forName(className).getConstructor(classes).newInstance(convert(args, classes));
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = classes(types);
        Method m = cls.getMethod(name, classes);
        m.setAccessible(true);
        return m.invoke(target, convert(args, classes));
    }

    private static Class<?>[] classes(String[] types) throws ClassNotFoundException {
        if (types == null)
            return new Class<?>[0];
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = forName(types[i]);
        return classes;
    }

    private static Class<?> forName(String type) throws ClassNotFoundException {
        switch (type) {
            case "java.lang.boolean": return boolean.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.char": return char.class;
            case "java.lang.short": return short.class;
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            default: return Class.forName(type);
        }
    }

    /** Turns numbers and texts into the primitive parameter types. */
    private static Object[] convert(Object[] args, Class<?>[] classes) {
        if (args == null)
            return new Object[0];
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> c = classes[i];
            if (c.isPrimitive() && !(a instanceof Number) && c != boolean.class && c != char.class)
                a = Double.parseDouble(String.valueOf(a));
            if (a instanceof Number) {
                Number n = (Number) a;
                if (c == int.class) a = n.intValue();
                else if (c == long.class) a = n.longValue();
                else if (c == short.class) a = n.shortValue();
                else if (c == byte.class) a = n.byteValue();
                else if (c == float.class) a = n.floatValue();
                else if (c == double.class) a = n.doubleValue();
            } else if (c == boolean.class && a instanceof String) {
                a = Boolean.parseBoolean((String) a);
            } else if (c == char.class && a instanceof String) {
                a = ((String) a).charAt(0);
            }
            out[i] = a;
        }
        return out;
    }
}
