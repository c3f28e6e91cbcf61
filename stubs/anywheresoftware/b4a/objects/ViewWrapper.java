/*
 * Stand-in for the Basic4Android runtime's ViewWrapper: the base of the view wrappers. Initialize
 * makes the view with the BA's context; a view given an event name raises "<name>_click" and
 * "<name>_longclick" into its module when the module has those subs, with the view as Sender.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** The id last given to a view; each activity starts again from 0. */
    public static int lastId;

    /** Makes the wrapped view. */
    protected abstract T createView(Context context);

    public void Initialize(BA ba, String eventName) {
        T v = createView(ba.context);
        v.setId(++lastId);
        setObject(v);
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    /** Connects the view's listeners to the subs of event (lower case) that the module has. */
    protected void innerInitialize(final BA ba, final String event) {
        final T v = getObject();
        if (ba.subExists(event + "_click"))
            v.setOnClickListener(x -> ba.raiseEvent(v, event + "_click"));
        if (ba.subExists(event + "_longclick"))
            v.setOnLongClickListener(x -> {
                ba.raiseEvent(v, event + "_longclick");
                return true;
            });
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }
}
