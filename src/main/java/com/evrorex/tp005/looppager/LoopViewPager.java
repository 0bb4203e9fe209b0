/*
 * Wraps the caller's adapter in LoopAdapter, which adds two extra positions and maps each internal
 * position back to a real one. The getters, setters and callbacks convert between the two, so
 * outside code sees only real positions. The inner listener is installed on the base class at
 * construction, while an outside listener is stored and fed translated positions. When the pager
 * settles on an extra end page, a posted jumpTask moves it without animation to the real page that
 * page copies.
 */
package com.evrorex.tp005.looppager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首尾相连的ViewPager（轮播）。内部在两端各多放一页：位置0显示最后一页，位置n+1显示第一页，
 * 停在这两页上时无动画跳回对应的真实页。对外的位置都是真实位置。
 */
public class LoopViewPager extends ViewPager {
    private LoopAdapter loopAdapter;
    private OnPageChangeListener outerListener;
    /**
     * When true, the views at positions 0 and n+1 are kept on destroy and returned on the next
     * instantiate instead of being rebuilt by the inner adapter.
     */
    private boolean boundaryCaching;
    /**
     * Set only during arrowScroll, so that setCurrentItem treats its argument as an internal
     * position and does not add 1.
     */
    private boolean innerMove;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Last real position reported outward. It suppresses a repeat onPageSelected when a jump lands
     * on the same real page: with n=3, internal 4 and then internal 1 both map to real 0.
     */
    private int lastReal = -1;

    private Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            jumpIfBoundary();
        }
    };

    private OnPageChangeListener innerListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (outerListener != null && loopAdapter != null) {
                outerListener.onPageScrolled(loopAdapter.toReal(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (loopAdapter == null) {
                return;
            }
            int real = loopAdapter.toReal(position);
            if (real != lastReal) {
                lastReal = real;
                if (outerListener != null) {
                    outerListener.onPageSelected(real);
                }
            }
            // A selection made while idle, such as setCurrentItem without animation, brings no
            // later state change, so the jump is posted here instead.
            if (scrollState == SCROLL_STATE_IDLE && loopAdapter.isBoundary(position)) {
                postJump();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            // Settling to idle is the moment an extra end page may need swapping for its real
            // page.
            if (state == SCROLL_STATE_IDLE) {
                postJump();
            }
            if (outerListener != null) {
                outerListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // Calls super directly, because this class's own override only stores the outer listener.
        super.setOnPageChangeListener(innerListener);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(innerListener);
    }

    private void postJump() {
        // Removing the task first keeps at most one jump pending, so several triggers in one frame
        // collapse into one.
        removeCallbacks(jumpTask);
        // Posting defers the jump until the current callback returns, so the base class is not
        // re-entered mid-dispatch.
        post(jumpTask);
    }

    // 停在两端多出的页上时，无动画跳到它所复制的真实页
    private void jumpIfBoundary() {
        // Idle is checked again because a new drag may have begun after the task was posted.
        if (loopAdapter == null || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int current = super.getCurrentItem();
        if (loopAdapter.getRealCount() > 0 && loopAdapter.isBoundary(current)) {
            // With n=3, internal 0 maps to real 2 and moves to internal 3, and internal 4 maps to
            // real 0 and moves to internal 1.
            super.setCurrentItem(loopAdapter.toReal(current) + 1, false);
        }
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Matches the starting real page 0 at internal 1.
        lastReal = 0;
        if (loopAdapter != null && loopAdapter.getRealCount() > 0) {
            // Starts on internal 1, the first real page, so the copy at 0 is already there to
            // swipe back onto.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's adapter, not the wrapper, so outside code never sees the extra
        // pages.
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    @Override
    public int getCurrentItem() {
        // With n=3, internal positions 0 to 4 read as real 2, 0, 1, 2, 0.
        return loopAdapter == null ? super.getCurrentItem() : loopAdapter.toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Outside callers pass real positions, which are shifted by 1: real 2 becomes internal 3.
        super.setCurrentItem(loopAdapter == null || innerMove ? item : item + 1, smoothScroll);
    }

    @Override
    public boolean arrowScroll(int direction) {
        // 翻页键经由 setCurrentItem 传入的是内部位置
        innerMove = true;
        try {
            return super.arrowScroll(direction);
        } finally {
            // finally clears the flag even if scrolling throws, so later outside calls are shifted
            // again.
            innerMove = false;
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is only stored. The base class keeps innerListener, which forwards
        // translated positions here.
        outerListener = listener;
    }

    private class LoopAdapter extends PagerAdapter {
        private PagerAdapter adapter;
        private SparseArray<Object> cache = new SparseArray<Object>();

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        int getRealCount() {
            return adapter.getCount();
        }

        int toReal(int position) {
            int n = getRealCount();
            // An empty inner adapter maps every position to 0, which also avoids a modulo by zero.
            if (n == 0) {
                return 0;
            }
            // Subtracting 1 undoes the leading extra page, and % n wraps the trailing one. Java's
            // % can be negative, so position 0 gives -1, which is corrected to n-1.
            int real = (position - 1) % n;
            return real < 0 ? real + n : real;
        }

        boolean isBoundary(int position) {
            return position == 0 || position == getRealCount() + 1;
        }

        @Override
        public int getCount() {
            int n = getRealCount();
            // Zero stays zero, so an empty pager gets no extra pages. Otherwise the count is n+2:
            // 3 real pages become 5.
            return n == 0 ? 0 : n + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view is handed out once and then removed, so the same object is never
            // returned for two live positions.
            if (boundaryCaching && isBoundary(position)) {
                Object cached = cache.get(position);
                if (cached != null) {
                    cache.remove(position);
                    return cached;
                }
            }
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (boundaryCaching && isBoundary(position)) {
                // The inner adapter is not told about this destroy, so the view stays available
                // for reuse at that end.
                cache.put(position, object);
                return;
            }
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Delegates so that identity checks follow the inner adapter's own rule for the
            // objects it returned.
            return adapter.isViewFromObject(view, object);
        }
    }
}
