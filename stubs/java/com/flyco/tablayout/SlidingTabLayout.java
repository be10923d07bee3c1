// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), not the real library: only the members the app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs for a ViewPager: one tab per page titled by the adapter's getPageTitle, sharing
 * the width. Tapping a tab selects its page; the selected page's tab has the theme's accent colour.
 */
public class SlidingTabLayout extends LinearLayout {

    private final int mSelectedColor;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tab colours come from the theme accent and a fixed grey. FlycoTabLayout reads them from
        // tl_textSelectColor and tl_textUnselectColor, which this stub ignores.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mSelectedColor = a.getColor(0, Color.DKGRAY);
        a.recycle();
    }

    /**
     * Builds the tabs from the pager's adapter (call after ViewPager.setAdapter) and follows the pager.
     */
    public void setViewPager(final ViewPager vp) {
        PagerAdapter adapter = vp.getAdapter();
        // Unlike FlycoTabLayout, which clears the old tabs first, each call here appends another
        // full set of tabs.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> vp.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        updateTabSelection(vp.getCurrentItem());
    }

    /** Number of tabs. */
    public int getTabCount() {
        return getChildCount();
    }

    /** The title view of tab position. */
    public TextView getTitleView(int position) {
        return (TextView) getChildAt(position);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getTitleView(i).setTextColor(i == position ? mSelectedColor : 0xFF999999);
        }
    }
}
