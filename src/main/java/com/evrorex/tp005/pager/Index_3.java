/*
 * Builds the mall home page as a pager: a pull-to-refresh list with no rows of its own carries one
 * header view holding a banner carousel, two ad images, four featured categories, a grid of
 * sub-categories, a horizontal store strip and two goods grids. inData sends one request per
 * section through setRequst, each tagged with a name, and onfinish branches on those same tag
 * strings to parse the JSON with fastjson, store the result in a field and attach a new adapter.
 * The click listeners from setOnclick read those fields (mCateList, cateList, mallList, mallList2,
 * storeList) when clicked, so each click uses whatever the latest response stored. initView must
 * come before inData, because the goods requests read prefUtil and the responses write into views
 * that initView looks up.
 */
package com.evrorex.tp005.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.Article.ArticleListBean;
import com.evrorex.tp005.base.BasePager;
import com.evrorex.tp005.base.MyBaseAdapter;
import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.domain.Def1LbtBean;
import com.evrorex.tp005.domain.TongYongBean;
import com.evrorex.tp005.enterprise.EnterpriseBean;
import com.evrorex.tp005.enterprise.EnterpriseShow;
import com.evrorex.tp005.enterprise.StoreAttImglistBean;
import com.evrorex.tp005.index.MainActivity;
import com.evrorex.tp005.looppager.LazyViewPager;
import com.evrorex.tp005.looppager.LoopViewPager;
import com.evrorex.tp005.mall.MallBean;
import com.evrorex.tp005.mall.MallList;
import com.evrorex.tp005.mall.MallShow;
import com.evrorex.tp005.other.SerchFylist;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex.tp005.shoppingcart.ShoppingCart;
import com.evrorex.tp005.utils.CircleTransform;
import com.evrorex.tp005.utils.DateTimeUtil;
import com.evrorex.tp005.utils.MCResource;
import com.evrorex.tp005.utils.ScreenUtils;
import com.evrorex.tp005.utils.SharedPrefUtil;
import com.evrorex.tp005.utils.TextFormatUtils;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex.tp005.view.RefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.zxing.zxingdemoforlm.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商城首页
 */
public class Index_3 extends BasePager implements RefreshListView.OnRefreshListener, LazyViewPager.OnPageChangeListener, RefreshListView.OnLoadMoreListener, ViewPager.OnPageChangeListener {
    /**
     * Request code given to startActivityForResult when the scan button opens CaptureActivity; the
     * result is delivered to the MainActivity that context is cast to.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    private ImageButton btn_right;
    private ImageButton saixuan;
    private ImageButton shoucang;
    /**
     * Pull-to-refresh list whose adapter has no rows, so everything the page shows lives in its
     * header view reFview.
     */
    private RefreshListView refresh_lv;
    /**
     * Header layout inflated in initView; every section view except the fading image is looked up
     * in it rather than in the page root.
     */
    private View reFview;

    /**
     * Its rows come from storeList through MyListAdapter, and item clicks index storeList by the
     * same position.
     */
    private HorizontalListView sy_store_lv;//店铺数据
    private LoopViewPager loopViewPager;//轮播
    private List<Def1LbtBean> lbtList;//轮播数据

    /**
     * Notified by the "more" branch of onfinish after new articles are appended to artiList.
     */
    private GridViewAdapter<Object, ArticleListBean> gridViewAdapter;
    private MyGridView index_goods_1;
    private MyGridView index_goods_2;
    private MyGridView toolsView;
    private List<MallBean> datas;
    /**
     * Page 1 of goods from the "goodsList16" response, shown in index_goods_1; item clicks index
     * this list by grid position, so it must be the list the grid's current adapter holds.
     */
    private List<MallBean> mallList;
    /**
     * Page 2 of goods from the "goodsList2" response, shown in index_goods_2 and indexed by its
     * item clicks in the same way.
     */
    private List<MallBean> mallList2;
    private MallListAdapter mallListAdapter;
    /**
     * Stores from the "storeList" response; replaced only by a non-empty parsed list.
     */
    private List<EnterpriseBean> storeList;
    private MyListAdapter myListAdapter;
    /**
     * Sub-categories from the "zxcate" response; ToolsViewAdapte draws from it and toolsView
     * clicks read from it, so both see the same list.
     */
    private List<CateListBean> cateList;
    private ToolsViewAdapte toolsViewAdapter;
    private TextView search;

    private List<Def1LbtBean> guanggaoList;
    private ImageView goods_guanggw;
    private ImageView goods_guanggw2;

    /**
     * Preferences file named "dianzan"; the goods requests read the "appauthid" entry from it and
     * send an empty value when it is absent.
     */
    private SharedPrefUtil prefUtil;

    /**
     * Sends the "mcate" category request as soon as the pager is built, so it may already be in
     * flight before initView finds any views.
     */
    public Index_3(Context context) {
        super(context);
        cateRequest();//商城分类接口
    }

