/*
 * Shows one product's details. initData asks for the item whose id arrived in the launching
 * intent, and onfinish fills the title, price, introduction and picture from the JSON reply.
 * onfinish writes into the views looked up in initView, so those lookups must already have run.
 */
package com.evrorex.tp005.mall;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.base.BaseActivity;
import com.evrorex.tp005.utils.MCResource;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

/**
 * 商品详情：标题、价格、图片、简介。
 */
public class MallShow extends BaseActivity {
    private ImageView thumb;
    private TextView title, price, intro;

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("mall_show"));
    }

    @Override
    protected void initView() {
        thumb = (ImageView) findViewById(gRes.getViewId("thumb"));
        title = (TextView) findViewById(gRes.getViewId("title"));
        price = (TextView) findViewById(gRes.getViewId("price"));
        intro = (TextView) findViewById(gRes.getViewId("intro"));
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("act", "show");
        params.put("mid", "16");
        // The id comes from the intent extra "id", which SerchFylist sets from the tapped result;
        // the request is tagged "show".
        params.put("itemid", getIntent().getStringExtra("id"));
        setRequst(params, "show");
    }

    @Override
    protected void onfinish(String content, String threadName) {
        try {
            // Any exception while parsing or filling the views lands in the catch, which logs it
            // and shows the no-data toast; fields set before the failure keep their new text.
            MallBean bean = JSON.parseObject(content, MallBean.class);
            title.setText(bean.title);
            price.setText("¥" + bean.price);
            intro.setText(bean.introduce);
            // valueOf turns a null or empty thumb into null, so Picasso shows defaultbj instead of
            // throwing; the same drawable is used when loading fails.
            Picasso.with(context).load(MCResource.valueOf(bean.thumb))
                    .placeholder(gRes.getDrawableId("defaultbj"))
                    .error(gRes.getDrawableId("defaultbj"))
                    .into(thumb);
        } catch (Exception e) {
            e.printStackTrace();
            alertToast("抱歉，暂无相关数据");
        }
    }
}
