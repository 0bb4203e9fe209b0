/*
 * Adapter base that holds the caller's list by reference, so changes to that list followed by
 * notifyDataSetChanged appear in the view. Item ids are simply positions, and subclasses only
 * supply getView.
 */
package com.evrorex.tp005.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：条目数、条目与 id 取自列表，子类只写 getView。
 */
public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {
    protected List<T> rootMdatas;
    protected Context context;

    public MyBaseAdapter(List<T> rootMdatas, Context context) {
        this.rootMdatas = rootMdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rootMdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return rootMdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
