/*
 * Stand-in for the B4A view pager library's AHPageContainer (de.amberhome.viewpager): the pages
 * (views) of an AHViewPager and their titles.
 */
package de.amberhome.viewpager;

import android.view.View;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class AHPageContainer {
    final ArrayList<View> pages = new ArrayList<>();
    final ArrayList<String> titles = new ArrayList<>();
    /** The pager that shows these pages, told of each page added. */
    AHViewPager.PagerView pager;

    public void Initialize(BA ba) {
        pages.clear();
        titles.clear();
    }

    public void AddPage(View page, Object title) {
        pages.add(page);
        titles.add(BA.ObjectToString(title));
        if (pager != null)
            pager.pagesChanged();
    }

    public int getCount() {
        return pages.size();
    }

    public String GetTitle(int index) {
        return titles.get(index);
    }
}
