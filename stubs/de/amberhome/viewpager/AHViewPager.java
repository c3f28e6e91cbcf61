/*
 * Stand-in for the B4A view pager library's AHViewPager (de.amberhome.viewpager): a view group
 * that shows one page of its AHPageContainer at a time, filling the pager; a horizontal swipe or
 * GotoPage moves to another page. Written on android.view.ViewGroup (no androidx here).
 */
package de.amberhome.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AHViewPager extends AbsObjectWrapper<AHViewPager.PagerView> {
    /**
     * eventName is ignored here, so this stub raises no PageChanged event when the page changes,
     * unlike the library's AHViewPager, which raises one through that event name.
     */
    public void Initialize(BA ba, AHPageContainer container, String eventName) {
        setObject(new PagerView(ba.context, container));
    }

    /** Shows page index, scrolling there when smooth. */
    public void GotoPage(int index, boolean smooth) {
        getObject().gotoPage(index, smooth);
    }

    public int getCurrentPage() {
        return getObject().current;
    }

    /** The pages side by side, each as wide as the pager; the current one is scrolled into view. */
    public static class PagerView extends ViewGroup {
        final AHPageContainer container;
        int current;
        private final Scroller scroller;
        private final int touchSlop;
        private VelocityTracker velocity;
        private float downX, lastX;
        private boolean dragging;

        PagerView(Context context, AHPageContainer container) {
            super(context);
            this.container = container;
            this.scroller = new Scroller(context);
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            container.pager = this;
            pagesChanged();
        }

        /** Adds the pages of the container that are not children yet. */
        void pagesChanged() {
            for (int i = getChildCount(); i < container.pages.size(); i++)
                addView(container.pages.get(i));
            requestLayout();
        }

        void gotoPage(int index, boolean smooth) {
            index = Math.max(0, Math.min(index, container.pages.size() - 1));
            current = index;
            int target = index * getWidth();
            scroller.forceFinished(true);
            if (smooth && getWidth() > 0) {
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
                postInvalidateOnAnimation();
            } else {
                scrollTo(target, 0);
            }
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
            if (scroller.isFinished())
                scrollTo(current * w, 0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - downX) > touchSlop) {
                        dragging = true;
                        lastX = ev.getX();
                    }
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (velocity == null)
                velocity = VelocityTracker.obtain();
            velocity.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    scroller.forceFinished(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                    scrollTo(x, 0);
                    lastX = ev.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocity.computeCurrentVelocity(1000);
                    float vx = velocity.getXVelocity();
                    velocity.recycle();
                    velocity = null;
                    dragging = false;
                    int page = getWidth() == 0 ? current : Math.round(getScrollX() / (float) getWidth());
                    if (Math.abs(vx) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity())
                        page = vx < 0 ? current + 1 : current - 1;
                    gotoPage(page, true);
                    return true;
            }
            return false;
        }
    }
}
