package com.evrorex.tp005;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stub server and prints what the screen shows.
 * Not a test: run it with {@code mvn -q test -Dtest=Start [-Dstart.activity=pager.Mall3]}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "index.MainActivity");
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.evrorex.tp005." + name);
        Activity activity = Shop.start(type, new Intent());
        Shop.idle(3000);
        System.out.println("== " + name);
        for (String text : Shop.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
