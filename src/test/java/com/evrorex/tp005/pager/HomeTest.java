/*
 * Drives MainActivity's two-page LazyViewPager and the standalone Mall3 screen through
 * Robolectric, checking what each section shows and which activity each tap opens. startMain (or
 * Shop.start for Mall3) fills activity, and pages() then sorts the pager's children into mall and
 * second by whether they hold R.id.lp. Several tests edit the live StubServer.data() before or
 * during a run to shape what the screens load. resetStub undoes those edits after each test, and
 * helpers that run twice in one test reset the data themselves between passes.
 */
package com.evrorex.tp005.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.Article.ArticleShow;
import com.evrorex.tp005.Shop;
import com.evrorex.tp005.enterprise.EnterpriseShow;
import com.evrorex.tp005.index.MainActivity;
import com.evrorex.tp005.looppager.LazyViewPager;
import com.evrorex.tp005.looppager.LoopViewPager;
import com.evrorex.tp005.mall.MallList;
import com.evrorex.tp005.mall.MallShow;
import com.evrorex.tp005.other.SerchFylist;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex.tp005.shoppingcart.ShoppingCart;
import com.evrorex.tp005.view.RefreshListView;
import com.evrorex21829ys.templte.R;
import com.zxing.zxingdemoforlm.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import stub.StubServer;

