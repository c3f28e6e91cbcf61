/*
 * Stand-in for the Basic4Android runtime's ProgressBarWrapper, over a horizontal
 * android.widget.ProgressBar.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar createView(Context context) {
        return new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
