/*
 * Adds pull-to-refresh and load-more to a ListView: a TextView header whose top padding sets how
 * much of it shows, and a footer text shown while more items load. A DOWN notes the start Y and
 * whether the list is at its top, later moves at the top become a header pull, and lifting at full
 * header height calls the refresh listener. The header then stays open, and touches skip the pull
 * logic, until onRefreshComplete. onScroll calls the load-more listener once the last item shows,
 * and not again until onLoadMoreComplete.
 */
package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * DONE means the header is hidden, PULL means it shows below full height, RELEASE means full
     * height is reached and lifting refreshes, and REFRESHING holds it open until
     * onRefreshComplete.
     */
    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;
    // 手指移动距离与头部露出高度之比
    private static final int RATIO = 2;

    private TextView headerView;
    private TextView footerView;
    /**
     * Height of the header with its text and both paddings, measured once in init; a pull that
     * reaches it switches PULL to RELEASE.
     */
    private int headerHeight;
    private int headerPadding;
    private int touchSlop;

    private int state = DONE;
    /**
     * Whether startY is a usable origin for a pull, that is, it was taken while the list was at
     * its top.
     */
    private boolean recording;
    private float startY;

    private boolean canLoadMore = true;
    /**
     * Set from the load-more call until onLoadMoreComplete, so the listener is not called a second
     * time meanwhile.
     */
    private boolean loading;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private ScrollViewListener scrollViewListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerPadding = (int) (15 * density);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        headerView.setPadding(0, headerPadding, 0, headerPadding);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Measured unconstrained before the header is attached, to learn its natural height for
        // headerHeight.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        showHeader(0);
        addHeaderView(headerView, null, false);

        // The text sits in a wrapper, so hiding it with GONE leaves a zero-height footer while the
        // footer itself stays added.
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("加载中...");
        footerView.setPadding(0, headerPadding, 0, headerPadding);
        footerView.setVisibility(View.GONE);
        footer.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list is its own scroll listener and load-more depends on it, so outside code
        // observes scrolls through ScrollViewListener instead of replacing it.
        setOnScrollListener(this);
    }

    /**
     * 头部露出 visible 像素，0 为完全隐藏
     */
    private void showHeader(int visible) {
        // Height is top padding + text + bottom padding, and headerHeight = text +
        // 2·headerPadding, so the height equals visible; visible 0 gives a top padding of -(text +
        // headerPadding), which cancels the rest.
        headerView.setPadding(0, visible - headerHeight + headerPadding, 0, headerPadding);
    }

    private void hideHeader() {
        state = DONE;
        headerView.setText("下拉刷新");
        showHeader(0);
    }

    /**
     * True when the first item is shown and its top is not above the list's top padding; an empty
     * list counts as being at the top.
     */
    private boolean atTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop();
    }

    /**
     * Feeds a copy with the given action to the plain ListView handling, skipping the pull logic
     * and leaving the caller's event unchanged.
     */
    private void sendToList(MotionEvent ev, int action) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.onTouchEvent(event);
        event.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Also recorded here because a DOWN that a child consumes never reaches onTouchEvent,
        // while the later moves can.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            recording = atTop();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener == null || state == REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                recording = atTop();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (state == DONE) {
                    if (!atTop()) {
                        recording = false;
                        break;
                    }
                    // The list has just reached its top mid-gesture, so the pull is measured from
                    // here and not from the DOWN.
                    if (!recording) {
                        recording = true;
                        startY = y;
                        break;
                    }
                    if (y - startY <= touchSlop) {
                        break;
                    }
                    // 开始下拉，列表本身不再处理这次手势
                    state = PULL;
                    // CANCEL ends the list's own scroll and press tracking for this gesture, since
                    // the moves are consumed from now on.
                    sendToList(ev, MotionEvent.ACTION_CANCEL);
                }
                // The header shows half the finger travel: 120 px down gives 60 px.
                int visible = (int) ((y - startY) / RATIO);
                if (visible <= 0) {
                    // The finger is back above the start, so the header retracts and a fresh DOWN
                    // lets the list scroll normally from this point.
                    hideHeader();
                    sendToList(ev, MotionEvent.ACTION_DOWN);
                    break;
                }
                state = visible >= headerHeight ? RELEASE : PULL;
                headerView.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                showHeader(visible);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                // Only a lift past full height refreshes; a CANCEL in RELEASE retracts the header
                // instead.
                if (state == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    state = REFRESHING;
                    headerView.setText("正在刷新");
                    showHeader(headerHeight);
                    refreshListener.onRefresh();
                    return true;
                }
                // In PULL, or in RELEASE on a cancel, the header retracts and the event is
                // consumed without reaching the list.
                if (state != DONE) {
                    hideHeader();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The owner must call this when the refresh ends; until then the header stays open and touches
     * skip the pull logic.
     */
    public void onRefreshComplete() {
        hideHeader();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Header, 10 rows and footer make a total of 12; with the first at 3 and 9 visible, the
        // sum reaches 12 and the listener fires. firstVisibleItem > 0 keeps a list that fits on
        // screen from loading more.
        if (canLoadMore && loadListener != null && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem > 0) {
            loading = true;
            footerView.setVisibility(View.VISIBLE);
            loadListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Turning it off also clears a pending load and hides the footer.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            onLoadMoreComplete();
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ScrollViewListener {
        void onScrollChanged(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
