/*
 * Stand-in for the B4A view pager library's AHViewPagerTabs (de.amberhome.viewpager): the wrapper
 * through which B4A code colours a ViewPagerTabs strip.
 */
package de.amberhome.viewpager;

import anywheresoftware.b4a.AbsObjectWrapper;

public class AHViewPagerTabs extends AbsObjectWrapper<ViewPagerTabs> {
    public void setColor(int color) {
        getObject().color = color;
        getObject().invalidate();
    }

    public void setBackgroundColorPressed(int color) {
        getObject().backgroundColorPressed = color;
        getObject().invalidate();
    }

    public void setLineColorCenter(int color) {
        getObject().lineColorCenter = color;
        getObject().invalidate();
    }

    public void setTextColor(int color) {
        getObject().textColor = color;
        getObject().invalidate();
    }

    public void setTextColorCenter(int color) {
        getObject().textColorCenter = color;
        getObject().invalidate();
    }
}