    @SuppressLint("NewApi")
    @Override
    public View initView() {
        // Created here rather than in the constructor, so inData, which runs at the end of this
        // method, is the first thing that can read it.
        prefUtil = new SharedPrefUtil(context, "dianzan");
        // Page root, which holds the list, the top buttons and the search bar; the section views
        // come from the separately inflated header.
        View view = View.inflate(context, gRes.getLayoutId("index16_3"), null);
        refresh_lv = (RefreshListView) view.findViewById(gRes.getViewId("refresh_lv"));
        btn_right = (ImageButton) view.findViewById(gRes.getViewId("imgv"));
        saixuan = (ImageButton) view.findViewById(gRes.getViewId("btn_left"));
        shoucang = (ImageButton) view.findViewById(gRes.getViewId("shoucang"));
        search = (TextView) view.findViewById(gRes.getViewId("lp"));
        reFview = View.inflate(context, gRes.getLayoutId("pager_index_3"), null);
        // The header is added before initRefresh_lv calls setAdapter; older ListView versions
        // throw if a header is added after the adapter is set.
        refresh_lv.addHeaderView(reFview);

        toolsView = (MyGridView) reFview.findViewById(gRes.getViewId("tools"));

        // Overlay image from the page root; it starts fully transparent and the scroll listener in
        // initRefresh_lv raises its alpha as the list scrolls.
        image=(ImageView) view.findViewById(gRes.getViewId("image"));
        image.setAlpha(0f);

        title=(TextView) reFview.findViewById(gRes.getViewId("title"));
        title1=(TextView) reFview.findViewById(gRes.getViewId("title1"));
        title2=(TextView) reFview.findViewById(gRes.getViewId("title2"));
        title3=(TextView) reFview.findViewById(gRes.getViewId("title3"));
        title4=(TextView) reFview.findViewById(gRes.getViewId("title4"));

        intro1=(TextView) reFview.findViewById(gRes.getViewId("intro1"));
        intro2=(TextView) reFview.findViewById(gRes.getViewId("intro2"));
        intro3=(TextView) reFview.findViewById(gRes.getViewId("intro3"));
        intro4=(TextView) reFview.findViewById(gRes.getViewId("intro4"));


        onclickll1=(LinearLayout)reFview.findViewById(gRes.getViewId("onclickll1"));
        onclickll2=(LinearLayout)reFview.findViewById(gRes.getViewId("onclickll2"));
        onclickll3=(LinearLayout)reFview.findViewById(gRes.getViewId("onclickll3"));
        onclickll4=(LinearLayout)reFview.findViewById(gRes.getViewId("onclickll4"));

        goods_guanggw = (ImageView) reFview.findViewById(gRes.getViewId("goods_guanggw"));
        goods_guanggw2 = (ImageView) reFview.findViewById(gRes.getViewId("goods_guanggw2"));

        image1=(ImageView) reFview.findViewById(gRes.getViewId("image1"));
        image2=(ImageView) reFview.findViewById(gRes.getViewId("image2"));
        image3=(ImageView) reFview.findViewById(gRes.getViewId("image3"));
        image4=(ImageView) reFview.findViewById(gRes.getViewId("image4"));

        index_goods_1 = (MyGridView) reFview.findViewById(gRes.getViewId("index_goods_1"));
        index_goods_2 = (MyGridView) reFview.findViewById(gRes.getViewId("index_goods_2"));
        sy_store_lv = (HorizontalListView) reFview.findViewById(gRes.getViewId("sy_store_lv"));

        // Order matters: initViews gives the carousel placeholder pages, initRefresh_lv installs
        // the adapter and scroll listener, then inData sends the requests whose responses fill the
        // header views.
        initViews(reFview);
        initRefresh_lv();
        inData(mPosition);
        return view;
    }

    private int tagpos;

    @Override
    public void inData(int position) {
        // Saved so that onRefresh can call inData again with the same position.
        mPosition = position;
        cateClassRequest(); //商城二级分类标题接口
        storeListRequest();//店铺列表
        lbtRequest();//轮播
        guangGaoRequest1();
        guangGaoRequest2();
        // Page 1 of goods is requested only while mallList is null or empty, so once it has loaded
        // a pull-to-refresh reloads page 2 but not page 1.
        if (mallList == null || mallList.size() <= 0) GoodsListRequest();
        GoodsListRequest2();
        // mCateList is filled by cateRequest's "mcate" response. While it holds at most one entry,
        // every call sends the mcate request again.
        if (mCateList == null || mCateList.size() <= 1) cateRequest();//商城分类接口
    }

