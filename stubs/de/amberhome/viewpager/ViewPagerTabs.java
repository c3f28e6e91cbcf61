/*
 * Stand-in for the B4A view pager library's ViewPagerTabs (de.amberhome.viewpager): a strip above
 * an AHViewPager that shows the current page's title in the centre, underlined, between its
 * neighbours' titles; touching a side title goes to that page.
 */
package de.amberhome.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerTabs extends View {
    private final AHViewPager.PagerView pager;
    int color, backgroundColorPressed, lineColorCenter, textColor, textColorCenter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerTabs(Context context, AHViewPager pager) {
        super(context);
        this.pager = pager.getObject();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(isPressed() ? backgroundColorPressed : color);
        int w = getWidth(), h = getHeight();
        float baseline = h / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int d = -1; d <= 1; d++) {
            int page = pager.current + d;
            if (page < 0 || page >= pager.container.getCount())
                continue;
            paint.setColor(d == 0 ? textColorCenter : textColor);
            canvas.drawText(pager.container.GetTitle(page), w / 2f + d * w / 3f, baseline, paint);
        }
        paint.setColor(lineColorCenter);
        canvas.drawRect(w / 3f, h - 4, 2 * w / 3f, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int third = (int) (ev.getX() * 3 / Math.max(1, getWidth()));
            pager.gotoPage(pager.current + third - 1, true);
            invalidate();
        }
        setPressed(ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE);
        return true;
    }
}
