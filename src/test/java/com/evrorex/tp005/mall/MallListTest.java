/*
 * Drives the goods list screen against the stub server through taps, scrolls and drags, then reads
 * what it shows. open starts the screen with one extra and a name and waits for the first rows.
 * rows, shown and titles read the laid-out rows of the goods list, and field reads private fields
 * by reflection to reach the filter popup and to tell when its data has loaded. marked and marks
 * find the highlighted cells of a popup grid, and scroll and toEnd move the refresh list by code
 * so that its load-more fires.
 */
package com.evrorex.tp005.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrorex.tp005.Shop;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex.tp005.shoppingcart.ShoppingCart;
import com.evrorex.tp005.view.RefreshListView;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StubServer;

/** The goods list screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MallListTest {
    /**
     * The toast shown when a reply holds no goods.
     */
    private static final String EMPTY = "抱歉，暂无相关数据";
    /** Category 1 (13 goods), newest first: page 1 is the first ten, page 2 the last three. */
    private static final List<String> CAT1 = Arrays.asList("库尔勒香梨", "烟台大樱桃", "广西百香果", "赣南脐橙", "云南蓝莓",
            "阳山水蜜桃", "有机苹果", "新疆哈密瓜", "四川猕猴桃", "泰国山竹", "丹东草莓", "福建蜜柚", "海南香蕉");

    /**
     * Waits for the first rows, so each test starts from a loaded first page.
     */
    private MallList open(String key, String value, String name) {
        Intent intent = new Intent().putExtra(key, value).putExtra("name", name);
        MallList a = Shop.start(MallList.class, intent);
        Shop.until(() -> rows(a).size() > 0);
        return a;
    }

    private static <T extends View> T view(View root, int id) {
        return root.findViewById(id);
    }

    private static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Returns only the children currently laid out, and none while the list is not VISIBLE, as
     * after a filter with no match.
     */
    private static List<View> rows(MallList a) {
        ListView list = view(a, R.id.defult1list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of view {@code field} (title, price, ...) in the shown goods rows. */
    private static List<String> shown(MallList a, int field) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(a)) {
            texts.add(((TextView) view(row, field)).getText().toString());
        }
        return texts;
    }

    private static List<String> titles(MallList a) {
        return shown(a, R.id.title);
    }

    /**
     * Index 2 of the compound drawables is the right-hand one, where the sort icon sits.
     */
    private static int icon(TextView tab) {
        return shadowOf(tab.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /**
     * A missing field fails the test with an AssertionError instead of a checked exception.
     */
    private static Object field(MallList a, String name) {
        try {
            java.lang.reflect.Field f = MallList.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether grid cell i is the highlighted one (red text on the border background). */
    private static boolean marked(AdapterView<?> grid, int i) {
        View cell = grid.getChildAt(i);
        // Both the red text and the border background must hold, so a cell with only one of them
        // is not counted.
        return ((TextView) view(cell, R.id.tv)).getCurrentTextColor() == Color.RED
                && shadowOf(view(cell, R.id.rl_bj).getBackground()).getCreatedFromResId() == R.drawable.border;
    }

    private static List<Integer> marks(AdapterView<?> grid) {
        List<Integer> marked = new ArrayList<Integer>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (marked(grid, i)) {
                marked.add(i);
            }
        }
        return marked;
    }

    /** Taps the filter button and returns the shown popup's content. */
    private static View filter(MallList a) {
        view(a, R.id.shaixuan).performClick();
        // window1 is MallList's private popup field; it must be showing right after the tap.
        PopupWindow window = (PopupWindow) field(a, "window1");
        assertTrue(window.isShowing());
        View pop = window.getContentView();
        // The popup grids fill only after their data arrives, with five categories and four cities
        // from the stub.
        Shop.until(() -> ((AdapterView<?>) view(pop, R.id.fenlei)).getChildCount() == 5
                && ((AdapterView<?>) view(pop, R.id.shenfen)).getChildCount() == 4);
        return pop;
    }

    /** Scrolls the list to its top (up = true) or its end, the way a finger moves it. */
    private static void scroll(RefreshListView lv, boolean up) {
        // up picks the direction for both the check and the scroll. Steps of 300 px, at most 50,
        // stop at the end. scrollListBy moves the list as a finger would, so onScroll runs.
        for (int i = 0; i < 50 && lv.canScrollList(up ? -1 : 1); i++) {
            lv.scrollListBy(up ? -300 : 300);
        }
    }

    private static void toEnd(RefreshListView lv) {
        // Going to the top first makes sure a real scroll reaches the end, so onScroll fires even
        // if the list already sat at the end.
        scroll(lv, true);
        scroll(lv, false);
    }

    @Test
    public void featuredTileOpensCategoryWithTitleTabsAdAndGoods() {
        MallList a = open("id", "1", "生鲜水果");
        assertEquals("生鲜水果", ((TextView) view(a, R.id.title)).getText().toString());
        // The first page is the ten newest goods of category 1.
        assertEquals(CAT1.subList(0, 10), titles(a));
        assertEquals("¥22.00", shown(a, R.id.price).get(0));
        assertEquals("北京", shown(a, R.id.address).get(0));

        AdapterView<?> tabs = view(a, R.id.tools_view2);
        // The tabs and the ad come in separate replies, so each one is waited for.
        Shop.until(() -> tabs.getChildCount() == 10);
        assertEquals("水果", ((TextView) view(tabs.getChildAt(0), R.id.name)).getText().toString());
        assertEquals("特产", ((TextView) view(tabs.getChildAt(9), R.id.name)).getText().toString());

        View ad = view(a, R.id.guanggaowei);
        // The ad gets its click listener only once its reply has arrived.
        Shop.until(ad::hasOnClickListeners);
        ad.performClick();
        Shop.assertOpened(a, WebViewActivty.class, "data", "https://example.com/promo/fresh", "title", "生鲜限时抢");
    }

    /** Each sort tab: asc (list_up), desc (list_down), asc again; the shown order follows. Default: newest. */
    @Test
    public void sortTabsToggleAscDescWithIconAndOrderTheGoods() {
        MallList a = open("id", "1", "生鲜水果");
        int[] tabs = {R.id.paixu2, R.id.paixu3, R.id.paixu4};
        // Row t belongs to tabs[t]: entries 0 to 2 are the top three ascending and entries 3 to 5
        // the top three descending.
        String[][] tops = { // the first three shown: asc, then desc
                {"新疆哈密瓜", "广西百香果", "赣南脐橙", "四川猕猴桃", "福建蜜柚", "烟台大樱桃"},
                {"四川猕猴桃", "福建蜜柚", "阳山水蜜桃", "丹东草莓", "云南蓝莓", "赣南脐橙"},
                {"海南香蕉", "有机苹果", "福建蜜柚", "烟台大樱桃", "丹东草莓", "阳山水蜜桃"}};
        for (int t = 0; t < 3; t++) {
            TextView tab = view(a, tabs[t]);
            for (int tap = 0; tap < 3; tap++) {
                tab.performClick();
                // Taps 0 and 2 sort ascending and tap 1 descending; for example, tab 0 on tap 1
                // expects 四川猕猴桃, 福建蜜柚, 烟台大樱桃.
                boolean asc = tap % 2 == 0;
                List<String> top = Arrays.asList(tops[t]).subList(asc ? 0 : 3, asc ? 3 : 6);
                Shop.until(() -> titles(a).subList(0, 3).equals(top));
                assertEquals(tab.getText() + " " + tap, asc ? R.drawable.list_up : R.drawable.list_down, icon(tab));
            }
        }
        // The last tap left paixu4 ascending, and the shown prices must then rise; substring(1)
        // drops the ¥ before parsing.
        List<String> prices = shown(a, R.id.price);
        List<String> sorted = new ArrayList<String>(prices);
        sorted.sort((x, y) -> Double.compare(Double.parseDouble(x.substring(1)), Double.parseDouble(y.substring(1))));
        assertEquals(sorted, prices);

        // paixu1 returns the list to the default newest-first order.
        view(a, R.id.paixu1).performClick();
        Shop.until(() -> titles(a).equals(CAT1.subList(0, 10)));
    }

    /** Filter popup: highlighted cells, confirm with category, city and an inclusive price range, reset, no match. */
    @Test
    public void filterPopupConfirmsResetsAndNoMatchShowsToast() {
        MallList a = open("id", "1", "生鲜水果");
        // Waits until MallList holds both lists that the popup grids show.
        Shop.until(() -> field(a, "mcateList") != null && field(a, "cityList") != null);
        View pop = filter(a);
        AdapterView<?> cats = view(pop, R.id.fenlei);
        AdapterView<?> cities = view(pop, R.id.shenfen);
        assertEquals(Arrays.asList("生鲜水果", "粮油调味", "休闲零食", "酒水饮料", "日用百货"), Shop.texts(cats));
        assertEquals(Arrays.asList("北京", "上海", "广州", "杭州"), Shop.texts(cities));
        // Before any tap, only the first category is highlighted.
        assertEquals(Arrays.asList(0), marks(cats));
        // Picks 休闲零食 and 上海.
        Shop.tapItem(cats, 2);
        Shop.tapItem(cities, 1);
        Shop.until(() -> marks(cats).equals(Arrays.asList(2)) && marks(cities).equals(Arrays.asList(1)));
        ((EditText) view(pop, R.id.start)).setText("8.50");
        ((EditText) view(pop, R.id.end)).setText("39.90");
        view(pop, R.id.yes).performClick();
        assertFalse(((PopupWindow) field(a, "window1")).isShowing());
        // 休闲零食 in 上海 from 8.50 to 39.90 (both ends inclusive), newest first
        Shop.until(() -> titles(a).equals(Arrays.asList("芝麻薄脆饼", "原味夏威夷果")));

        // In the reopened popup, the reset clears the typed price and moves both highlights back
        // to cell 0.
        View reset = filter(a);
        ((EditText) view(reset, R.id.start)).setText("20");
        view(reset, R.id.chongzhi).performClick();
        Shop.until(() -> marks(view(reset, R.id.fenlei)).equals(Arrays.asList(0))
                && marks(view(reset, R.id.shenfen)).equals(Arrays.asList(0)));
        assertEquals("", ((EditText) view(reset, R.id.start)).getText().toString());
        view(reset, R.id.yes).performClick();
        // The page after the reset includes goods outside category 1, such as 无患子洗衣液.
        Shop.until(() -> titles(a).equals(Arrays.asList("无患子洗衣液", "手撕牛肉干", "库尔勒香梨", "烟台大樱桃",
                "花生调和油", "五常大米", "广西百香果", "西湖龙井茶", "赣南脐橙", "云南普洱茶")));

        View none = filter(a);
        ((EditText) view(none, R.id.start)).setText("1000");
        // Checked first, so the toast below can only come from this confirm.
        assertFalse(Shop.toasted(EMPTY));
        view(none, R.id.yes).performClick();
        Shop.until(() -> Shop.toasted(EMPTY));
        // With no match the goods list is hidden, so rows reads it as empty.
        assertEquals(View.GONE, view(a, R.id.defult1list).getVisibility());
    }

    /** With no cities the popup shows the categories alone and its reset still clears the choice. */
    @Test
    public void filterResetsWithoutCities() {
        // Empties the stub's area list; the server is shared by the whole JVM, so finally restores
        // its data for the other tests.
        StubServer.data().getJSONArray("areas").clear();
        try {
            MallList a = open("id", "1", "生鲜水果");
            Shop.until(() -> field(a, "mcateList") != null && field(a, "cityList") != null);
            // Opened by hand, because filter waits for four city cells that never come here.
            view(a, R.id.shaixuan).performClick();
            View pop = ((PopupWindow) field(a, "window1")).getContentView();
            AdapterView<?> cats = view(pop, R.id.fenlei);
            Shop.until(() -> cats.getChildCount() == 5);
            Shop.tapItem(cats, 2);
            view(pop, R.id.chongzhi).performClick();
            Shop.until(() -> marks(cats).equals(Arrays.asList(0)));
        } finally {
            StubServer.reset();
        }
    }

    /** The end appends page 2; below 10 loading stops; a sorted reload pages from 1 again; a pull reloads page 1. */
    @Test
    public void endOfListAppendsNextPageAndPullReloadsFirst() {
        MallList a = open("id", "1", "生鲜水果");
        RefreshListView lv = view(a, R.id.refresh_lv);
        // The end of page 1 loads page 2, which appends its three goods.
        toEnd(lv);
        Shop.until(() -> rows(a).size() == 13);
        assertEquals(CAT1, titles(a));

        toEnd(lv); // page 2 had 3: no page 3 is asked for (its empty reply would toast)
        assertFalse(Shop.texts(lv).contains("加载中...") || Shop.toasted(EMPTY));

        scroll(lv, true);
        // Sorting reloads from page 1, so the list drops back to ten rows before the end appends
        // that sort's page 2.
        view(a, R.id.paixu4).performClick();
        Shop.until(() -> rows(a).size() == 10 && titles(a).get(0).equals("海南香蕉"));
        toEnd(lv);
        Shop.until(() -> rows(a).size() == 13);
        assertEquals(Arrays.asList("阳山水蜜桃", "丹东草莓", "烟台大樱桃"), titles(a).subList(10, 13));

        scroll(lv, true);
        // Moves 400 px down in ten steps; RefreshListView shows half of that, 200 px of header,
        // which reaches RELEASE, so the lift starts a refresh.
        Shop.drag(lv, 100, 20, 100, 420);
        // Read right after the lift, before the reply ends the refresh.
        assertTrue(Shop.texts(lv).contains("正在刷新"));
        // The refresh reloads page 1 in the active paixu4 order.
        Shop.until(() -> rows(a).size() == 10);
        assertEquals("海南香蕉", titles(a).get(0));
        // Adapter position 0 is the header view, whose text is reset once the refresh completes.
        assertEquals("下拉刷新", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
    }

    /** A row opens MallShow; its add button fills the cart, the same goods twice counts ×2. */
    @Test
    public void goodsRowOpensShowAndAddButtonFillsCart() {
        MallList a = open("id", "1", "生鲜水果");
        // Row 1 is 烟台大樱桃, which is goods id 13.
        Shop.tapItem(view(a, R.id.defult1list), 1);
        Shop.assertOpened(a, MallShow.class, "id", "13");

        // Row 0 is added twice and row 1 once, giving ×2 and ×1 in the cart.
        view(rows(a).get(0), R.id.mall_add_goods_ib).performClick();
        view(rows(a).get(1), R.id.mall_add_goods_ib).performClick();
        view(rows(a).get(0), R.id.mall_add_goods_ib).performClick();
        assertTrue(Shop.toasted("已加入购物车"));

        // A freshly built cart screen must list what the taps stored.
        ShoppingCart cart = Robolectric.buildActivity(ShoppingCart.class).setup().get();
        ListView list = view(cart, R.id.list);
        Shop.until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("库尔勒香梨  ¥22.00  ×2", "烟台大樱桃  ¥128.00  ×1"), Shop.texts(list));
    }

    /** Opened from a category cell (mycatid); a tab tap highlights it, retitles and reloads; back finishes. */
    @Test
    public void categoryTabSwitchesTheListAndBackFinishes() {
        MallList a = open("mycatid", "1", "水果");
        // Opened with mycatid 1, the list holds three goods.
        assertEquals(Arrays.asList("广西百香果", "有机苹果", "丹东草莓"), titles(a));
        AdapterView<?> tabs = view(a, R.id.tools_view2);
        Shop.until(() -> tabs.getChildCount() == 10);
        Shop.tapItem(tabs, 2);
        // The title changes at once; the goods arrive with the next reply.
        assertEquals("肉禽蛋", ((TextView) view(a, R.id.title)).getText().toString());
        Shop.until(() -> titles(a).equals(Arrays.asList("阳山水蜜桃", "新疆哈密瓜", "桂花绿豆糕")));
        for (int i = 0; i < 10; i++) {
            // Exactly one tab, the tapped one, takes the highlight color.
            assertEquals(Color.parseColor(i == 2 ? "#368f64" : "#464646"),
                    ((TextView) view(tabs.getChildAt(i), R.id.name)).getCurrentTextColor());
        }

        // Back finishes the screen.
        view(a, R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
