/*
 * Searches products by keyword and lists the results. Tapping search sends a list request for the
 * trimmed keyword. onfinish replaces goodsList with the parsed reply and shows one "title  ¥price"
 * row per product. A row tap opens MallShow for the product at the same index. Row order and
 * goodsList order are the same because both come from the same loop.
 */
package com.evrorex.tp005.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.base.BaseActivity;
import com.evrorex.tp005.mall.MallBean;
import com.evrorex.tp005.mall.MallShow;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品：按关键词查标题，点击结果打开商品详情。
 */
public class SerchFylist extends BaseActivity {
    private EditText kw;
    private TextView search;
    private ListView list;
    private List<MallBean> goodsList = new ArrayList<MallBean>();

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("serch_fylist"));
    }

    @Override
    protected void initView() {
        kw = (EditText) findViewById(gRes.getViewId("kw"));
        search = (TextView) findViewById(gRes.getViewId("search"));
        list = (ListView) findViewById(gRes.getViewId("list"));
    }

    @Override
    protected void setOnClickListener() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("act", "list");
                params.put("mid", "16");
                // Surrounding spaces are removed, so "  tea " is sent as "tea".
                params.put("kw", kw.getText().toString().trim());
                // Only the first page is requested, 20 items at most, so a search never lists more
                // than 20 rows.
                params.put("page", "1");
                params.put("pagenum", "20");
                setRequst(params, "search");
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MallShow.class);
                intent.putExtra("id", goodsList.get(position).itemid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onfinish(String content, String threadName) {
        // The list is replaced rather than appended to, so each search drops the earlier results
        // that the item listener indexes into.
        goodsList = JSON.parseArray(content, MallBean.class);
        List<String> titles = new ArrayList<String>();
        for (MallBean bean : goodsList) {
            titles.add(bean.title + "  ¥" + bean.price);
        }
        // A new adapter is set even when there are no titles, which clears the rows of the last
        // search before the toast.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        if (titles.isEmpty()) {
            alertToast("抱歉，暂无相关数据");
        }
    }
}
