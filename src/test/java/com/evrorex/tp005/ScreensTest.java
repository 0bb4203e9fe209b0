/*
 * Opens the goods, article, store, web page and search screens with intent extras, letting
 * Shop.start bring up the stub server. Shop.until then runs the main looper until each reply has
 * arrived, and the assertions compare the shown texts with the stub's data for those ids.
 */
package com.evrorex.tp005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.tp005.Article.ArticleShow;
import com.evrorex.tp005.enterprise.EnterpriseShow;
import com.evrorex.tp005.mall.MallShow;
import com.evrorex.tp005.other.SerchFylist;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;

/** The detail, web and search screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The toast that the screens show when a reply holds no data.
     */
    private static final String NONE = "抱歉，暂无相关数据";

    /**
     * Takes extras as name, value pairs, so with("id", "1", "catid", "") puts two extras; an odd
     * count throws on the missing value.
     */
    private static Intent with(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Returns the list right after tapping search, before the reply has filled it, so callers must
     * wait.
     */
    private static ListView search(SerchFylist screen, String keyword) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        ((EditText) screen.findViewById(R.id.kw)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
        return list;
    }

    @Test
    public void goodsShowsTitlePriceAndIntro() {
        MallShow screen = Shop.start(MallShow.class, with("id", "3"));
        // The reply arrives asynchronously; an empty title means it has not come yet.
        Shop.until(() -> text(screen, R.id.title).length() > 0);
        assertEquals("赣南脐橙", text(screen, R.id.title).getText().toString());
        assertEquals("¥25.90", text(screen, R.id.price).getText().toString());
        assertEquals("赣南脐橙，广州发货，当季新鲜，产地直供", text(screen, R.id.intro).getText().toString());
    }

    @Test
    public void emptyReplyToastsNoData() {
        // Id 999 gets an empty reply: the no-data toast shows and the title stays empty.
        MallShow screen = Shop.start(MallShow.class, with("id", "999"));
        Shop.until(() -> Shop.toasted(NONE));
        assertEquals("", text(screen, R.id.title).getText().toString());
    }

    @Test
    public void articleShowsTitleDateAndText() {
        ArticleShow screen = Shop.start(ArticleShow.class, with("id", "1", "catid", ""));
        Shop.until(() -> text(screen, R.id.title).length() > 0);
        assertEquals("冬季吃水果的五个小建议", text(screen, R.id.title).getText().toString());
        // The expected day is computed in the JVM's default time zone, so it follows the zone the
        // test runs in.
        String day = Instant.ofEpochSecond(1797550200L).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        assertEquals(day, text(screen, R.id.time).getText().toString());
        assertTrue(text(screen, R.id.content).getText().toString()
                .contains("冬季气温低，水果可以稍微放置至室温再吃，少量多次，注意搭配。"));
    }

    @Test
    public void storeShowsCompanyAndNewest() {
        EnterpriseShow screen = Shop.start(EnterpriseShow.class, with("id", "101"));
        Shop.until(() -> text(screen, R.id.company).length() > 0);
        assertEquals("绿源生鲜专营店", text(screen, R.id.company).getText().toString());
        assertEquals("有机苹果", text(screen, R.id.new_title).getText().toString());
    }

    @Test
    public void webPageShowsTitleAndLoadsData() {
        WebViewActivty screen = Shop.start(WebViewActivty.class,
                with("title", "扫码结果", "data", "https://example.com/scan/42.html"));
        // No wait is needed here: the title is already shown once setup returns.
        assertEquals("扫码结果", text(screen, R.id.title).getText().toString());
        WebView web = (WebView) screen.findViewById(R.id.web);
        // The Robolectric shadow records the last URL the WebView was asked to load.
        assertEquals("https://example.com/scan/42.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchListsMatchesAndOpensTheTappedOne() {
        SerchFylist screen = Shop.start(SerchFylist.class, new Intent());
        ListView list = search(screen, "橙");
        Shop.until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("赣南脐橙  ¥25.90", "鲜榨橙汁  ¥13.50"), Shop.texts(list));
        // Position 1 is the second match, 鲜榨橙汁, which opens the goods screen with id 22.
        Shop.tapItem(list, 1);
        Shop.assertOpened(screen, MallShow.class, "id", "22");
    }

    @Test
    public void searchWithoutMatchToastsNoData() {
        SerchFylist screen = Shop.start(SerchFylist.class, new Intent());
        ListView list = search(screen, "无此商品");
        // An unmatched search still sets an adapter, one with no items, so its arrival marks the
        // reply.
        Shop.until(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(Shop.toasted(NONE));
    }
}
