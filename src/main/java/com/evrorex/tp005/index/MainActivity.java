/*
 * Home screen that hosts two pages in a LazyViewPager. Each page object builds its View once, the
 * Activity registers the page's clicks, and an inline PagerAdapter serves the fixed list of Views.
 * The pager is created in code in setContentView, and initView relies on it already existing.
 */
package com.evrorex.tp005.index;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrorex.tp005.base.BaseActivity;
import com.evrorex.tp005.looppager.LazyViewPager;
import com.evrorex.tp005.pager.Index123;
import com.evrorex.tp005.pager.Index_3;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：商城首页（Index_3）与第二页（Index123）左右滑动切换。
 */
public class MainActivity extends BaseActivity {
    private LazyViewPager viewPager;
    private List<View> pages = new ArrayList<View>();

    @Override
    protected void setContentView() {
        // Created in code, so this screen uses no layout file. It must exist before initView sets
        // its adapter.
        viewPager = new LazyViewPager(context);
        setContentView(viewPager);
    }

    @Override
    protected void initView() {
        // Passing this makes the Activity the pager's context, so the pager's requests and toasts
        // go through this screen.
        Index_3 index3 = new Index_3(this);
        pages.add(index3.initView());
        index3.setOnclick();
        Index123 index123 = new Index123(this);
        pages.add(index123.initView());
        index123.setOnclick();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The Views are built once and kept in pages. instantiateItem only re-attaches one and
            // destroyItem only detaches it, so a page keeps its state when swiped away.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void initData() {
    }
}
