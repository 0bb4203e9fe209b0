/*
 * Runs the same checks on five paged category adapters. Each one gets a bare activity holding a
 * four-column grid and is built by reflection with ten categories and page 2. The page must show
 * only the last two categories, the expected background on its first cell and the default image in
 * both cells. A tap on the second cell must open MallList with that category's typeid and name.
 */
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
        // Typeids run from 50 to 59 and names from 分类0 to 分类9; item 8 has a null thumb and the
        // rest do not, and every shown cell must still show default_lm.
        for (int i = 0; i < 10; i++) {
            CateListBean bean = new CateListBean();
            bean.typeid = String.valueOf(50 + i);
            bean.typename = "分类" + i;
            bean.thumb = i == 8 ? null : "";
            categories.add(bean);
        }
        List<Class<?>> types = Arrays.asList(AppAdapter3.class, AppAdapter4.class, AppAdapter5.class,
                AppAdapter6.class, AppAdapter7.class);
        // the first cell's background in each adapter's own set (AppAdapter7 keeps the layout's)
        int[] backgrounds = {R.drawable.fl_icon_bg1, R.drawable.leimu_bg_lv, R.drawable.sy_icon_bg1,
                R.drawable.fenlei_icon1, 0};
        for (int t = 0; t < types.size(); t++) {
            Class<?> type = types.get(t);
            String name = type.getSimpleName();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            activity.setContentView(grid);
            // Each adapter needs a (Context, List, int) constructor; with 2 it shows the page
            // holding the last two categories.
            grid.setAdapter((BaseAdapter) type.getConstructor(Context.class, List.class, int.class)
                    .newInstance(activity, categories, 2));
            // Runs pending main-looper work so the grid lays out its cells before they are read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(name, Arrays.asList("分类8", "分类9"), Shop.texts(grid));
            View background = grid.getChildAt(0).findViewById(R.id.ll_tab_bg);
            // A missing background reads as 0, the value expected for AppAdapter7.
            assertEquals(name, backgrounds[t], background.getBackground() == null ? 0
                    : shadowOf(background.getBackground()).getCreatedFromResId());
            for (int i = 0; i < 2; i++) {
                ImageView img = (ImageView) grid.getChildAt(i).findViewById(R.id.img);
                assertEquals(name, R.drawable.default_lm, shadowOf(img.getDrawable()).getCreatedFromResId());
            }
            // Cell 1 shows 分类9, so the opened intent must carry typeid 59.
            grid.getChildAt(1).findViewById(R.id.rl).performClick();
            Intent opened = Shop.started(activity);
            assertEquals(name, MallList.class.getName(), opened.getComponent().getClassName());
            assertEquals(name, "59", opened.getStringExtra("mycatid"));
            assertEquals(name, "分类9", opened.getStringExtra("name"));
        }
    }
}
