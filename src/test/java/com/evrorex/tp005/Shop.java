package com.evrorex.tp005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrorex21829ys.templte.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Test helpers: the stub server, waiting for its replies, reading screens. */
public final class Shop {

    /** Starts the stub server on the port of the app's api_url setting (once per JVM). */
    public static void server() {
        StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        server();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, where the replies arrive, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets replies arrive for a while, for checks that nothing happens. */
    public static void idle(int millis) {
        for (int waited = 0; waited < millis; waited += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger moved over the view from (x0, y0) to (x1, y1) in ten steps, then lifted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, 0, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, down, i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, down, 10, MotionEvent.ACTION_UP, x1, y1);
    }

    /** A swipe across a pager (low in it, clear of a banner) to the next or previous page, left to settle. */
    public static void swipe(View pager, boolean forward) {
        float w = pager.getWidth();
        float y = pager.getHeight() * 0.8f;
        drag(pager, forward ? w * 0.9f : w * 0.1f, y, forward ? w * 0.1f : w * 0.9f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, int step, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + step * 10L, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The texts of all shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps item {@code position} of a list or grid the way a touch does. */
    public static void tapItem(AdapterView<?> list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    /** The activity that the last tap started, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts that the last tap opened {@code type} with these extras (name, value, ...). */
    public static void assertOpened(Activity activity, Class<?> type, String... extras) {
        Intent intent = started(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }
}
