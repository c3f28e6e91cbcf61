/*
 * Stand-in for the Basic4Android runtime's LabelWrapper, over android.widget.TextView.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
    @Override
    protected TextView createView(Context context) {
        return new TextView(context);
    }
}
