/*
 * Stand-in for the Basic4Android runtime's CompoundButtonWrapper and its CheckBoxWrapper, over
 * android.widget.CompoundButton / CheckBox. Raises "<name>_checkedchange"(checked).
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

/**
 * The checked-change listener is attached only when the module has that sub; CheckBoxWrapper just
 * supplies the CheckBox.
 */
public abstract class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    @Override
    protected void innerInitialize(final BA ba, final String event) {
        super.innerInitialize(ba, event);
        final T b = getObject();
        if (ba.subExists(event + "_checkedchange"))
            b.setOnCheckedChangeListener((v, checked) -> ba.raiseEvent(b, event + "_checkedchange", checked));
    }

    public boolean getChecked() {
        return getObject().isChecked();
    }

    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
        @Override
        protected CheckBox createView(Context context) {
            return new CheckBox(context);
        }
    }
}
