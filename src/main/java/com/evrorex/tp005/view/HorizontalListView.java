/*
 * Lays adapter views side by side in one row and scrolls them by horizontal drag. Any adapter
 * change discards every child and asks the adapter for fresh views, with no recycling. track
 * watches each gesture and switches to dragging once movement is clearly horizontal.
 * onInterceptTouchEvent then takes the gesture from the children, and onTouchEvent scrolls scrollX
 * within the content width recorded in onLayout. A release with no drag is hit-tested in clickAt
 * and reported as an item click.
 */
package com.evrorex.tp005.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表，条目少，不做复用
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Right edge of the last child plus right padding. It is set in each onLayout and bounds
     * scrolling through maxScroll.
     */
    private int contentWidth;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * X position at which scrolling was last applied. It carries the sub-pixel remainder from one
     * move to the next.
     */
    private float lastX;
    /**
     * True once a horizontal drag has begun. It is cleared on down, up and cancel.
     */
    private boolean dragging;

    /**
     * Both data changes and invalidation rebuild all children from the adapter.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Scrolling is reset to the start, since the old offset may lie past the end of the new
        // content.
        scrollTo(0, 0);
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        // The in-layout remove and add calls avoid a layout request per child; a single
        // requestLayout follows the loop.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // The convertView argument is always null, so every rebuild creates new views.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingV = getPaddingTop() + getPaddingBottom();
        // The UNSPECIFIED width spec lets each child take its natural width however narrow this
        // view is; heights follow the parent spec minus vertical padding.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingV, child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // For example, children 100 and 150 wide with 10 padding on each side need 270. Under an
        // exact 200 spec the view measures 200, and the remaining 70 is reached by scrolling.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + paddingV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // With the example above, contentWidth is 270. When content shrinks, a scroll offset
        // beyond the new limit is pulled back.
        contentWidth = x + getPaddingRight();
        if (getScrollX() > maxScroll()) {
            scrollTo(maxScroll(), 0);
        }
    }

    private int maxScroll() {
        // The result is 0 when the content fits, so scrollToClamped then keeps the view at the
        // start.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToClamped(int x) {
        scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A drag starts only after the finger has moved farther than the slop and more sideways
        // than up or down. Mostly vertical gestures never start one here.
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            // Starting from the current x keeps the content from jumping by the slop distance
            // already travelled.
            lastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                // This stops ancestors, such as a vertical scroller, from taking over the gesture
                // while dragging.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    // 按下时记下位置，横向移动超过 touchSlop 后开始拖动
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfNeeded(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Returning true once dragging sends the rest of the gesture to onTouchEvent. Taps still
        // reach the children because the down event is never intercepted.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A finger moving left gives a positive dx, which raises scrollX and moves the
                    // content left.
                    int dx = (int) (lastX - ev.getX());
                    scrollToClamped(getScrollX() + dx);
                    // Only the whole pixels applied are subtracted. For example, lastX 100 and x
                    // 97.6 give dx 2 and lastX 98, leaving 0.4 for the next move.
                    lastX -= dx;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    clickAt(ev.getX(), ev.getY());
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Always consuming keeps the gesture coming here even when no child handled the down
        // event.
        return true;
    }

    private void clickAt(float x, float y) {
        if (adapter == null) {
            return;
        }
        // Scroll offsets are added because children keep their layout positions while scrolling
        // only shifts drawing. For example, with 10 padding and scrollX 70, a tap at x 50 is
        // content x 120, which is inside the second child (110 to 260).
        int cx = (int) x + getScrollX();
        int cy = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
                // The child index equals the adapter position, because rebuild adds exactly one
                // child per item in order.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