/** The mall home (Index_3) and the second page (Index123) in MainActivity, and Mall3. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The screen under test: MainActivity from startMain, or Mall3 when a test starts it directly;
     * assertOpened and the scan helper read whichever was set last.
     */
    private Activity activity;
    /**
     * The pager page holding R.id.lp, and the other page; only pages() sets them, so they stay
     * null until startMain has run.
     */
    private View mall;
    private View second;

    /** Puts back the stub data that a test changed. */
    @After
    public void resetStub() {
        // Dropping the parsed JSON makes the next StubServer.data() call reparse stubs/data.json,
        // which undoes every edit a test made through data().
        StubServer.reset();
    }

    private void startMain() {
        // pages() must follow the start, since mall and second are picked out of the pager's
        // current children.
        activity = Shop.start(MainActivity.class, new Intent());
        pages();
    }

    /** Index_3's view holds the search box, Index123's the news list. */
    private void pages() {
        ViewGroup pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the presence of R.id.lp tells the pages apart; any page without it is taken as
            // second.
            if (page.findViewById(R.id.lp) != null) {
                mall = page;
            } else {
                second = page;
            }
        }
    }

    private LazyViewPager pager() {
        // Assumes the LazyViewPager is the first child of the content view; any other first child
        // makes this cast throw ClassCastException.
        return (LazyViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T in(View page, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T) page.findViewById(id);
    }

    private void assertOpened(Class<?> type, String... extras) {
        Shop.assertOpened(activity, type, extras);
    }

    /** A finger tap in the middle of the view. */
    private static void tap(View view) {
        // Start and end points coincide, so the gesture moves zero pixels.
        Shop.drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
        Shop.idle(10);
    }

    @Test
    public void startShowsTheMallHomeAndSwipingShowsIndex123() {
        startMain();
        LazyViewPager pager = pager();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The condition names a text from each page, so both pages must have their data before the
        // swipe is checked.
        Shop.until(() -> Shop.texts(mall).contains("丹东草莓") && Shop.texts(second).contains("本店年货节活动公告"));
        Shop.swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 is shown by scrolling exactly one pager width, and the second page is laid out at
        // that same offset.
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertEquals(pager.getWidth(), second.getLeft());
    }

    @Test
    public void mall3ShowsTheSameSections() {
        // Mall3 runs on its own here, so its sections are searched from the window's decor view
        // rather than from a pager page.
        activity = Shop.start(Mall3.class, new Intent());
        View root = activity.getWindow().getDecorView();
        Shop.until(() -> Shop.texts(root).containsAll(java.util.Arrays.asList(
                "水果", "生鲜水果", "当季新鲜，产地直供", "丹东草莓", "库尔勒香梨", "绿源生鲜专营店")));
        LoopViewPager banner = in(root, R.id.pager);
        Shop.until(() -> banner.getAdapter().getCount() == 3);
        // Column tiles open MallList by id, while category cells open it by mycatid.
        in(root, R.id.onclickll2).performClick();
        assertOpened(MallList.class, "id", "2", "name", "粮油调味");
    }

    @Test
    public void bannerOpensItsLinkAndAnEntryWithoutLinkDoesNothing() {
        startMain();
        LoopViewPager banner = in(mall, R.id.pager);
        Shop.until(() -> banner.getAdapter().getCount() == 3);
        tap(banner);
        assertOpened(WebViewActivty.class, "data", "https://example.com/promo/fruit", "title", "冬季水果节");
        // Jumps without animation to entry 2; the null check after the tap expects that entry to
        // start no activity.
        banner.setCurrentItem(2, false);
        Shop.idle(10);
        tap(banner);
        assertNull(Shop.started(activity));
    }

    @Test
    public void beforeDataTheBannerHasTwoBlankPagesAndATileShowsTheToast() {
        Shop.server();
        // Only create() is driven, not start or resume, so the checks see the screen in the state
        // the test name calls before data.
        activity = Robolectric.buildActivity(Mall3.class).create().get();
        LoopViewPager banner = activity.findViewById(R.id.pager);
        // Two pages before any ad arrives, against three once the mall data has loaded.
        assertEquals(2, banner.getAdapter().getCount());
        activity.findViewById(R.id.onclickll1).performClick();
        assertTrue(Shop.toasted("抱歉，暂无相关数据"));
        assertNull(Shop.started(activity));
    }

    @Test
    public void adImagesOpenTheirLinks() {
        startMain();
        ImageView ad1 = in(mall, R.id.goods_guanggw);
        ImageView ad2 = in(mall, R.id.goods_guanggw2);
        // performClick on an image without a listener opens nothing, so the clicks are made only
        // after both images have one.
        Shop.until(() -> ad1.hasOnClickListeners() && ad2.hasOnClickListeners());
        ad1.performClick();
        assertOpened(WebViewActivty.class, "data", "https://example.com/promo/snack", "title", "零食狂欢");
        ad2.performClick();
        assertOpened(WebViewActivty.class, "data", "https://example.com/promo/home", "title", "家居好物");
    }

    @Test
    public void toolsGridShowsEightColouredCategoriesAndOpensTheList() {
        startMain();
        AdapterView<?> tools = in(mall, R.id.tools);
        Shop.until(() -> tools.getChildCount() == 8);
        View cell = tools.getChildAt(1);
        assertEquals("蔬菜", ((TextView) in(cell, R.id.name)).getText().toString());
        // Cell 1 must use the second tile background; getCreatedFromResId returns the resource id
        // the drawable was built from.
        assertEquals(R.drawable.mall_icon_bg2, shadowOf(in(cell, R.id.ll_tab_bg).getBackground()).getCreatedFromResId());
        ImageView noThumb = in(tools.getChildAt(2), R.id.img);
        // Cell 2 must show the default_lm image.
        assertEquals(R.drawable.default_lm, shadowOf(noThumb.getDrawable()).getCreatedFromResId());
        Shop.tapItem(tools, 1);
        assertOpened(MallList.class, "mycatid", "2", "name", "蔬菜");
    }

    @Test
    public void featuredTilesShowColumnsAndOpenTheList() {
        startMain();
        // Either column title marks the featured tiles as filled; the next two checks then read
        // another column's title and intro.
        Shop.until(() -> Shop.texts(mall).contains("日用百货") || Shop.texts(mall).contains("酒水饮料"));
        assertTrue(Shop.texts(mall).contains("休闲零食"));
        assertTrue(Shop.texts(mall).contains("解馋小食，随时来一口"));
        in(mall, R.id.onclickll4).performClick();
        assertOpened(MallList.class, "id", "4", "name", "酒水饮料");
    }

    @Test
    public void goodsGridsShowPagesOneAndTwoByHitsAndOpenTheGoods() {
        startMain();
        AdapterView<?> grid1 = in(mall, R.id.index_goods_1);
        AdapterView<?> grid2 = in(mall, R.id.index_goods_2);
        Shop.until(() -> grid1.getChildCount() == 10 && grid2.getChildCount() == 10);
        // A goods cell reads as name, then price with the ¥ sign and two decimals.
        assertEquals("[丹东草莓, ¥88.00]", Shop.texts(grid1.getChildAt(0)).toString());
        assertEquals("[库尔勒香梨, ¥22.00]", Shop.texts(grid2.getChildAt(0)).toString());
        Shop.tapItem(grid1, 1);
        assertOpened(MallShow.class, "id", "9");
        Shop.tapItem(grid2, 0);
        assertOpened(MallShow.class, "id", "25");
    }

    @Test
    public void storeStripOpensTheStore() {
        startMain();
        AdapterView<?> stores = in(mall, R.id.sy_store_lv);
        Shop.until(() -> stores.getChildCount() == 4);
        assertTrue(Shop.texts(stores).contains("粮满仓粮油旗舰店"));
        Shop.tapItem(stores, 1);
        assertOpened(EnterpriseShow.class, "id", "102");
    }

    @Test
    public void topBarOpensCartSearchAndTheScannerWhoseResultOpensInWebView() {
        startMain();
        in(mall, R.id.shoucang).performClick();
        assertOpened(ShoppingCart.class);
        in(mall, R.id.lp).performClick();
        assertOpened(SerchFylist.class);
        // The same helper runs on Mall3, so both homes must start the scanner and handle its
        // result in the same way.
        scanOpensResult(in(mall, R.id.imgv));
    }

    @Test
    public void mall3ScansItselfAndOpensTheResult() {
        activity = Shop.start(Mall3.class, new Intent());
        scanOpensResult(activity.findViewById(R.id.imgv));
    }

    private void scanOpensResult(View scanButton) {
        scanButton.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(0, scan.requestCode);
        // Feeds back a result shaped like the one the CaptureActivity stub returns: RESULT_OK with
        // the scanned text under the extra key result. The home must pass that text to
        // WebViewActivty as data.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://example.com/scanned"));
        assertOpened(WebViewActivty.class, "data", "https://example.com/scanned");
    }

    @Test
    public void pullToRefreshReloadsAndScrollingFadesInTheTopImage() {
        startMain();
        RefreshListView list = in(mall, R.id.refresh_lv);
        Shop.until(() -> Shop.texts(mall).contains("水果"));
        JSONArray types = StubServer.data().getJSONArray("types");
        // Renames the first category in the live data. Seeing the new name later shows that the
        // pull fetched fresh data rather than redrawing the old rows.
        types.getJSONObject(0).put("typename", "当季水果");
        // A 380 px downward drag from near the top of the list is the pull that refreshes it.
        Shop.drag(list, 100, 20, 100, 400);
        Shop.until(() -> Shop.texts(mall).contains("当季水果"));
        // The refresh header text must be gone before the alpha checks, so the list is back at its
        // top position.
        Shop.until(() -> !Shop.texts(list).contains("正在刷新"));
        ImageView image = in(mall, R.id.image);
        // At rest at the top the image is fully transparent; scrolling the list by 250 px must
        // bring its alpha to 0.5, within 0.01.
        assertTrue(image.getAlpha() <= 0f);
        list.scrollListBy(250);
        Shop.idle(10);
        assertEquals(0.5f, image.getAlpha(), 0.01f);
    }

    /** A refresh whose categories and stores come back empty keeps the shown ones, on both homes. */
    @Test
    public void anEmptyRefreshKeepsToolsAndStores() {
        startMain();
        emptyRefreshKeepsToolsAndStores(mall);
        activity = Shop.start(Mall3.class, new Intent());
        emptyRefreshKeepsToolsAndStores(activity.getWindow().getDecorView());
    }

    private void emptyRefreshKeepsToolsAndStores(View page) {
        AdapterView<?> tools = in(page, R.id.tools);
        AdapterView<?> stores = in(page, R.id.sy_store_lv);
        // Both lists must be full first, so the taps below prove the rows were kept rather than
        // never loaded.
        Shop.until(() -> tools.getChildCount() == 8 && stores.getChildCount() == 4);
        StubServer.data().getJSONArray("types").clear();
        StubServer.data().getJSONArray("stores").clear();
        Shop.drag(in(page, R.id.refresh_lv), 100, 20, 100, 400);
        // Allows the refresh with emptied lists up to 1000 ms. requestLayout then forces a new
        // layout pass from the adapters' current contents, so emptied adapters would show as
        // missing cells.
        Shop.idle(1000);
        page.requestLayout();
        Shop.idle(10);
        // Category 2 and store 102 can still be tapped, so the empty replies did not replace the
        // shown rows.
        Shop.tapItem(tools, 1);
        assertOpened(MallList.class, "mycatid", "2", "name", "蔬菜");
        Shop.tapItem(stores, 1);
        assertOpened(EnterpriseShow.class, "id", "102");
        // Restores the full data so the second pass, on Mall3, can load eight categories and four
        // stores again.
        StubServer.reset();
    }

    /** Three goods columns fill no featured tiles and break nothing else, on both homes. */
    @Test
    public void fewerThanFourColumnsLeaveTheTilesEmpty() {
        JSONArray columns = StubServer.data().getJSONArray("columns");
        // Clearing the subList view removes every column from index 3 on, leaving three; this runs
        // before any screen loads, so the first request already sees three.
        columns.subList(3, columns.size()).clear();
        startMain();
        tilesStayEmpty(mall);
        activity = Shop.start(Mall3.class, new Intent());
        tilesStayEmpty(activity.getWindow().getDecorView());
    }

    private static void tilesStayEmpty(View page) {
        Shop.until(() -> Shop.texts(page).contains("丹东草莓") && Shop.texts(page).contains("绿源生鲜专营店"));
        // The extra idle after both texts appear gives any late tile update time to land before
        // title1 is checked for empty.
        Shop.idle(500);
        assertEquals("", ((TextView) in(page, R.id.title1)).getText().toString());
    }

    /** Twice round banners of six: only the pages near the shown one stay in each pager. */
    @Test
    public void bannersLoopWithoutPilingUpPages() {
        JSONArray ads = StubServer.data().getJSONArray("ads");
        // Four copies go to slot 2 and three to slot 25. That lifts the banners from 3 and 2
        // entries to six each (3 + 3 and 2 + 4), since the stub's ad_app answer filters ads by
        // slot.
        for (String slot : new String[] {"2", "2", "2", "2", "25", "25", "25"}) {
            JSONObject ad = (JSONObject) ads.getJSONObject(0).clone();
            ad.put("slot", slot);
            ads.add(ad);
        }
        startMain();
        loopTwice(in(mall, R.id.pager));
        loopTwice(in(second, R.id.pager));
        activity = Shop.start(Mall3.class, new Intent());
        loopTwice(activity.findViewById(R.id.pager));
    }

    private static void loopTwice(LoopViewPager banner) {
        Shop.until(() -> banner.getAdapter().getCount() == 6);
        // Twelve single steps over six pages make two full turns, so the banner must end where it
        // began, at 0.
        for (int i = 0; i < 12; i++) {
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            Shop.idle(10);
        }
        assertEquals(0, banner.getCurrentItem());
        // two pages each side of the shown one, and the two end copies kept for the loop
        assertTrue(banner.getChildCount() <= 7);
    }

    @Test
    public void index123ShowsItsSectionsAndOpensThem() {
        startMain();
        AdapterView<?> tools = in(second, R.id.sy_tools_gv);
        AdapterView<?> goods = in(second, R.id.sy_goods_lv);
        AdapterView<?> news = in(second, R.id.sy_news_lv);
        ImageView ad = in(second, R.id.guanggaowei);
        LoopViewPager banner = in(second, R.id.pager);
        Shop.until(() -> tools.getChildCount() == 8 && goods.getChildCount() == 10 && news.getChildCount() == 4
                && ad.hasOnClickListeners() && banner.getAdapter().getCount() == 2);
        assertEquals(R.drawable.home23_icon2, shadowOf(in(tools.getChildAt(5), R.id.ll_tab_bg).getBackground())
                .getCreatedFromResId());
        // The expected date uses the JVM's default time zone and the yyyy-MM-dd pattern, so the
        // check holds in whatever zone the test runs.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1797550200000L));
        // A news row reads title, intro, date and comment count, in that order.
        assertEquals("[冬季吃水果的五个小建议, 天气转冷，水果怎么吃更健康？, " + date + ", 评论:12条]",
                Shop.texts(news.getChildAt(0)).toString());
        // The divider shows under row 2 but is hidden on row 3, the last of the four rows.
        assertEquals(View.VISIBLE, in(news.getChildAt(2), R.id.view_line).getVisibility());
        assertEquals(View.GONE, in(news.getChildAt(3), R.id.view_line).getVisibility());
        ad.performClick();
        assertOpened(WebViewActivty.class, "data", "https://example.com/promo/tea", "title", "好茶推荐");
        Shop.tapItem(tools, 0);
        assertOpened(MallList.class, "mycatid", "1", "name", "水果");
        Shop.tapItem(goods, 0);
        assertOpened(MallShow.class, "id", "24");
        Shop.tapItem(news, 1);
        assertOpened(ArticleShow.class, "id", "2", "catid", "");
    }

    @Test
    public void index123EmptyNewsShowsTheToastAndPullReloads() {
        JSONArray articles = StubServer.data().getJSONArray("articles");
        // Empties the articles before startMain so the first load comes back empty; saved is added
        // back later for the first pull.
        JSONArray saved = (JSONArray) articles.clone();
        articles.clear();
        startMain();
        Shop.until(() -> Shop.toasted("抱歉，暂无相关数据"));
        articles.addAll(saved);
        RefreshListView list = in(second, R.id.refresh_lv);
        AdapterView<?> news = in(second, R.id.sy_news_lv);
        Shop.drag(list, 100, 20, 100, 400);
        Shop.until(() -> news.getChildCount() == 4);
        articles.clear();
        // Counting toasts before the second pull makes the check wait for a new toast, not the one
        // from the first empty load.
        int toasts = ShadowToast.shownToastCount();
        Shop.drag(list, 100, 20, 100, 400);
        Shop.until(() -> ShadowToast.shownToastCount() > toasts);
        // Row 1 still opens article 2 after the empty pull, so the rows from the earlier pull were
        // kept.
        Shop.tapItem(news, 1);
        assertOpened(ArticleShow.class, "id", "2", "catid", "");
    }
}