    private ImageView image;
    private TextView title,title1,title2,title3,title4;
    private TextView intro1,intro2,intro3,intro4;
    private ImageView image1,image2,image3,image4;
    private LinearLayout onclickll1,onclickll2,onclickll3,onclickll4;
    /**
     * Installs an empty adapter so the list shows only its header, wires pull-to-refresh to this
     * pager and ties the overlay image's alpha to the scroll offset.
     */
    private void initRefresh_lv() {
        // getCount returns 0, so getView, getItem and getItemId are never called for rows.
        refresh_lv.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return 0;
            }
        });
        refresh_lv.setOnRefreshListener(this);
        refresh_lv.setScrollViewListener(new RefreshListView.ScrollViewListener() {

            @SuppressLint("NewApi")
            @Override
            public void onScrollChanged(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
                Log.e("scrollY", getScrollY()/500f+"");
                // Alpha is the estimated scroll offset divided by 500: an offset of 250 px gives
                // 0.5, and 500 px or more gives a fully opaque image.
                image.setAlpha(getScrollY()/500f);
            }
        });
    }

    /**
     * Estimates how far the list has scrolled by assuming every row is as tall as the first
     * visible child. Example: first visible position 2, child height 300, child top -100 gives 100
     * + 600 - 300 = 400. Returns 0 when the list has no children yet.
     */
    public int getScrollY() {
        View c = refresh_lv.getChildAt(0);
        if (c == null)
            return 0;
        int firstVisiblePosition = refresh_lv.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight()
                - c.getHeight();
    }

    /**
     * Sizes the carousel, registers this pager for its page changes and gives it two placeholder
     * pages until the "lbt" response arrives.
     */
    private void initViews(View view) {
        loopViewPager = (LoopViewPager) view.findViewById(gRes.getViewId("pager"));
        //设置广告条播放图片高度约为屏幕三分之一
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) loopViewPager.getLayoutParams();
        // Example: a screen 1920 px tall gives 1920 / 3.15 = 609.5, truncated to 609 px.
        linearParams.height = (int) (ScreenUtils.getScreenHeight(context) / 3.15f);
        loopViewPager.setLayoutParams(linearParams);
        // Keeps two pages on each side of the current one attached, so nearby banners do not have
        // to be rebuilt while swiping.
        loopViewPager.setOffscreenPageLimit(2);
        loopViewPager.setBoundaryCaching(true);
        loopViewPager.setOnPageChangeListener(this);

        lbtList = new ArrayList<Def1LbtBean>();

        // Two placeholder entries give the carousel pages to show before the "lbt" response
        // replaces the adapter; with empty URLs, clicking them opens nothing.
        Def1LbtBean def1LbtBean = new Def1LbtBean();
        def1LbtBean.thumb = "";
        def1LbtBean.image_url = "";
        Def1LbtBean def1LbtBean1 = new Def1LbtBean();
        def1LbtBean1.thumb = "";
        def1LbtBean1.image_url = "";
        lbtList.add(def1LbtBean);
        lbtList.add(def1LbtBean1);

        // The adapter gets the application context for inflating its views, while its click
        // listeners start activities with the pager's own context.
        loopViewPager.setAdapter(new MyAdapter(context.getApplicationContext(), lbtList));
    }

    /**
     * The three ad requests differ only in itemid and tag: "lbt" fills the carousel, while
     * "guangGao1" and "guangGao2" fill the two single ad images.
     */
    private void lbtRequest() {//轮播
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "25");

        setRequst(params, "lbt");

    }

    private void guangGaoRequest1() {//广告
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "26");

        setRequst(params, "guangGao1");
    }

    private void guangGaoRequest2() {//广告
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "27");

        setRequst(params, "guangGao2");
    }

    /**
     * Requests the first page of stores, ten per page; the response is handled by the "storeList"
     * branch of onfinish.
     */
    private void storeListRequest() {//店铺列表
        RequestParams params = new RequestParams();
        params.put("act", "list_store");
        params.put("page", "1");
        params.put("pagenum", "10");
        params.put("params", Math.random());
        setRequst(params, "storeList");
    }

    /**
     * Page 1 of goods with mid 16, ten per page, ordered by hits descending, with 200 by 200 image
     * sizes and the stored appauthid; the result lands in mallList.
     */
    private void GoodsListRequest() {//商品列表
        RequestParams params = new RequestParams();
        params.put("act", "list");
        params.put("mid", "16");
        params.put("page", "1");
        params.put("width", "200");
        params.put("height", "200");
        params.put("ordertype", "hits");
        params.put("orderby", "desc");
        params.put("appauth", prefUtil.getString("appauthid", ""));
        params.put("pagenum", "10");
        setRequst(params, "goodsList16");
    }

    /**
     * Same request as GoodsListRequest except page 2 and the "goodsList2" tag, so it fills
     * mallList2 and index_goods_2.
     */
    private void GoodsListRequest2() {//商品列表
        RequestParams params = new RequestParams();
        params.put("act", "list");
        params.put("mid", "16");
        params.put("page", "2");
        params.put("width", "200");
        params.put("height", "200");
        params.put("ordertype", "hits");
        params.put("orderby", "desc");
        params.put("appauth", prefUtil.getString("appauthid", ""));
        params.put("pagenum", "10");
        setRequst(params, "goodsList2");
    }

    /**
     * Requests the category columns whose first four entries fill the featured category slots
     * through setData.
     */
    private void cateRequest() {//商城分类接口
        RequestParams params = new RequestParams();
        params.put("act", "column");
        params.put("mid", "16");
        params.put("ctype","2");
        params.put("asdfa", Math.random());
        setRequst(params, "mcate");
    }

    /**
     * Requests the sub-category list handled by the "zxcate" branch, which feeds the tools grid.
     */
    private void cateClassRequest() {//商城二级分类标题接口
        RequestParams params = new RequestParams();
        params.put("act", "my_type");
        params.put("mname", "mall");
        params.put("ctype", "1");
        setRequst(params, "zxcate");
    }

    @Override
    public void setOnclick() {


        shoucang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ShoppingCart.class);
                context.startActivity(intent);
            }
        });


        // The four featured slots map to mCateList entries 0 to 3. If the list is too short, get
        // throws IndexOutOfBoundsException, which the catch turns into the same toast as a null
        // list; for example, with two entries, onclickll3 asks for index 2 and lands in the catch.
        onclickll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(0).catid);
                        intent.putExtra("name", mCateList.get(0).catname);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Same as onclickll1, using mCateList entry 1.
        onclickll2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(1).catid);
                        intent.putExtra("name", mCateList.get(1).catname);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Same as onclickll1, using mCateList entry 2.
        onclickll3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(2).catid);
                        intent.putExtra("name", mCateList.get(2).catname);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Same as onclickll1, using mCateList entry 3.
        onclickll4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(3).catid);
                        intent.putExtra("name", mCateList.get(3).catname);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });


        // arg2 is the grid position, which matches mallList because the grid's adapter was built
        // from mallList in the "goodsList16" branch.
        index_goods_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(context, MallShow.class);
                intent.putExtra("id", mallList.get(arg2).itemid);
                context.startActivity(intent);
            }
        });

        // Same as index_goods_1, but positions index mallList2, the page-2 list.
        index_goods_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(context, MallShow.class);
                intent.putExtra("id", mallList2.get(arg2).itemid);
                context.startActivity(intent);
            }
        });

        //扫码
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                ((MainActivity) context).startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });


        // Opens the tapped store's page, sending the store's userid as "id".
        sy_store_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(context, EnterpriseShow.class);
                intent.putExtra("id", storeList.get(arg2).userid);
                context.startActivity(intent);
            }
        });

        // Sub-category taps open MallList with the extra key "mycatid" and the typeid, while the
        // featured slots above send catid under "id".
        toolsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            private CateListBean goodsBean;

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 stays below cateList.size() because ToolsViewAdapte shows at most the first
                // eight entries of the same list.
                goodsBean = cateList.get(arg2);
                if (goodsBean != null) {
                    Intent mIntent = new Intent(context, MallList.class);
                    mIntent.putExtra("mycatid", goodsBean.typeid);
                    mIntent.putExtra("name", goodsBean.typename);
                    context.startActivity(mIntent);
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SerchFylist.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    protected void onfinish(String content, String threadName) {
        if (threadName.equals("lbt")) {
            // The field is reassigned even when parsing yields null or nothing, but the adapter is
            // replaced only for a non-empty list, so otherwise the carousel keeps the list its
            // current adapter was built with.
            lbtList = JSON.parseArray(content, Def1LbtBean.class);
            if (lbtList != null && lbtList.size() > 0)
                loopViewPager.setAdapter(new MyAdapter(context.getApplicationContext(), lbtList));
        } else if (threadName.equals("guangGao1")) {
            try {
                // This local list hides the lbtList field and is final so the click listener can
                // read it. On an empty response get(0) throws, the catch logs it, and the image
                // keeps its previous picture and listener.
                final List<Def1LbtBean> lbtList = JSON.parseArray(content, Def1LbtBean.class);
                Picasso.with(context).load(MCResource.valueOf(lbtList.get(0).thumb))
                        .placeholder(gRes.getDrawableId("default_gg"))
                        .error(gRes.getDrawableId("default_gg"))
                        .into(goods_guanggw);
                goods_guanggw.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty image_url makes the click do nothing; otherwise the URL and
                        // title open in WebViewActivty.
                        if (!lbtList.get(0).image_url.equals("")) {
                            Intent it = new Intent(context, WebViewActivty.class);
                            it.putExtra("data", lbtList.get(0).image_url);
                            it.putExtra("title", lbtList.get(0).title);
                            context.startActivity(it);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (threadName.equals("guangGao2")) {
            try {
                // Same handling as guangGao1, applied to the second ad image goods_guanggw2.
                final List<Def1LbtBean> lbtList = JSON.parseArray(content, Def1LbtBean.class);
                Picasso.with(context).load(MCResource.valueOf(lbtList.get(0).thumb))
                        .placeholder(gRes.getDrawableId("default_gg"))
                        .error(gRes.getDrawableId("default_gg"))
                        .into(goods_guanggw2);
                goods_guanggw2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!lbtList.get(0).image_url.equals("")) {
                            Intent it = new Intent(context, WebViewActivty.class);
                            it.putExtra("data", lbtList.get(0).image_url);
                            it.putExtra("title", lbtList.get(0).title);
                            context.startActivity(it);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (threadName.equals("zxcate")) {
            List<CateListBean> list = JSON.parseArray(content, CateListBean.class);
            // A null or empty response leaves cateList and the current tools grid unchanged.
            if (list != null && list.size() > 0) {
                cateList = list;
                // A new adapter is set on every non-empty response; it reads the cateList field
                // directly, so it always draws the latest list.
                toolsViewAdapter = new ToolsViewAdapte();
                toolsView.setAdapter(toolsViewAdapter);
            }
        } else if (threadName.equals("mcate")) {
            // Assigned even when null or short, so the featured-slot clicks see this response. The
            // four slots are filled only when there are more than three entries, and otherwise
            // keep their earlier text and images.
            mCateList = JSON.parseArray(content, CateListBean.class);
            if (mCateList != null && mCateList.size() > 3) {
                setData(mCateList);
            }
        } else if (threadName.equals("more")) {
            List<ArticleListBean> moreList = JSON.parseArray(content, ArticleListBean.class);
            // A full page is five articles; any other count shows a toast and turns load-more off.
            // For example, three articles still get appended but stop further loading.
            if (moreList.size() != 5) {
                alertToast("抱歉，暂无相关数据");
                refresh_lv.setCanLoadMore(false);
            }
            // Articles are appended after the count check, so a short last page is still shown.
            for (ArticleListBean articleListBean : moreList) {
                artiList.add(articleListBean);
            }
            gridViewAdapter.notifyDataSetChanged();
            // Ends the load-more state of the list once the new rows are in.
            refresh_lv.onLoadMoreComplete();

        } else if (threadName.equals("storeList")) {
            List<EnterpriseBean> list = null;
            try {

                // If parsing throws or gives no stores, storeList and the strip keep their
                // previous data.
                list = JSON.parseArray(content, EnterpriseBean.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null && list.size() > 0) {
                storeList = list;
                myListAdapter = new MyListAdapter(storeList);
                sy_store_lv.setAdapter(myListAdapter);
            }
        } else if (threadName.equals("goodsList16")) {
            try {
                // MallListAdapter treats a null list as zero items. If parsing throws, the catch
                // keeps the previous adapter, although mallList may already hold what was assigned
                // before the failure point.
                mallList = JSON.parseArray(content, MallBean.class);
                mallListAdapter = new MallListAdapter(mallList);
                index_goods_1.setAdapter(mallListAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (threadName.equals("goodsList2")) {
            try {
                // Same as goodsList16, but fills mallList2 and index_goods_2; mallListAdapter then
                // points at the page-2 adapter.
                mallList2 = JSON.parseArray(content, MallBean.class);
                mallListAdapter = new MallListAdapter(mallList2);
                index_goods_2.setAdapter(mallListAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (threadName.equals("shoucang")) {
            // For status "1" and for any other status alike, the server message is toasted and
            // page 1 of goods is requested again.
            TongYongBean parseObject = JSON.parseObject(content, TongYongBean.class);
            if (parseObject != null) {
                if (parseObject.status.equals("1")) {
                    alertToast(parseObject.msg);
                    GoodsListRequest();
                } else {
                    alertToast(parseObject.msg);
                    GoodsListRequest();
                }
            }
        }

        // Runs after every tag, so the pull-to-refresh indicator is cleared by the first response
        // of any kind, before the other sections have arrived.
        refresh_lv.onRefreshComplete();
    }

    /**
     * Category columns from the "mcate" response; entries 0 to 3 back the four featured slots and
     * their clicks.
     */
    private List<CateListBean> mCateList;

    /**
     * Needs at least four entries, because get(3) throws otherwise. The "mcate" branch calls this
     * only for four or more.
     */
    private void setData(List<CateListBean> mCateList) {
        title1.setText(mCateList.get(0).catname);
        title2.setText(mCateList.get(1).catname);
        title3.setText(mCateList.get(2).catname);
        title4.setText(mCateList.get(3).catname);
        intro1.setText(mCateList.get(0).introduce);
        intro2.setText(mCateList.get(1).introduce);
        intro3.setText(mCateList.get(2).introduce);
        intro4.setText(mCateList.get(3).introduce);


        Picasso.with(context).load(MCResource.valueOf(mCateList.get(0).thumb))
                .placeholder(gRes.getDrawableId("defaultbj"))
                .resize(200,200)
                .transform(new CircleTransform())
                .error(gRes.getDrawableId("defaultbj"))
                .into(image1);
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(1).thumb))
                .placeholder(gRes.getDrawableId("defaultbj"))
                .resize(200,200)
                .transform(new CircleTransform())
                .error(gRes.getDrawableId("defaultbj"))
                .into(image2);
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(2).thumb))
                .placeholder(gRes.getDrawableId("defaultbj"))
                .resize(200,200)
                .transform(new CircleTransform())
                .error(gRes.getDrawableId("defaultbj"))
                .into(image3);
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(3).thumb))
                .placeholder(gRes.getDrawableId("defaultbj"))
                .resize(200,200)
                .transform(new CircleTransform())
                .error(gRes.getDrawableId("defaultbj"))
                .into(image4);
    }

    /**
     * Groups the views found in a row. The adapters here create a new holder in every getView call
     * and do not store it on the view, so it only bundles local lookups.
     */
    public class viewHolder {
        public ImageView addib;
        public TextView yishou;
        public TextView address;
        public TextView fans;
        public ImageView logo;
        public TextView price;
        public TextView hits;
        public TextView dianzan;
        public TextView storeName;

        public TextView tejia;


        public LinearLayout ll;
        public HorizontalListView horizon_list;

        public ImageView addshoucang;
        public TextView ind;
        public ImageView store_img;
        public ImageView thumb;
        public RelativeLayout rlclick;
        ImageView image;
        TextView title;
        TextView pinglun;
        TextView author;
        TextView time;

        public TextView zxzx;
        public TextView update;
    }


    /**
     * 店铺列表适配器
     */
    class MyListAdapter extends BaseAdapter {
        private List<EnterpriseBean> mList;

        public MyListAdapter(List<EnterpriseBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the EnterpriseBean; click handlers read
            // storeList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a new row view.
            viewHolder viewHolder = new viewHolder();
            View v = View.inflate(context, gRes.getLayoutId("item_store_list_mall1"), null);
            viewHolder.logo = (ImageView) v.findViewById(gRes.getViewId("storeatt_item_img"));
            viewHolder.storeName = (TextView) v.findViewById(gRes.getViewId("store_name"));
            viewHolder.tejia = (TextView) v.findViewById(gRes.getViewId("tejia"));

            EnterpriseBean enterpriseBean = mList.get(position);
            if (enterpriseBean != null) {
                Picasso.with(context).load(MCResource.valueOf(enterpriseBean.thumb))
                        .placeholder(gRes.getDrawableId("defaultbj"))
                        .error(gRes.getDrawableId("defaultbj"))
                        .into(viewHolder.logo);

                // The company name is passed through TextFormatUtils.gettext before display.
                viewHolder.storeName.setText(TextFormatUtils.gettext(enterpriseBean.company));
                viewHolder.tejia.setText(enterpriseBean.new_title);
            }
            return v;
        }
    }

    /**
     * Shows one image per StoreAttImglistBean, loading each thumb with the default background as
     * placeholder and error image.
     */
    class MyhorListAdapter extends BaseAdapter {
        List<StoreAttImglistBean> mall_thumb;

        public MyhorListAdapter(List<StoreAttImglistBean> mall_thumb) {
            this.mall_thumb = mall_thumb;
        }

        @Override
        public int getCount() {
            return mall_thumb.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(context, gRes.getLayoutId("item_img_list"), null);
            ImageView item_img = (ImageView) inflate.findViewById(gRes.getViewId("item_img"));

            Picasso.with(context).load(MCResource.valueOf(mall_thumb.get(position).thumb))
                    .placeholder(gRes.getDrawableId("defaultbj"))
                    .error(gRes.getDrawableId("defaultbj"))
                    .into(item_img);
            return inflate;
        }
    }

    /**
     * 商品列表
     */
    class MallListAdapter extends BaseAdapter {
        /**
         * Backs either goods grid; the list passed in decides which page of goods it shows.
         */
        private List<MallBean> mList;

        public MallListAdapter(List<MallBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so a failed or empty parse leaves an empty grid
            // instead of throwing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder viewHolder = new viewHolder();
            View v = View.inflate(context, gRes.getLayoutId("item_index_goods_mall3"), null);

            viewHolder.thumb = (ImageView) v.findViewById(gRes.getViewId("thumb"));

            viewHolder.price = (TextView) v.findViewById(gRes.getViewId("price"));

            viewHolder.title = (TextView) v.findViewById(gRes.getViewId("title"));

            MallBean mallBean = mList.get(position);
            if (mallBean != null) {
                Picasso.with(context).load(MCResource.valueOf(mallBean.thumb))
                        .placeholder(gRes.getDrawableId("defaultbj"))
                        .error(gRes.getDrawableId("defaultbj"))
                        .into(viewHolder.thumb);

                // The price is shown with a yuan sign in front.
                viewHolder.price.setText("¥" + mallBean.price);
                viewHolder.title.setText("" + mallBean.title);
            }
            return v;
        }
    }

    /**
     * 商城二级分类
     */
    class ToolsViewAdapte extends BaseAdapter {
        private TextPaint tp;

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell; its background is taken from ids by position, which
            // stays within the 16 entries because getCount is at most 8.
            View view = View.inflate(context, gRes.getLayoutId("index_tools_item_mall3"), null);
            LinearLayout llbg = (LinearLayout) view.findViewById(gRes.getViewId("ll_tab_bg"));

            LinearLayout layout = (LinearLayout) view.findViewById(gRes.getViewId("rl"));
            TextView name = (TextView) view.findViewById(gRes.getViewId("name"));
            ImageView img = (ImageView) view.findViewById(gRes.getViewId("img"));
            // A null or empty thumb shows the default_lm icon directly; otherwise Picasso loads
            // the URL, showing default_lm while loading and defaultbj on failure.
            String thumb = cateList.get(position).thumb;
            if (thumb != null) {
                if (thumb.equals("")) {
                    img.setImageResource(gRes.getDrawableId("default_lm"));
                    llbg.setBackgroundResource(ids[position]);
                } else {
                    llbg.setBackgroundResource(ids[position]);
                    Picasso.with(context)
                            .load(MCResource.valueOf(thumb))
                            .placeholder(gRes.getDrawableId("default_lm"))
                            .error(gRes.getDrawableId("defaultbj"))
                            .into(img);
                }

            } else {
                img.setImageResource(gRes.getDrawableId("default_lm"));
                llbg.setBackgroundResource(ids[position]);
            }

            name.setText(cateList.get(position).typename);
            return view;
        }

        @Override
        public int getCount() {
            // Caps the grid at eight cells: ten sub-categories give 8, five give 5.
            return cateList.size() > 7 ? 8 : cateList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * 分类
     */
    class IndexGridViewAdapter extends BaseAdapter {

        List<CateListBean> mCateList;
        private View inflate;

        public IndexGridViewAdapter(List<CateListBean> mCateList) {
            this.mCateList = mCateList;
        }

        @Override
        public int getCount() {
            // Example: six categories give three cells, which show entries 3, 4 and 5; three or
            // fewer give an empty grid.
            return mCateList.size() > 3 ? mCateList.size() - 3 : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            inflate = View.inflate(context, gRes.getLayoutId("item_index__goods_cate16"), null);
            ImageView thumb = (ImageView) inflate.findViewById(gRes.getViewId("image"));
            TextView mtitile = (TextView) inflate.findViewById(gRes.getViewId("title"));
            TextView mintro = (TextView) inflate.findViewById(gRes.getViewId("intro"));
            mtitile.setText(mCateList.get(position + 3).catname);
            mintro.setText(mCateList.get(position + 3).introduce);

            Picasso.with(context).load(MCResource.valueOf(mCateList.get(position + 3).thumb))
                    .placeholder(gRes.getDrawableId("defaultbj"))
                    .error(gRes.getDrawableId("defaultbj"))
                    .into(thumb);
            return inflate;
        }
    }

    /**
     * 文章
     *
     */
    class GridViewAdapter<Q, T> extends MyBaseAdapter<T, Q> {
        /**
         * These fields are overwritten on each getView call and so always refer to the views of
         * the most recently built row.
         */
        private ImageView image;
        private ImageView zhiding;

        private LinearLayout ll;

        private TextView title;
        private TextView pinglun;
        private TextView author;
        private TextView time;

        public GridViewAdapter(List<T> rootMdatas, Context context) {
            super(rootMdatas, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, gRes.getLayoutId("zx_gridview_item"), null);
            image = (ImageView) view.findViewById(gRes.getViewId("img"));
            zhiding = (ImageView) view.findViewById(gRes.getViewId("zhiding"));
            ll = (LinearLayout) view.findViewById(gRes.getViewId("ll"));
            title = (TextView) view.findViewById(gRes.getViewId("title"));
            author = (TextView) view.findViewById(gRes.getViewId("copyfrom"));
            time = (TextView) view.findViewById(gRes.getViewId("time"));
            pinglun = (TextView) view.findViewById(gRes.getViewId("pinglun"));
            // The comment count is always set, then hidden below for pinned articles.
            pinglun.setText(artiList.get(position).comment);
            // Articles without a thumbnail hide the whole image block ll instead of showing a
            // placeholder.
            if (artiList.get(position).thumb == null || artiList.get(position).thumb.equals("")) {
                ll.setVisibility(View.GONE);
            } else {
                Picasso.with(context).load(MCResource.valueOf(artiList.get(position).thumb))
                        .placeholder(gRes.getDrawableId("defaultbj"))
                        .error(gRes.getDrawableId("defaultbj"))
                        .into(image);
                ll.setVisibility(View.VISIBLE);
            }

            // A top value of "1" marks a pinned article: the pin icon replaces the comment count.
            if (artiList.get(position).top.equals("1")) {
                zhiding.setVisibility(View.VISIBLE);
                pinglun.setVisibility(View.GONE);
            } else {
                zhiding.setVisibility(View.GONE);
                pinglun.setVisibility(View.VISIBLE);
            }

            title.setText(artiList.get(position).title);
            author.setText(artiList.get(position).copyfrom);
            String addtime = artiList.get(position).addtime;
            long currentTimeMillis = System.currentTimeMillis();
            // addtime must be a decimal count of seconds, since Long.parseLong throws
            // NumberFormatException otherwise; multiplying by 1000 converts it to milliseconds.
            long timestamp = Long.parseLong(addtime) * 1000;
            long i = (currentTimeMillis - timestamp) / 1000;


            // Example: an age of 30 s shows the "just now" text, 150 s goes to the minutes branch,
            // 7300 s shows 7300 / 3600 = 2 hours, and 90000 s shows the date.
            if (i < 60) {
                time.setText("刚刚");
            } else if (i > 60 && i < 3600) {

                String formatTime = DateTimeUtil.formatTime(i);
                time.setText(formatTime + "分钟前");

            } else if (i > 3600 && i < 60*60*24) {

                time.setText(i/3600+"小时前");

            } else {

                // Older articles show their date as year-month-day, formatted in the device's
                // default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(Long.parseLong(addtime) * 1000);
                String formatTime = format.format(date);
                time.setText(formatTime);

            }


            return view;
        }
    }

    /**
     * Articles shown by GridViewAdapter; the "more" branch appends to this list.
     */
    private List<ArticleListBean> artiList;

    @Override
    public void onRefresh() {
        inData(mPosition);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class hoder {
        GridView gv;
        GridView gv1;
    }

    private int oldPosition, currentItem;
    private int mPosition;

    /**
     * Sixteen cell backgrounds for the tools grid, picked by cell position; at most the first
     * eight are used because ToolsViewAdapte shows at most eight cells.
     */
    private int[] ids = {
            gRes.getDrawableId("mall_icon_bg1"), gRes.getDrawableId("mall_icon_bg2"),
            gRes.getDrawableId("mall_icon_bg3"), gRes.getDrawableId("mall_icon_bg4"),
            gRes.getDrawableId("mall_icon_bg5"), gRes.getDrawableId("mall_icon_bg6"),
            gRes.getDrawableId("mall_icon_bg7"), gRes.getDrawableId("mall_icon_bg8"),
            gRes.getDrawableId("mall_icon_bg9"), gRes.getDrawableId("mall_icon_bg10"),
            gRes.getDrawableId("mall_icon_bg11"), gRes.getDrawableId("mall_icon_bg12"),
            gRes.getDrawableId("mall_icon_bg13"), gRes.getDrawableId("mall_icon_bg14"),
            gRes.getDrawableId("mall_icon_bg15"), gRes.getDrawableId("mall_icon_bg16")};

    /**
     * Carousel pages, one per Def1LbtBean: each page shows the banner's thumb and opens its
     * image_url in WebViewActivty when clicked.
     */
    private class MyAdapter extends PagerAdapter {

        private ArrayList<View> mAdView;
        private Context mContext;
        private List<Def1LbtBean> lbtList;

        public MyAdapter(Context context, List<Def1LbtBean> lbtList) {
            mAdView = new ArrayList<View>();
            mContext = context;
            this.lbtList = lbtList;
        }

        @Override
        public int getCount() {
            // The page count equals the list size given at construction; initViews passes two
            // placeholders, and the "lbt" branch later passes the parsed banners.
            return lbtList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their root view, since instantiateItem returns the inflated view
            // itself.
            return arg0 == arg1;
        }

        /**
         * Each instantiateItem call adds a new view to the container and to mAdView; this takes
         * it out of both.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mAdView.remove(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The thumb is read through getThumb, while the click handler reads the image_url and
            // title fields directly.
            String imageUrl = lbtList.get(position).getThumb();
            View view = LayoutInflater.from(mContext).inflate(gRes.getLayoutId("header_viewpager"), null);
            ImageView imageView = (ImageView) view.findViewById(gRes.getViewId("header_imageview"));
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Position is captured when the page is built, so the click reads the same
                    // list entry this page shows; an empty image_url makes the click do nothing.
                    if (!lbtList.get(position).image_url.equals("")) {
                        Intent it = new Intent(context, WebViewActivty.class);
                        it.putExtra("data", lbtList.get(position).image_url);
                        it.putExtra("title", lbtList.get(position).title);
                        context.startActivity(it);
                    }
                }
            });
            Picasso.with(context).load(MCResource.valueOf(imageUrl))
                    .placeholder(gRes.getDrawableId("default_gg"))
                    .error(gRes.getDrawableId("default_gg"))
                    .into(imageView);
            // Kept in mAdView until destroyItem removes it again, so the list holds only pages
            // that are currently attached.
            mAdView.add(view);

            container.addView(view);
            return view;
        }

    }
}
