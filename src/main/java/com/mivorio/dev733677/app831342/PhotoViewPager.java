package com.mivorio.dev733677.app831342;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. It keeps the view of the page on screen, found again once a page lies
 * exactly on screen after a page change has cleared it.
 */
public class PhotoViewPager extends ViewPager {

    View currentPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (currentPageView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLeft() - getPaddingLeft() == getScrollX()) {
                    currentPageView = child;
                }
            }
        }
    }
}
