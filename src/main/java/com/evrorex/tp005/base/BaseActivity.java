/*
 * Base for the app's screens. onCreate runs four hooks in a fixed order. setRequst and send route
 * HTTP GET replies to the requester's onfinish, together with a tag that names the request. One
 * static AsyncHttpClient serves every BaseActivity and BasePager. The class also keeps a shopping
 * cart as a JSON array in SharedPreferences, merging repeat additions by itemid. A scan result
 * that comes back with the scan request code is opened in WebViewActivty.
 */
package com.evrorex.tp005.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex.tp005.utils.MCResource;
import com.evrorex21829ys.templte.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 页面基类：onCreate 依次调用 setContentView、initView、setOnClickListener、initData；
 * setRequst 发请求，回复交给 onfinish(内容, 标签)。
 */
public abstract class BaseActivity extends Activity {
    /** 购物车：存于本机偏好设置中的 JSON 列表 */
    private static final String CART = "cart";
    /**
     * Only results that come back with this request code are treated as scan output in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Static, so it outlives any single Activity and is shared by all screens and pagers that call
     * send.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /** 每个请求用自己的 HttpContext：共用时，同时发出的请求会读到别的请求已释放的连接而失败。 */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * Kept as a field so anonymous callbacks in subclasses can reach the Activity without a
     * qualified this.
     */
    public Context context = this;
    public MCResource gRes = MCResource.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Views must exist before initView looks them up, listeners need the
        // views that initView found, and initData's requests may reply into those views.
        setContentView();
        initView();
        setOnClickListener();
        initData();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void setOnClickListener();

    protected abstract void initData();

    /**
     * The default ignores replies. Subclasses override it and branch on threadName, which is the
     * tag given to setRequst, not a real thread name.
     */
    protected void onfinish(String content, String threadName) {
    }

    public void setRequst(RequestParams params, String threadName) {
        // Passes this as the asker, so send delivers the reply to this Activity's onfinish.
        send(context, params, threadName, this);
    }

    /**
     * 向接口地址发 GET，回复在主线程交给请求方（页面或 BasePager）的 onfinish。
     */
    static void send(final Context context, RequestParams params, final String threadName, final Object asker) {
        // The endpoint comes from the api_url string resource, and params become the query string
        // of the GET.
        client.get(context.getString(R.string.api_url), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The asker must be a BasePager or a BaseActivity. Any other type fails the cast
                // in the else branch.
                if (asker instanceof BasePager) {
                    ((BasePager) asker).onfinish(responseString, threadName);
                } else {
                    ((BaseActivity) asker).onfinish(responseString, threadName);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the user only sees a toast, and onfinish is not called.
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void alertToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹窗打开时调暗背后的页面，关闭时恢复为 1。
     */
    public void backgroundAlpha(float bgAlpha) {
        // Setting alpha on the window's attributes dims the whole Activity window. Callers pass 1f
        // to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 加入购物车：同一商品再次加入时数量加一。
     */
    public void addcart(String itemid, String title, String price, String thumb, String a1, String a2, String a3,
                        String p1, String p2, String p3, String n1, String n2, String n3,
                        String attrname1, String attrname2, String attrname3,
                        String attrid1, String attrid2, String attrid3) {
        // Each call reads the whole cart from preferences, changes it and writes it back, so no
        // copy is held between calls.
        JSONArray lines = cart();
        JSONObject line = null;
        // Linear scan by itemid. If duplicate lines were stored, the last match is the one
        // updated.
        for (int i = 0; i < lines.size(); i++) {
            if (itemid.equals(lines.getJSONObject(i).getString("itemid"))) {
                line = lines.getJSONObject(i);
            }
        }
        // For a new item, the 19 arguments are copied under keys of the same names. names and
        // values must stay aligned index for index.
        if (line == null) {
            String[] names = {"itemid", "title", "price", "thumb", "a1", "a2", "a3", "p1", "p2", "p3", "n1", "n2", "n3",
                    "attrname1", "attrname2", "attrname3", "attrid1", "attrid2", "attrid3"};
            String[] values = {itemid, title, price, thumb, a1, a2, a3, p1, p2, p3, n1, n2, n3,
                    attrname1, attrname2, attrname3, attrid1, attrid2, attrid3};
            line = new JSONObject();
            for (int i = 0; i < names.length; i++) {
                line.put(names[i], values[i]);
            }
            lines.add(line);
        }
        // getIntValue gives 0 for a missing key, so a new line starts at 1. An existing line with
        // count 2 becomes 3.
        line.put("count", line.getIntValue("count") + 1);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next cart() call sees the change.
        getSharedPreferences(CART, MODE_PRIVATE).edit().putString(CART, lines.toJSONString()).apply();
        alertToast("已加入购物车");
    }

    /**
     * 购物车中的各行（JSON 列表）。
     */
    protected JSONArray cart() {
        // Defaults to "[]" so that an empty cart parses to an empty array rather than null.
        return JSON.parseArray(getSharedPreferences(CART, MODE_PRIVATE).getString(CART, "[]"));
    }

    /**
     * 扫码结果（请求码 0）：在网页中打开扫到的内容。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check guards getStringExtra. The "result" extra holds the scanned text, which
        // is passed to the web page as its data.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            Intent it = new Intent(context, WebViewActivty.class);
            it.putExtra("data", data.getStringExtra("result"));
            it.putExtra("title", "扫码结果");
            startActivity(it);
        }
    }
}
