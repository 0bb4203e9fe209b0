/*
 * Lists the saved cart lines. The JSONArray returned by cart() is read once in initData and turned
 * into one text row per line. When the array is empty, the list is cleared and a toast is shown.
 */
package com.evrorex.tp005.shoppingcart;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：列出 addcart 存下的商品（标题、价格、数量）。
 */
public class ShoppingCart extends BaseActivity {
    private ListView list;

    @Override
    protected void setContentView() {
        setContentView(gRes.getLayoutId("shopping_cart"));
    }

    @Override
    protected void initView() {
        list = (ListView) findViewById(gRes.getViewId("list"));
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void initData() {
        JSONArray lines = cart();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // getIntValue gives 0 for a missing count. For example,
            // {"title":"Tea","price":"12","count":3} shows as "Tea  ¥12  ×3".
            rows.add(line.getString("title") + "  ¥" + line.getString("price") + "  ×" + line.getIntValue("count"));
        }
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        if (rows.isEmpty()) {
            alertToast("抱歉，暂无相关数据");
        }
    }
}
