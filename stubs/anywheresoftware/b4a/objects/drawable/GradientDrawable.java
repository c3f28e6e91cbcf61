/*
 * Stand-in for the Basic4Android runtime's GradientDrawable wrapper, over
 * android.graphics.drawable.GradientDrawable.
 */
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class GradientDrawable extends AbsObjectWrapper<android.graphics.drawable.GradientDrawable> {
    /** orientation: a GradientDrawable.Orientation (as BA.getEnumFromString gives it). */
    public void Initialize(Object orientation, int[] colors) {
        setObject(new android.graphics.drawable.GradientDrawable(
                (android.graphics.drawable.GradientDrawable.Orientation) orientation, colors));
    }

    /** In pixels. */
    public void setCornerRadius(float radius) {
        getObject().setCornerRadius(radius);
    }
}
