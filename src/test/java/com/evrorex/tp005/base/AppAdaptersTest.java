package com.evrorex.tp005.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrorex.tp005.Shop;
import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.mall.MallList;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paged category grids: what a page shows and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class AppAdaptersTest {

    @Test
    public void lastPageShowsItsCategoriesAndOpensTheTappedOne() throws Exception {
        List<CateListBean> categories = new ArrayList<CateListBean>();
        for (int i = 0; i < 10; i++) {
            CateListBean bean = new CateListBean();
            bean.typeid = String.valueOf(50 + i);
            bean.typename = "分类" + i;
            bean.thumb = i == 8 ? null : "";
            categories.add(bean);
        }
        for (Class<?> type : Arrays.asList(AppAdapter3.class, AppAdapter4.class, AppAdapter5.class,
                AppAdapter6.class, AppAdapter7.class)) {
            String name = type.getSimpleName();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            activity.setContentView(grid);
            grid.setAdapter((BaseAdapter) type.getConstructor(Context.class, List.class, int.class)
                    .newInstance(activity, categories, 2));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(name, Arrays.asList("分类8", "分类9"), Shop.texts(grid));
            for (int i = 0; i < 2; i++) {
                ImageView img = (ImageView) grid.getChildAt(i).findViewById(R.id.img);
                assertEquals(name, R.drawable.default_lm, shadowOf(img.getDrawable()).getCreatedFromResId());
            }
            grid.getChildAt(1).findViewById(R.id.rl).performClick();
            Intent opened = Shop.started(activity);
            assertEquals(name, MallList.class.getName(), opened.getComponent().getClassName());
            assertEquals(name, "59", opened.getStringExtra("mycatid"));
            assertEquals(name, "分类9", opened.getStringExtra("name"));
        }
    }
}
