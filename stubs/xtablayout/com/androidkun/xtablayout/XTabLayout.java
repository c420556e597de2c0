// Stand-in for XTabLayout (com.androidkun.xtablayout, not served): written from the app's calls.
// The app uses what Material's TabLayout does (modes, text and indicator colours,
// setupWithViewPager), so it hands on to it.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Unlike the library's XTabLayout, which is its own HorizontalScrollView copy of the tab layout,
 * this stub is a Material TabLayout.
 */
public class XTabLayout extends TabLayout {
    public static final int MODE_SCROLLABLE = TabLayout.MODE_SCROLLABLE;
    public static final int MODE_FIXED = TabLayout.MODE_FIXED;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
