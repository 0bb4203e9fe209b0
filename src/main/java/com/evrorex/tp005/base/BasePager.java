/*
 * One swipeable page of the home screen, built on a Context rather than being an Activity. The
 * host takes its View from initView and then calls setOnclick. Requests go through
 * BaseActivity.send with this pager as the asker, so replies come back to this pager's onfinish
 * with their tag.
 */
package com.evrorex.tp005.base;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrorex.tp005.utils.MCResource;
import com.loopj.android.http.RequestParams;

/**
 * 首页中的一页：由 Activity 创建，initView 给出页面的 View。
 */
public abstract class BasePager {
    public Context context;
    public MCResource gRes;

    public BasePager(Context context) {
        this.context = context;
        gRes = MCResource.getInstance(context);
    }

    public abstract View initView();

    public abstract void inData(int position);

    public abstract void setOnclick();

    protected void onfinish(String content, String threadName) {
    }

    public void setRequst(RequestParams params, String threadName) {
        // The context must be able to resolve the api_url string and show toasts, because send
        // uses it for both.
        BaseActivity.send(context, params, threadName, this);
    }

    public void alertToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
