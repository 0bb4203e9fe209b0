/*
 * Plain ViewPager subclass with both standard constructors, so it can be built in code or inflated
 * from XML. The nested interface mirrors ViewPager's page-change callbacks.
 */
package com.evrorex.tp005.looppager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页装两个页面的ViewPager
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
