/*
 * Looks up resource ids by name through reflection on the generated R classes. A name with no
 * matching field yields 0.
 */
package com.evrorex.tp005.utils;

import android.content.Context;

import com.evrorex21829ys.templte.R;

/**
 * 按名称取资源 id。读取生成的 R 类，所以在 Activity 构造时（尚无 base context）也能用。
 */
public class MCResource {
    private static MCResource instance;

    public static MCResource getInstance(Context context) {
        // The context argument is not used, and every call returns the same lazily created
        // instance.
        if (instance == null) {
            instance = new MCResource();
        }
        return instance;
    }

    public int getLayoutId(String name) {
        return getId(R.layout.class, name);
    }

    public int getViewId(String name) {
        return getId(R.id.class, name);
    }

    public int getDrawableId(String name) {
        return getId(R.drawable.class, name);
    }

    /**
     * 图片地址交给 Picasso：空地址返回 null，Picasso 便显示占位图（load("") 会抛异常）。
     */
    public static String valueOf(String thumb) {
        if (thumb == null || thumb.equals("")) {
            return null;
        }
        return thumb;
    }

    private static int getId(Class<?> type, String name) {
        try {
            // Reads the static int field with that name, for example R.layout.mall_show. Any
            // exception, such as a missing field, gives 0.
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
