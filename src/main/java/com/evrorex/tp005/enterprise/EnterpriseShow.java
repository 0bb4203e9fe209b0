/*
 * Shows one store. initData requests show_store for the user id passed as the "id" Intent extra,
 * and onfinish maps the JSON reply onto EnterpriseBean and fills the name, the latest title and
 * the image. Picasso loads the image through MCResource.valueOf and shows the defaultbj drawable
 * both while loading and on error. Any failure in parsing or binding falls to one toast.
 */
package com.evrorex.tp005.enterprise;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.base.BaseActivity;
import com.evrorex.tp005.utils.MCResource;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

/**
 * 店铺详情：店名、图片、最新动态。
 */
public class EnterpriseShow extends BaseActivity {
    private ImageView thumb;
    private TextView company, new_title;

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("enterprise_show"));
    }

    @Override
    protected void initView() {
        thumb = (ImageView) findViewById(gRes.getViewId("thumb"));
        company = (TextView) findViewById(gRes.getViewId("company"));
        new_title = (TextView) findViewById(gRes.getViewId("new_title"));
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("act", "show_store");
        params.put("userid", getIntent().getStringExtra("id"));
        // onfinish does not check the "store" tag, because this screen sends only this one
        // request.
        setRequst(params, "store");
    }

    @Override
    protected void onfinish(String content, String threadName) {
        try {
            // fastjson matches JSON keys to the public fields by name. Keys with no matching field
            // are ignored.
            EnterpriseBean bean = JSON.parseObject(content, EnterpriseBean.class);
            company.setText(bean.company);
            new_title.setText(bean.new_title);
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
