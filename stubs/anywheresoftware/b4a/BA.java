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

    /** What a for-each loop of B4A code walks through. */
    public interface IterableList {
        Object Get(int index);

        int getSize();
    }

    public static final Locale cul = Locale.US;
    /** The application of the running process; set by each BA that is given a context. */
    public static android.app.Application applicationContext;

    public final Context context;
    /** The object whose subs the events call; null for a module of static subs. */
    public final Object target;
    public final String className;
    /** The process BA of an activity BA; null for a process or class BA. */
    public final BA processBA;
    public HashMap<String, Method> htSubs;
    private Exception lastException;

    /** A process BA (layout and processBA null) or an activity's BA, whose subs are static. */
    public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
        this.context = context;
        applicationContext = (android.app.Application) context.getApplicationContext();
        this.target = null;
        this.className = className;
        this.processBA = processBA;
        if (processBA != null)
            this.htSubs = processBA.htSubs;
    }

    /** The BA of a class module instance: events call the target's subs. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.target = target;
        this.className = className;
        this.processBA = null;
        if (htSubs == null || htSubs.isEmpty())
            loadHtSubs(target.getClass());
        else
            this.htSubs = htSubs;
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

    /** Raises the event later on the main thread (for work that ends on another thread). */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> raiseEvent(sender, event, params));
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }
}
