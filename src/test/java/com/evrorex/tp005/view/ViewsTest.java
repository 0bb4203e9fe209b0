/*
 * Tests the custom widgets on their own inside a bare Robolectric Activity: RefreshListView's pull
 * and load-more, LoopViewPager's wrap-around, and HorizontalListView's tap reporting. Each test
 * builds its widget, sets it as the content with show(), and drives it with Shop gestures or
 * selections. The shared events list records listener calls so that the count and order can be
 * asserted. RefreshListView logs 1 for a refresh and 2 for a load-more; the pager and list tests
 * log positions and ids.
 */
package com.evrorex.tp005.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrorex.tp005.Shop;
import com.evrorex.tp005.looppager.LoopViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so every test starts with this list empty.
     */
    private final List<Integer> events = new ArrayList<Integer>();

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume and makes it visible, so
        // views set as its content get measured and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle() {
        // Runs every task queued on the main looper, such as posted layout and scroll callbacks,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(View view) {
        activity.setContentView(view);
        idle();
    }

    private BaseAdapter rows(final int count) {
        return new BaseAdapter() {
            public int getCount() { return count; }
            public Object getItem(int position) { return position; }
            // Ids are 100 + position so a reported id can be told apart from a position, as 103
            // for row 3.
            public long getItemId(int position) { return 100 + position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(activity);
                tv.setText("行" + position);
                tv.setWidth(100);
                tv.setHeight(100);
                return tv;
            }
        };
    }

    private RefreshListView list(int count) {
        RefreshListView list = new RefreshListView(activity);
        list.setAdapter(rows(count));
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            public void onRefresh() { events.add(1); }
        });
        list.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
            public void onLoadMore() { events.add(2); }
        });
        show(list);
        return list;
    }

    @Test
    public void pullRefreshesOnceUntilComplete() {
        RefreshListView list = list(3);
        // A 20 px pull (from y 50 to 70) is too short to refresh. The 350 px pull refreshes once,
        // and a repeat before onRefreshComplete adds nothing.
        Shop.drag(list, 100, 50, 100, 70);
        assertEquals(0, events.size());
        Shop.drag(list, 100, 50, 100, 400);
        assertEquals(1, events.size());
        Shop.drag(list, 100, 50, 100, 400);
        assertEquals(1, events.size());
        list.onRefreshComplete();
        idle();
        Shop.drag(list, 100, 50, 100, 400);
        assertEquals(2, events.size());
    }

    @Test
    public void loadMoreOncePerCompleteAndNeverWhenOff() {
        RefreshListView list = list(50);
        assertEquals(0, events.size());
        // With 50 rows, selecting the last one (49) fires one load. Going back to 30 and down
        // again fires nothing until onLoadMoreComplete, and nothing at all once
        // setCanLoadMore(false) is set.
        list.setSelection(49);
        idle();
        assertEquals(1, events.size());
        list.setSelection(30);
        idle();
        list.setSelection(49);
        idle();
        assertEquals(1, events.size());
        list.onLoadMoreComplete();
        list.setSelection(30);
        idle();
        list.setSelection(49);
        idle();
        assertEquals(2, events.size());
        // The second event must be a load-more (2), not a refresh.
        assertEquals(Integer.valueOf(2), events.get(1));
        list.setCanLoadMore(false);
        list.setSelection(30);
        idle();
        list.setSelection(49);
        idle();
        assertEquals(2, events.size());
    }

    @Test
    public void loopPagerWrapsBothWays() {
        final List<Integer> instantiated = new ArrayList<Integer>();
        LoopViewPager pager = new LoopViewPager(activity);
        pager.setOffscreenPageLimit(2);
        pager.setBoundaryCaching(true);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) { events.add(position); }
        });
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public void destroyItem(ViewGroup container, int position, Object object) { }
            public Object instantiateItem(ViewGroup container, int position) {
                instantiated.add(position);
                TextView tv = new TextView(activity);
                container.addView(tv);
                return tv;
            }
        });
        show(pager);
        int w = pager.getWidth();
        assertTrue(w > 0);
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(2, false);
        idle();
        assertEquals(2, pager.getCurrentItem());
        Shop.swipe(pager, true);
        // Forward from the last page wraps to 0, and back wraps to 2. The offsets put item n at (n
        // + 1) × w: item 0 at w and item 2 at 3w, with one width in front of item 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(w, pager.getScrollX());
        Shop.swipe(pager, false);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3 * w, pager.getScrollX());
        // The listener hears only real positions, one per move: the jump to 2, then 0, then 2.
        assertEquals("[2, 0, 2]", events.toString());
        // The adapter is never asked for a position outside 0 to 2, even for the boundary pages.
        for (int position : instantiated) {
            assertTrue(position >= 0 && position < 3);
        }
    }

    @Test
    public void horizontalListReportsTappedItem() {
        HorizontalListView hlv = new HorizontalListView(activity);
        hlv.setAdapter(rows(8));
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                events.add(position);
                events.add((int) id);
            }
        });
        show(hlv);
        // A leftward drag from x 250 to x 50 must scroll the list so that scrollX is positive.
        Shop.drag(hlv, 250, 50, 50, 50);
        assertTrue(hlv.getScrollX() > 0);
        View child = hlv.getChildAt(3);
        // Child 3's centre in touch coordinates: its layout left plus half its width, minus the
        // current horizontal scroll.
        float x = child.getLeft() + child.getWidth() / 2f - hlv.getScrollX();
        float y = child.getTop() + child.getHeight() / 2f;
        Shop.drag(hlv, x, y, x, y);
        // Position 3 and id 103 (100 + 3, from rows()) must be reported once each.
        assertEquals("[3, 103]", events.toString());
    }
}
