/*
 * Stand-in for the Basic4Android runtime's Common keywords: the functions and objects that B4A code
 * calls without a receiver (dialogs, toasts, sizes, conversions, calling subs by name, ...). Used
 * statically and through the modules' `__c` field. Hands on to the Android and Java classes.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /** The screen's density (pixels per dip), as the activities set it. */
    public static float Density = 1f;

    public static final DateTime DateTime = new DateTime();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final Bit Bit = new Bit();
    public static final Gravity Gravity = new Gravity();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final Colors Colors = new Colors();
    public static final Regex Regex = new Regex();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();

    /** Thrown by ExitApplication where the host does not end the process, so no more code runs. */
    public static class ApplicationExit extends Error {
        ApplicationExit() {
            super("ExitApplication");
        }
    }

    /** The last exception that B4A code caught, as Common.LastException gives it. */
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            return getObject() == null ? "" : String.valueOf(getObject().getMessage());
        }

        @Override
        public String toString() {
            return String.valueOf(getObject());
        }
    }

    public static void Log(String message) {
        BA.Log(message);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    /** value rounded to digits decimal places. */
    public static double Round2(double value, int digits) {
        double shift = Math.pow(10, digits);
        return Math.round(value * shift) / shift;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text.trim());
            return !text.trim().isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        return NumberFormat2(number, minInt, maxFrac, 0, true);
    }

    /** number with at least minInt integer digits, minFrac to maxFrac decimals ('.'), grouped by ','. */
    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        f.setGroupingSize(3);
        return f.format(number);
    }

    public static List ArrayToList(Object[] items) {
        List list = new List();
        list.Initialize();
        for (Object o : items)
            list.Add(o);
        return list;
    }

    /** dip in pixels of this screen. */
    public static int DipToCurrent(int dip) {
        return Math.round(dip * BALayout.getDeviceScale());
    }

    /** percent of the width of ba's activity, in pixels. */
    public static int PerXToCurrent(float percent, BA ba) {
        BALayout vg = ba.activityBA().vg;
        int width = vg != null && vg.getWidth() > 0 ? vg.getWidth()
                : ba.context.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100 * width);
    }

    /** percent of the height of ba's activity, in pixels. */
    public static int PerYToCurrent(float percent, BA ba) {
        BALayout vg = ba.activityBA().vg;
        int height = vg != null && vg.getHeight() > 0 ? vg.getHeight()
                : ba.context.getResources().getDisplayMetrics().heightPixels;
        return (int) (percent / 100 * height);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    /** The object (view, timer, ...) that raised the event being handled. */
    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper e = new ExceptionWrapper();
        e.setObject((ba.processBA != null ? ba.processBA : ba).getLastException());
        return e;
    }

    /** Runs the main thread's messages that are waiting, so that the screen keeps up. */
    public static void DoEvents() {
        anywheresoftware.b4a.Msgbox.runDueMessages();
    }

    /** The running application (the process BA's one where the host gives none). */
    private static Context app() {
        Context a = android.app.ActivityThread.currentApplication();
        return a != null ? a : BA.applicationContext;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(app(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static Activity activityOf(BA ba) {
        Activity a = ba.activityBA().activity;
        if (a == null)
            throw new IllegalStateException("No activity to show a dialog on (" + ba.className + ")");
        return a;
    }

    /** A modal message with an OK button; returns when it is closed. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, activityOf(ba).getString(android.R.string.ok), "", "", null, ba);
    }

    /**
     * A modal message with up to three buttons (an empty text leaves a button out); returns
     * DialogResponse.POSITIVE, NEGATIVE or CANCEL (also when closed without a button).
     */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                              Bitmap icon, BA ba) {
        Activity a = activityOf(ba);
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title).setMessage(message);
        final anywheresoftware.b4a.Msgbox.Modal[] modal = new anywheresoftware.b4a.Msgbox.Modal[1];
        DialogInterface.OnClickListener answer = (d, which) -> modal[0].result = which;
        if (positive.length() > 0)
            b.setPositiveButton(positive, answer);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, answer);
        if (negative.length() > 0)
            b.setNegativeButton(negative, answer);
        if (icon != null)
            b.setIcon(new BitmapDrawable(a.getResources(), icon));
        modal[0] = new anywheresoftware.b4a.Msgbox.Modal(b.create(), anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
        return anywheresoftware.b4a.Msgbox.showModal(modal[0]);
    }

    /** A modal list to pick one item from; returns its index, or DialogResponse.CANCEL. */
    public static int InputList(List items, CharSequence title, int checkedIndex, BA ba) {
        Activity a = activityOf(ba);
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        final anywheresoftware.b4a.Msgbox.Modal[] modal = new anywheresoftware.b4a.Msgbox.Modal[1];
        AlertDialog d = new AlertDialog.Builder(a).setTitle(title)
                .setSingleChoiceItems(texts, checkedIndex, (dialog, which) -> {
                    modal[0].result = which;
                    dialog.dismiss();
                }).create();
        modal[0] = new anywheresoftware.b4a.Msgbox.Modal(d, anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
        return anywheresoftware.b4a.Msgbox.showModal(modal[0]);
    }

    /** Starts an activity given by its class (a module's getObject()), its class name or an Intent. */
    public static void StartActivity(BA ba, Object activity) {
        BA a = ba.activityBA();
        Context from = a.activity != null ? a.activity : ba.context;
        Intent intent;
        if (activity instanceof Intent)
            intent = (Intent) activity;
        else if (activity instanceof Class)
            intent = new Intent(from, (Class<?>) activity);
        else
            try {
                intent = new Intent(from, Class.forName(String.valueOf(activity)));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No activity " + activity, e);
            }
        if (!(from instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /** Ends the application: its activities close and its process is killed. */
    public static void ExitApplication() {
        android.app.ActivityManager am = (android.app.ActivityManager) app()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null)
            for (android.app.ActivityManager.AppTask t : am.getAppTasks())
                t.finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
        throw new ApplicationExit();
    }

    /**
     * The BA whose subs a call by name reaches on component: a class module instance's own BA, or
     * the process BA of an activity module given by its class (null while that activity has none).
     */
    private static BA targetBA(Object component) {
        if (component instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) component).ba;
        if (component instanceof Class) {
            try {
                Field f = ((Class<?>) component).getField("processBA");
                return (BA) f.get(null);
            } catch (NoSuchFieldException e) {
                return null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Not a module: " + component);
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA t = targetBA(component);
        return t != null && t.subExists(sub);
    }

    /** Calls sub on component now and returns its result (nothing if the component has no such sub). */
    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSub(ba, component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return callSub(ba, component, sub, arg);
    }

    /** Calls sub on component once the current event has ended (from the main looper). */
    public static void CallSubDelayed(final BA ba, final Object component, final String sub) {
        BA.handler.post(() -> {
            try {
                callSub(ba, component, sub);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** An activity module is reached only while it is not paused; a class instance always. */
    private static Object callSub(BA ba, Object component, String sub, Object... args) throws Exception {
        Object sender = BA.senderHolder.get();
        try {
            if (component instanceof BA.SubDelegator) {
                Object r = ((BA.SubDelegator) component).callSub(sub.toLowerCase(BA.cul), ba.target, args);
                if (r != BA.SubDelegator.SubNotFound)
                    return r;
            }
            BA t = targetBA(component);
            if (t == null)
                return null;
            return t.raiseEvent2(ba.target, !(component instanceof Class), sub, false, args);
        } finally {
            BA.senderHolder.set(sender);
        }
    }
}
