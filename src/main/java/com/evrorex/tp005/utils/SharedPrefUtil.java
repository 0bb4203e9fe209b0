/*
 * Opens one app-private preferences file by name when constructed. It then reads string values
 * from that file, returning the caller's default when a key is absent.
 */
package com.evrorex.tp005.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    private SharedPreferences sp;

    public SharedPrefUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
