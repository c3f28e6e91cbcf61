/*
 * Stand-in for the Basic4Android runtime's BA class (the B4A runtime is outside code that no
 * registry serves). Written from the project's callers: it carries the Android context of a
 * process, an activity or a class instance, the module's subs by name, raises events into them,
 * and holds the conversions that B4A code calls on values.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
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

    /** A class module that answers calls of its subs by name. */
    public interface SubDelegator {
        /** What callSub returns when the module has no sub of that name. */
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** What the BAs of one activity module share: its current activity BA. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean activityPaused = true;
        IOnActivityResult onActivityResult;
        /** The last exception caught by B4A code of this process, its class modules included. */
        Exception lastException;
    }

    /** Who waits for the result of an activity started through startActivityForResult. */
    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent intent);
    }

    public static final Locale cul = Locale.US;
    /** The application of the running process; set by each BA that is given a context. */
    public static Application applicationContext;
    /** The app's package, as the activities name it. */
    public static String packageName;
    /** Runs work on the main thread's looper. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The object that raised the event being handled; Common.Sender reads it. */
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    public final Context context;
    /** The activity of an activity BA (or of the activity BA a class instance was made with). */
    public final Activity activity;
    /** The activity's root layout; null for a process BA. */
    public final BALayout vg;
    /** The object whose subs the events call; null for a module of static subs. */
    public final Object target;
    public final String className;
    /** The process BA of an activity BA; null for a process or class BA. */
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;

    /** A process BA (layout and processBA null) or an activity's BA, whose subs are static. */
    public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = layout;
        this.target = null;
        this.className = className;
        this.processBA = processBA;
        applicationContext = (Application) context.getApplicationContext();
        BA.packageName = packageName;
        if (processBA != null) {
            this.htSubs = processBA.htSubs;
            this.sharedProcessBA = processBA.sharedProcessBA;
        } else {
            this.sharedProcessBA = new SharedProcessBA();
        }
    }

    /** The BA of a class module instance: events call the target's subs. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.target = target;
        this.className = className;
        this.processBA = null;
        this.sharedProcessBA = parent.sharedProcessBA;
        if (htSubs == null || htSubs.isEmpty())
            loadHtSubs(target.getClass());
        else
            this.htSubs = htSubs;
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static void LogInfo(String message) {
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

    /** True only inside the B4A IDE's shell, which does not exist here. */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /** Calls the sub named event (lower case, without the leading underscore), if it exists. */
    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the sub named event with params, the sender readable through Common.Sender. An
     * activity's events wait no longer than its pause: raised while it is paused, they are dropped
     * unless allowDuringPause. A missing sub is an error only when throwErrorIfMissing.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
                              Object... params) {
        if (!allowDuringPause && target == null && sharedProcessBA.activityPaused)
            return null;
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissing)
                throw new RuntimeException("Sub not found: " + event + " (" + className + ")");
            return null;
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            setLastException(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    /** Raises the event later on the main thread (for work that ends on another thread). */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.activityPaused = paused;
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.activityPaused;
    }

    /** The activity BA current for this BA's module: itself, or the one its module shares. */
    public BA activityBA() {
        if (processBA != null && activity != null)
            return this;
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        BA a = ref == null ? null : ref.get();
        return a != null ? a : this;
    }

    /** Starts an activity whose result goes to listener (through this module's onActivityResult). */
    public void startActivityForResult(IOnActivityResult listener, Intent intent) {
        BA a = activityBA();
        if (a.activity == null)
            throw new IllegalStateException("No activity to start " + intent + " from");
        sharedProcessBA.onActivityResult = listener;
        a.activity.startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult listener = sharedProcessBA.onActivityResult;
        sharedProcessBA.onActivityResult = null;
        if (listener != null)
            listener.ResultArrived(resultCode, intent);
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    /** The sub names that callSub compares: equal whatever their case. */
    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object getEnumFromString(Class cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /** The index of the first case equal to value (numbers by value), or -1. */
    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            Object c = cases[i];
            if (value instanceof Number && c instanceof Number) {
                if (((Number) value).doubleValue() == ((Number) c).doubleValue())
                    return i;
            } else if (value == null ? c == null : value.equals(c)) {
                return i;
            }
        }
        return -1;
    }

    /** A number as B4A shows it: whole numbers without a decimal part. */
    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        return BigDecimal.valueOf(value).toPlainString();
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(float value) {
        return NumberToString(Double.parseDouble(Float.toString(value)));
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static String ObjectToString(char c) {
        return String.valueOf(c);
    }

    public static String ObjectToString(boolean b) {
        return String.valueOf(b);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        String s = String.valueOf(o);
        if (s.length() != 1)
            throw new IllegalArgumentException("Not a single character: " + s);
        return s.charAt(0);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Boolean)
            throw new NumberFormatException("Not a number: " + o);
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        String s = String.valueOf(o);
        if (s.equalsIgnoreCase("true"))
            return true;
        if (s.equalsIgnoreCase("false"))
            return false;
        throw new IllegalArgumentException("Not a boolean: " + s);
    }

    /** The public fields of a B4A type (a _t* class) and their values, as "[name=value, ...]". */
    public static String TypeToString(Object type, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : type.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            String name = f.getName();
            sb.append(name.startsWith("_") ? name.substring(1) : name).append('=');
            try {
                sb.append(ObjectToString(f.get(type)));
            } catch (IllegalAccessException e) {
                sb.append('?');
            }
        }
        return sb.append(']').toString();
    }
}
