/*
 * Shows one news article. initData asks the server for the item whose id arrived as the "id"
 * Intent extra, and onfinish fills the title, date and body views from the JSON reply.
 * BaseActivity.onCreate runs initView before initData, so the three TextViews are bound before any
 * reply can arrive. A failure in parsing or binding is caught as a whole and shown as a single
 * toast.
 */
package com.evrorex.tp005.Article;

import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 资讯详情：标题、日期、正文。
 */
public class ArticleShow extends BaseActivity {
    private TextView title, time, content;

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("article_show"));
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(gRes.getViewId("title"));
        time = (TextView) findViewById(gRes.getViewId("time"));
        content = (TextView) findViewById(gRes.getViewId("content"));
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("act", "show");
        params.put("mid", "21");
        params.put("itemid", getIntent().getStringExtra("id"));
        setRequst(params, "show");
    }

    @Override
    protected void onfinish(String body, String threadName) {
        try {
            // The reply is read as one JSON object with the keys title, addtime and content.
            JSONObject article = JSON.parseObject(body);
            title.setText(article.getString("title"));
            // addtime is in seconds, so it is multiplied by 1000 to give the milliseconds Date
            // expects. fastjson's getLongValue yields 0 when the key is missing.
            time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(article.getLongValue("addtime") * 1000L)));
            // The body is parsed as HTML, so its tags render as styled text instead of showing
            // literally.
            content.setText(Html.fromHtml(article.getString("content")));
        } catch (Exception e) {
            e.printStackTrace();
            alertToast("抱歉，暂无相关数据");
        }
    }
}
