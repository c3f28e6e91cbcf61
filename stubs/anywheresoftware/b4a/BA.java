/*
 * Stand-in for the Basic4Android runtime's BA class (the B4A runtime is outside code that no
 * registry serves). Written from the project's callers: it carries the Android context, the
 * module's subs by name and raises events into them.
 */
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    /** The name under which a library class is known to B4A code. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ShortName { String value(); }

    /** The version of a B4A library. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Version { float value(); }

    public static final Locale cul = Locale.US;

    public final Context context;
    /** The object whose subs the events call; null for a module of static subs. */
    public final Object target;
    public final String className;
    public HashMap<String, Method> htSubs;
    private Exception lastException;

    public BA(Context context, Object target, String className) {
        this.context = context;
        this.target = target;
        this.className = className;
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    /** Fills htSubs with the subs of cls: "_name_event" is found as "name_event". */
    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            String name = m.getName();
            if (name.startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(name.substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    /** Calls the sub named event (lower case, without the leading underscore), if it exists. */
    public Object raiseEvent(Object sender, String event, Object... params) {
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
        if (m == null)
            return null;
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            setLastException(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }
}
