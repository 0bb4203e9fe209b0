/*
 * Builds a mall home screen whose whole content sits in one header view inside a pull-to-refresh
 * list. That header holds a looping banner pager, a grid of category tools, four featured category
 * tiles, two ad images, two goods grids and a horizontal strip of stores. initData sends tagged
 * requests through setRequst, and onfinish routes each response by its tag: it parses the JSON
 * with fastjson, stores the list in a field and attaches a fresh adapter to the matching widget.
 * Click listeners later read those same fields, so each one works only after its response has been
 * handled. Pull-to-refresh runs initData again, and scrolling fades in the top image.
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
import com.evrorex.tp005.base.BaseActivity;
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
 * Acts as its own refresh listener and page-change listener. Of those callbacks, only onRefresh
 * does any work.
 */
public class Mall3 extends BaseActivity implements RefreshListView.OnRefreshListener, LazyViewPager.OnPageChangeListener, RefreshListView.OnLoadMoreListener, ViewPager.OnPageChangeListener {

    private ImageButton saixuan, shoucang, btn_right;
    private GridViewAdapter<Object, ArticleListBean> gridViewAdapter;

    @SuppressLint("NewApi")
    @Override
    protected void setContentView() {
        // Created before anything else because both goods requests read "appauthid" from these
        // preferences. If the key is missing, an empty string is sent.
        prefUtil = new SharedPrefUtil(context, "dianzan");
        // Every view lookup below goes through gRes by resource name, so the layout and id names
        // must match these strings exactly.
        setContentView(gRes.getLayoutId("index16_3"));
        refresh_lv = (RefreshListView) findViewById(gRes.getViewId("refresh_lv"));
        btn_right = (ImageButton) findViewById(gRes.getViewId("imgv"));
        saixuan = (ImageButton) findViewById(gRes.getViewId("btn_left"));
        shoucang = (ImageButton) findViewById(gRes.getViewId("shoucang"));
        search = (TextView) findViewById(gRes.getViewId("lp")); //搜索框
        image = (ImageView) findViewById(gRes.getViewId("image"));
        // The top image starts fully transparent. The scroll listener in initRefresh_lv raises its
        // alpha as the list scrolls.
        image.setAlpha(0f);
        // Everything the screen shows lives in this inflated header. The list's own adapter has no
        // rows, so the header is the only content that scrolls.
        reFview = View.inflate(context, gRes.getLayoutId("pager_index_3"), null);
        // The header is added here, before initRefresh_lv sets the adapter.
        refresh_lv.addHeaderView(reFview);
        toolsView = (MyGridView) reFview.findViewById(gRes.getViewId("tools"));
        title = (TextView) reFview.findViewById(gRes.getViewId("title"));
        title1 = (TextView) reFview.findViewById(gRes.getViewId("title1"));
        title2 = (TextView) reFview.findViewById(gRes.getViewId("title2"));
        title3 = (TextView) reFview.findViewById(gRes.getViewId("title3"));
        title4 = (TextView) reFview.findViewById(gRes.getViewId("title4"));
        intro1 = (TextView) reFview.findViewById(gRes.getViewId("intro1"));
        intro2 = (TextView) reFview.findViewById(gRes.getViewId("intro2"));
        intro3 = (TextView) reFview.findViewById(gRes.getViewId("intro3"));
        intro4 = (TextView) reFview.findViewById(gRes.getViewId("intro4"));
        onclickll1 = (LinearLayout) reFview.findViewById(gRes.getViewId("onclickll1"));
        onclickll2 = (LinearLayout) reFview.findViewById(gRes.getViewId("onclickll2"));
        onclickll3 = (LinearLayout) reFview.findViewById(gRes.getViewId("onclickll3"));
        onclickll4 = (LinearLayout) reFview.findViewById(gRes.getViewId("onclickll4"));
        goods_guanggw = (ImageView) reFview.findViewById(gRes.getViewId("goods_guanggw"));
        goods_guanggw2 = (ImageView) reFview.findViewById(gRes.getViewId("goods_guanggw2"));
        image1 = (ImageView) reFview.findViewById(gRes.getViewId("image1"));
        image2 = (ImageView) reFview.findViewById(gRes.getViewId("image2"));
        image3 = (ImageView) reFview.findViewById(gRes.getViewId("image3"));
        image4 = (ImageView) reFview.findViewById(gRes.getViewId("image4"));
        index_goods_1 = (MyGridView) reFview.findViewById(gRes.getViewId("index_goods_1"));
        index_goods_2 = (MyGridView) reFview.findViewById(gRes.getViewId("index_goods_2"));
        sy_store_lv = (HorizontalListView) reFview.findViewById(gRes.getViewId("sy_store_lv"));
        // Needs the header's views to exist, which is why it comes after the lookups above. It
        // sizes the banner pager and installs placeholder pages.
        initViews(reFview);//数据填充
        initRefresh_lv();
    }

    @Override
    protected void initView() {

    }

    /**
     * Each call sends one request per page section. The tag given to setRequst decides which
     * branch of onfinish handles the reply. This method also runs again on every pull-to-refresh
     * through onRefresh.
     */
    @Override
    protected void initData() {
        //初始化我的系列分类
        cateClassRequest();

        //商家列表
        storeListRequest();

        //请求轮播图
        lbtRequest();

        //请求广告图
        guangGaoRequest1();
        guangGaoRequest2();

        // The first goods grid is requested only while mallList is empty. Once a "goodsList16"
        // reply has filled it, a refresh reuses the grid that is already shown.
        if (mallList == null || mallList.size() <= 0) {
            //初始化找宝贝
            GoodsListRequest();
        }


        //今日推荐
        GoodsListRequest2();

        //特色栏目
        if (mCateList == null || mCateList.size() <= 1) {
            cateRequest();
        }
    }

    private void initRefresh_lv() {
        // An adapter with zero rows. The list exists only to carry the header and to give
        // pull-to-refresh and scroll callbacks.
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
                Log.e("scrollY", getScrollY() / 500f + "");
                // Alpha is the estimated scroll offset divided by 500. For example, 250 px gives
                // 0.5 and 500 px gives 1.0. The value is passed on without clamping.
                image.setAlpha(getScrollY() / 500f);
            }
        });
    }

    /**
     * Estimates how far the list has scrolled from its first visible child only. It treats every
     * row above that child as having the same height as the child.
     */
    public int getScrollY() {
        View c = refresh_lv.getChildAt(0);
        // With no child laid out yet there is nothing to measure, so the offset is 0.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = refresh_lv.getFirstVisiblePosition();
        int top = c.getTop();
        // Example: first visible position 1, child top -100, child height 400. That gives 100 +
        // 400 - 400 = 100. At position 0 with top 0 the result is -400, which the alpha step
        // receives as a negative value.
        return -top + firstVisiblePosition * c.getHeight() - c.getHeight();
    }

    //轮播图
    private List<Def1LbtBean> lbtList; //首页轮播图列表
    private List<Def1LbtBean> guanggaoList; //广告图列表
    private ImageView goods_guanggw,goods_guanggw2; //广告图
    private MyGridView index_goods_1, index_goods_2; //找宝贝1，找宝贝2
    /**
     * Filled by the "goodsList16" reply. The first grid's click listener indexes it by the tapped
     * position.
     */
    private List<MallBean> mallList; //第一个找宝贝列表
    /**
     * Filled by the "goodsList2" reply and indexed the same way by the second grid's click
     * listener.
     */
    private List<MallBean> mallList2; //第二个找宝贝列表
    private List<MallBean> datas;
    /**
     * Both goods replies assign this same field. Each grid still keeps the adapter instance it was
     * given.
     */
    private MallListAdapter mallListAdapter;//商品列表适配器
    private HorizontalListView sy_store_lv; //商家列表
    /**
     * Filled by the "storeList" reply. The store strip's click listener reads the userid of the
     * tapped entry from it.
     */
    private List<EnterpriseBean> storeList; //商家列表
    private MyListAdapter myListAdapter; //商家列表适配器

    /**
     * Prepares the banner before any data arrives. The pager gets its height and paging settings,
     * then an adapter with two blank pages so it is never empty.
     */
    private void initViews(View reFview) {
        loopViewPager = (LoopViewPager) reFview.findViewById(gRes.getViewId("pager"));
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) loopViewPager.getLayoutParams(); //取控件当前的布局参数
        // The height is the screen height divided by 3.15, truncated to int. For example, a 1920
        // px screen gives 609 px.
        linearParams.height = (int) (ScreenUtils.getScreenHeight(context) / 3.15f);
        loopViewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中

        // Keeps two pages on each side of the current one alive.
        loopViewPager.setOffscreenPageLimit(2);
        loopViewPager.setBoundaryCaching(true);
        loopViewPager.setOnPageChangeListener(this);
        lbtList = new ArrayList<Def1LbtBean>();
        // The placeholder entries have empty thumb and image_url. In MyAdapter, an empty image_url
        // means tapping the page does nothing.
        Def1LbtBean def1LbtBean = new Def1LbtBean();
        def1LbtBean.thumb = "";
        def1LbtBean.image_url = "";
        Def1LbtBean def1LbtBean1 = new Def1LbtBean();
        def1LbtBean1.thumb = "";
        def1LbtBean1.image_url = "";
        lbtList.add(def1LbtBean);
        lbtList.add(def1LbtBean1);
        // The adapter gets the application context, which it uses only for inflating pages.
        loopViewPager.setAdapter(new MyAdapter(context.getApplicationContext(), lbtList));
    }

    /**
     * The banner and the two ad requests all use act "ad_app". They differ only in itemid and in
     * the tag that routes the reply.
     */
    private void lbtRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "25");
        setRequst(params, "lbt");
    }

    private void guangGaoRequest1() {
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "26");
        setRequst(params, "guangGao1");
    }
    private void guangGaoRequest2() {
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "27");
        setRequst(params, "guangGao2");
    }

    //商家列表
    private void storeListRequest() {
        // Asks for page 1 with 10 stores per page. The reply is handled under the "storeList" tag.
        RequestParams params = new RequestParams();
        params.put("act", "list_store");
        params.put("page", "1");
        params.put("pagenum", "10");
        // Puts a new random value into every store request, so no two requests are identical.
        params.put("params", Math.random());
        setRequst(params, "storeList");
    }

    /**
     * First goods grid: page 1, 10 items per page, ordered by "hits" descending. The appauth value
     * comes from the preferences opened in setContentView.
     */
    private void GoodsListRequest() {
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

    //今日推荐
    private void GoodsListRequest2() {
        // Uses the same query as GoodsListRequest but asks for page 2. The second grid therefore
        // takes the next page of that same ordering. The reply arrives under "goodsList2".
        RequestParams params = new RequestParams();
        params.put("act", "list");
        params.put("mid", "16");
        params.put("page", "2");
        params.put("width", "200");
        params.put("height", "200");
        params.put("ordertype", "hits");
        params.put("orderby", "desc"); /*asc 顺序 desc 倒叙*/
        params.put("appauth", prefUtil.getString("appauthid", ""));
        params.put("pagenum", "10"); /*结果限制*/
        setRequst(params, "goodsList2");
    }

    /**
     * Fills mCateList through the "mcate" tag. That list feeds the four featured tiles and their
     * clicks.
     */
    private void cateRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "column");
        params.put("mid", "16");
        params.put("ctype", "2");
        // Like the store request, this sends a fresh random value each time.
        params.put("asdfa", Math.random());
        setRequst(params, "mcate");
    }

    //我的系列分类
    private void cateClassRequest() {
        // Fills cateList through the "zxcate" tag. That list feeds the tools grid.
        RequestParams params = new RequestParams();
        params.put("act", "my_type");
        params.put("mname", "mall");
        params.put("ctype", "1");
        setRequst(params, "zxcate");
    }

    //商品列表数据适配器
    class MallListAdapter extends BaseAdapter {
        private List<MallBean> mList;

        public MallListAdapter(List<MallBean> mallList) {
            this.mList = mallList;
        }

        @Override
        public int getCount() {
            // The row count follows the list size at the moment it is asked for. A null list (a
            // reply that parses to nothing) gives no rows.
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
            // Every call inflates a new cell and ignores convertView. The holder is used only as a
            // local bundle of views.
            viewHolder viewHolder = new viewHolder();
            View v = View.inflate(context, gRes.getLayoutId("item_index_goods_mall3"), null);
            viewHolder.thumb = (ImageView) v.findViewById(gRes.getViewId("thumb"));
            viewHolder.price = (TextView) v.findViewById(gRes.getViewId("price"));
            viewHolder.title = (TextView) v.findViewById(gRes.getViewId("title"));
            MallBean mallBean = mList.get(position);
            // A null entry still returns the inflated cell, left unfilled.
            if (mallBean != null) {
                Picasso.with(context).load(MCResource.valueOf(mallBean.thumb)).placeholder(gRes.getDrawableId("defaultbj")).error(gRes.getDrawableId("defaultbj")).into(viewHolder.thumb);
                // The price is shown with a "¥" prefix in front of the raw price string.
                viewHolder.price.setText("¥" + mallBean.price);
                viewHolder.title.setText("" + mallBean.title);
            }
            return v;
        }
    }

    @Override
    protected void setOnClickListener() {
        // Opens the shopping cart screen.
        shoucang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, ShoppingCart.class);
                context.startActivity(intent);
            }
        });
        // Tiles one to four open MallList for the category at index 0, 1, 2 and 3 of mCateList.
        // They send its catid as "id" and its catname as "name".
        onclickll1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // A null list means the "mcate" reply has not been handled yet, so only a
                    // toast appears.
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(0).catid);
                        intent.putExtra("name", mCateList.get(0).catname);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Same as the first tile, but for index 1.
        onclickll2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(1).catid);
                        intent.putExtra("name", mCateList.get(1).catname);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Same as the first tile, but for index 2.
        onclickll3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(2).catid);
                        intent.putExtra("name", mCateList.get(2).catname);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Same as the first tile, but for index 3.
        onclickll4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (mCateList == null) {
                        alertToast("抱歉，暂无相关数据");
                    } else {
                        Intent intent = new Intent(context, MallList.class);
                        intent.putExtra("id", mCateList.get(3).catid);
                        intent.putExtra("name", mCateList.get(3).catname);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast("抱歉，暂无相关数据");
                }
            }
        });

        // Grid positions map one-to-one onto mallList, because this grid's adapter was built from
        // that list.
        index_goods_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MallShow.class);
                intent.putExtra("id", mallList.get(position).itemid);
                context.startActivity(intent);
            }
        });

        // Reads mallList2, the list this grid's adapter was built from.
        index_goods_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MallShow.class);
                intent.putExtra("id", mallList2.get(position).itemid);
                context.startActivity(intent);
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mall3 starts the scan screen itself. Its result comes back to this activity's
                // onActivityResult (in BaseActivity) under REQUEST_CODE_SCAN.
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        // Store positions map onto storeList, the list MyListAdapter was built from.
        sy_store_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, EnterpriseShow.class);
                intent.putExtra("id", storeList.get(position).userid);
                context.startActivity(intent);
            }
        });

        toolsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Keeps the most recently tapped category. It is overwritten on every tap.
            private CateListBean goodsBean;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cateList directly. The tools grid shows at most the first
                // eight entries, so taps stay within the list.
                goodsBean = cateList.get(position);
                if (goodsBean != null) {
                    Intent mIntent = new Intent(context, MallList.class);
                    // Sends typeid under "mycatid" and typename under "name". The featured tiles
                    // send catid under "id" instead.
                    mIntent.putExtra("mycatid", goodsBean.typeid);
                    mIntent.putExtra("name", goodsBean.typename);
                    context.startActivity(mIntent);
                }
            }
        });

        // The search box is only a link to the search screen. Nothing is typed here.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SerchFylist.class);
                context.startActivity(intent);
            }
        });
    }

    private int tagpos;

    //请求成功
    @Override
    protected void onfinish(String content, String threadName) {
        // threadName is the tag given to setRequst. Each branch parses the reply for one section,
        // and a tag that matches no branch falls through to the refresh completion at the end.
        if (threadName.equals("lbt")) {
            // The field is reassigned even when parsing yields nothing. The pager adapter is
            // replaced only for a non-empty list, so otherwise the placeholder pages stay on
            // screen.
            lbtList = JSON.parseArray(content, Def1LbtBean.class);
            if (lbtList != null && lbtList.size() > 0) {
                loopViewPager.setAdapter(new MyAdapter(context.getApplicationContext(), lbtList));
            }
        }  else if (threadName.equals("guangGao1")) {
            try {
                // A local list shadows the banner field. Only its first entry is used for this ad
                // image.
                final List<Def1LbtBean> lbtList = JSON.parseArray(content, Def1LbtBean.class);
                // It is declared final so the click listener below can keep reading it after this
                // method returns.
                Picasso.with(context).load(MCResource.valueOf(lbtList.get(0).thumb)).placeholder(gRes.getDrawableId("default_gg")).error(gRes.getDrawableId("default_gg")).into(goods_guanggw);
                goods_guanggw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty image_url makes the ad image ignore taps. Otherwise the link
                        // and title are handed to WebViewActivty as "data" and "title".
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
                // Same handling as "guangGao1", but for the second ad image.
                final List<Def1LbtBean> lbtList = JSON.parseArray(content, Def1LbtBean.class);
                Picasso.with(context).load(MCResource.valueOf(lbtList.get(0).thumb)).placeholder(gRes.getDrawableId("default_gg")).error(gRes.getDrawableId("default_gg")).into(goods_guanggw2);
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
        }else if (threadName.equals("zxcate")) {
            // ToolsViewAdapte reads this field directly rather than holding its own copy.
            // Replacing cateList later changes what the grid sees on its next redraw.
            List<CateListBean> list = JSON.parseArray(content, CateListBean.class);
            if (list != null && list.size() > 0) {
                cateList = list;
                toolsViewAdapter = new ToolsViewAdapte();
                toolsView.setAdapter(toolsViewAdapter);
            }
        } else if (threadName.equals("mcate")) {
            mCateList = JSON.parseArray(content, CateListBean.class);
            // setData reads entries 0 to 3 of this list.
            if (mCateList != null && mCateList.size() > 3) {
                setData(mCateList);
            }
        } else if (threadName.equals("more")) {
            List<ArticleListBean> moreList = JSON.parseArray(content, ArticleListBean.class);
            if (moreList.size() != 5) {
                alertToast("抱歉，暂无相关数据");
                refresh_lv.setCanLoadMore(false);
            }
            for (ArticleListBean articleListBean : moreList) {
                artiList.add(articleListBean);
            }
            gridViewAdapter.notifyDataSetChanged();
            refresh_lv.onLoadMoreComplete();
        }else if (threadName.equals("storeList")) {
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
        }else if (threadName.equals("goodsList16")) {
            try {
                // A new adapter is built on every reply, so a refresh always rebinds the grid to
                // the newest list.
                mallList = JSON.parseArray(content, MallBean.class);
                mallListAdapter = new MallListAdapter(mallList);
                index_goods_1.setAdapter(mallListAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (threadName.equals("goodsList2")) {
            try {
                // Same as the first grid, but the list goes to mallList2 and the grid is
                // index_goods_2.
                mallList2 = JSON.parseArray(content, MallBean.class);
                mallListAdapter = new MallListAdapter(mallList2);
                index_goods_2.setAdapter(mallListAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (threadName.equals("shoucang")) {
            // Both status values show the server's message and then request the first goods grid
            // again. The only difference between the two branches is the status check itself.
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
        // Runs after every tagged reply, whether or not a branch matched. The pull indicator
        // therefore closes as soon as any reply from a refresh arrives.
        refresh_lv.onRefreshComplete();
    }

    /**
     * Fills the four featured tiles from the first four categories. The list must hold at least
     * four entries, because indices 0 to 3 are read without checking the size.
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

        // Each tile image is resized to 200 by 200 and passed through CircleTransform. The same
        // fallback drawable is used while loading and on error.
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(0).thumb)).placeholder(gRes.getDrawableId("defaultbj")).resize(200, 200).transform(new CircleTransform()).error(gRes.getDrawableId("defaultbj")).into(image1);
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(1).thumb)).placeholder(gRes.getDrawableId("defaultbj")).resize(200, 200).transform(new CircleTransform()).error(gRes.getDrawableId("defaultbj")).into(image2);
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(2).thumb)).placeholder(gRes.getDrawableId("defaultbj")).resize(200, 200).transform(new CircleTransform()).error(gRes.getDrawableId("defaultbj")).into(image3);
        Picasso.with(context).load(MCResource.valueOf(mCateList.get(3).thumb)).placeholder(gRes.getDrawableId("defaultbj")).resize(200, 200).transform(new CircleTransform()).error(gRes.getDrawableId("defaultbj")).into(image4);
    }

    private TextView title;
    private TextView title1, title2, title3, title4;
    private TextView intro1, intro2, intro3, intro4;
    private LinearLayout onclickll1, onclickll2, onclickll3, onclickll4;
    private ImageView image1, image2, image3, image4;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sends the whole initData set again. The two conditional requests there are skipped when
     * their data is already present.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
    }

    class hoder {
        GridView gv;
        GridView gv1;
    }

    /**
     * Shows only the categories after the first three. Position p displays entry p + 3.
     */
    class IndexGridViewAdapter extends BaseAdapter {
        List<CateListBean> mCateList;
        private View inflate;

        public IndexGridViewAdapter(List<CateListBean> mCateList) {
            this.mCateList = mCateList;
        }

        @Override
        public int getCount() {
            // For example, 7 categories give 4 cells, showing entries 3 to 6. Three or fewer give
            // 0 cells.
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
            // Each call inflates a new cell and keeps the last one in this field.
            inflate = View.inflate(context, gRes.getLayoutId("item_index__goods_cate16"), null);
            ImageView thumb = (ImageView) inflate.findViewById(gRes.getViewId("image"));
            TextView mtitile = (TextView) inflate.findViewById(gRes.getViewId("title"));
            TextView mintro = (TextView) inflate.findViewById(gRes.getViewId("intro"));
			
            mtitile.setText(mCateList.get(position + 3).catname);
			mintro.setText(mCateList.get(position + 3).introduce);
			
            Picasso.with(context).load(MCResource.valueOf(mCateList.get(position + 3).thumb)).placeholder(gRes.getDrawableId("defaultbj")).error(gRes.getDrawableId("defaultbj")).into(thumb);
            return inflate;
        }
    }

    /**
     * Binds article entries to grid cells. Its cells show a thumbnail, a pinned marker or comment
     * count, a source and a relative time.
     */
    class GridViewAdapter<Q, T> extends MyBaseAdapter<T, Q> {
        private ImageView image;
        private TextView title;
        private TextView time;
        private TextView pinglun;
        private LinearLayout ll;
        private ImageView zhiding;
        private TextView author;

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
            // Rows are read from artiList by position, not from the list given to the constructor.
            pinglun.setText(artiList.get(position).comment);
            // A null or empty thumb hides the image container. Otherwise the image loads into it
            // and the container is shown.
            if (artiList.get(position).thumb != null && !artiList.get(position).thumb.equals("")) {

                Picasso.with(context).load(MCResource.valueOf(artiList.get(position).thumb)).placeholder(gRes.getDrawableId("defaultbj")).error(gRes.getDrawableId("defaultbj")).into(image);
                ll.setVisibility(View.VISIBLE);
            } else {
                ll.setVisibility(View.GONE);

            }

            // An entry whose top is "1" shows the zhiding marker and hides the comment count. Any
            // other value does the reverse.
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
            long curTime = System.currentTimeMillis(); // 获取当前时间
            // addtime is a number of seconds in string form, and Long.parseLong throws if it is
            // not numeric. The difference with the current time is again in seconds.
            long consequenceTime = (curTime - Long.parseLong(addtime) * 1000) / 1000;
            // Examples: 30 s shows "刚刚". 1000 s goes through DateTimeUtil.formatTime plus "分钟前".
            // 7200 s shows "2小时前", since the hours are whole-number divided. 86400 s or more falls
            // to a date.
            if (consequenceTime < 60) {
                time.setText("刚刚");
            } else if (consequenceTime >= 60 && consequenceTime < 3600) {
                String s = DateTimeUtil.formatTime(consequenceTime);
                time.setText(s + "分钟前");
            } else if (consequenceTime >= 3600 && consequenceTime < 86400) {
                time.setText(consequenceTime / 3600 + "小时前");
            } else {
                // Times a day or more old are shown as a yyyy-MM-dd date, built from addtime
                // converted back to milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(Long.parseLong(addtime) * 1000);// 把秒转成毫秒
                String date_str = sdf.format(date);
                time.setText(date_str);
            }
            return view;
        }
    }

    /**
     * Shows one image per StoreAttImglistBean, taken from its thumb.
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
            Picasso.with(context).load(MCResource.valueOf(mall_thumb.get(position).thumb)).placeholder(gRes.getDrawableId("defaultbj")).error(gRes.getDrawableId("defaultbj")).into(item_img);
            return inflate;
        }
    }

    /**
     * 轮播图适配器
     */
    private class MyAdapter extends PagerAdapter {
        /**
         * Every page view that instantiateItem creates is appended here, and destroyItem takes it out.
         */
        private ArrayList<View> mAdView = new ArrayList<View>();
        private Context mContext;
        private List<Def1LbtBean> lbtList;
        public MyAdapter(Context context, List<Def1LbtBean> lbtList) {
            mContext = context;
            this.lbtList = lbtList;
        }

        /**
         * The page count equals the list size. Two placeholders mean two pages until the "lbt"
         * reply replaces the adapter.
         */
        @Override
        public int getCount() {
            return lbtList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The thumb is read through getThumb, while the click handler reads the image_url and
            // title fields.
            final String imageUrl = lbtList.get(position).getThumb();
            View view = LayoutInflater.from(mContext).inflate(gRes.getLayoutId("header_viewpager"), null);
            final ImageView imageView = (ImageView) view.findViewById(gRes.getViewId("header_imageview"));
            // The page's position is stored as the image's tag.
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank entries, such as the placeholders, ignore taps. Other entries open
                    // WebViewActivty with their link and title.
                    if (!lbtList.get(position).image_url.equals("")) {
                        Intent it = new Intent(context, WebViewActivty.class);
                        it.putExtra("data", lbtList.get(position).image_url);
                        it.putExtra("title", lbtList.get(position).title);
                        context.startActivity(it);
                    }
                }
            });

            Picasso.with(context).load(MCResource.valueOf(imageUrl)).placeholder(gRes.getDrawableId("default_gg")).error(gRes.getDrawableId("default_gg")).into(imageView);
            mAdView.add(view);
            // The page must be added to the container before it is returned, or the pager would
            // have nothing to display for this position.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mAdView.remove(object);
        }
    }

    /**
     * Binds stores to the horizontal strip. Each cell shows the logo from thumb, the company name
     * through TextFormatUtils.gettext, and new_title.
     */
    class MyListAdapter extends BaseAdapter {
        private List<EnterpriseBean> mList;

        public MyListAdapter(List<EnterpriseBean> storeList) {
            this.mList = storeList;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // Like MallListAdapter, a new cell and holder are created on every call.
            viewHolder viewHolder = new viewHolder();
            View v = View.inflate(context, gRes.getLayoutId("item_store_list_mall1"), null);
            viewHolder.logo = (ImageView) v.findViewById(gRes.getViewId("storeatt_item_img"));
            viewHolder.storeName = (TextView) v.findViewById(gRes.getViewId("store_name"));
            viewHolder.tejia = (TextView) v.findViewById(gRes.getViewId("tejia"));
            EnterpriseBean enterpriseBean = mList.get(position);
            if (enterpriseBean != null) {
                Picasso.with(context).load(MCResource.valueOf(enterpriseBean.thumb)).placeholder(gRes.getDrawableId("defaultbj")).error(gRes.getDrawableId("defaultbj")).into(viewHolder.logo);
                viewHolder.storeName.setText(TextFormatUtils.gettext(enterpriseBean.company));
                viewHolder.tejia.setText(enterpriseBean.new_title);
            }
            return v;
        }
    }

    /**
     * Binds the tools grid to cateList. Each cell gets a background from ids by position and the
     * category's typename.
     */
    class ToolsViewAdapte extends BaseAdapter {
        private TextPaint tp;
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context,gRes.getLayoutId("index_tools_item_mall3"), null);
            LinearLayout llbg = (LinearLayout) view.findViewById(gRes.getViewId("ll_tab_bg"));
            LinearLayout ll = (LinearLayout) view.findViewById(gRes.getViewId("rl"));
            TextView name = (TextView) view.findViewById(gRes.getViewId("name"));
            ImageView img = (ImageView) view.findViewById(gRes.getViewId("img"));

            // A null or empty thumb shows the default_lm drawable. Otherwise Picasso loads the
            // thumb, with default_lm as placeholder and error image.
            String thumb=cateList.get(position).thumb;
            if(thumb!=null){
                if(thumb.equals("")){
                    img.setImageResource(gRes.getDrawableId("default_lm"));
                    llbg.setBackgroundResource(ids[position]);
                }else{
                    llbg.setBackgroundResource(ids[position]);
                    Picasso.with(context).load(MCResource.valueOf(thumb)).placeholder(gRes.getDrawableId("default_lm")).error(gRes.getDrawableId("default_lm")).into(img);
                }
            }else{

                img.setImageResource(gRes.getDrawableId("default_lm"));
                llbg.setBackgroundResource(ids[position]);
            }
            name.setText(cateList.get(position).typename);
            return view;
        }

        @Override
        public int getCount() {
            // The grid is capped at 8 cells. For example, 12 categories show 8 and 5 categories
            // show 5, so ids, which has 16 entries, is never indexed past position 7.
            return  cateList.size()>7? 8 :cateList.size() ;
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
     * A plain bundle of view references that the adapters fill right after inflating. It is never
     * stored on the view.
     */
    public class viewHolder {
        public ImageView store_img, addib, thumb, logo, addshoucang;
        public TextView storeName, hits, address, price, tejia, yishou, update, ind, dianzan, zxzx, fans;
        public HorizontalListView horizon_list;
        public LinearLayout ll;
        public RelativeLayout rlclick;
        TextView author;
        TextView title;
        ImageView image;
        TextView time;
        TextView pinglun;
    }

    /**
     * Filled by the "zxcate" reply. It feeds the tools grid and is also checked by initData's
     * guard before cateRequest.
     */
    private List<CateListBean> cateList;
    /**
     * Filled by the "mcate" reply. It feeds setData and the four tile click listeners.
     */
    private List<CateListBean> mCateList;
    private MyGridView toolsView;
    private int currentItem;
    private int oldPosition;
    private int mPosition;
    private LoopViewPager loopViewPager;
    private List<ArticleListBean> artiList;
    private ImageView image;
    private TextView search;
    private ToolsViewAdapte toolsViewAdapter;
    private View reFview;
    /**
     * Built during field initialization, after BaseActivity's constructor has run. gRes must
     * already be usable at that point, before setContentView.
     */
    private int[] ids = new int[]{gRes.getDrawableId("mall_icon_bg1"),
            gRes.getDrawableId("mall_icon_bg2"),
            gRes.getDrawableId("mall_icon_bg3"),
            gRes.getDrawableId("mall_icon_bg4"),
            gRes.getDrawableId("mall_icon_bg5"),
            gRes.getDrawableId("mall_icon_bg6"),
            gRes.getDrawableId("mall_icon_bg7"),
            gRes.getDrawableId("mall_icon_bg8"),
            gRes.getDrawableId("mall_icon_bg9"),
            gRes.getDrawableId("mall_icon_bg10"),
            gRes.getDrawableId("mall_icon_bg11"),
            gRes.getDrawableId("mall_icon_bg12"),
            gRes.getDrawableId("mall_icon_bg13"),
            gRes.getDrawableId("mall_icon_bg14"),
            gRes.getDrawableId("mall_icon_bg15"),
            gRes.getDrawableId("mall_icon_bg16"),};
    private RefreshListView refresh_lv;
    private SharedPrefUtil prefUtil;
    /**
     * Passed with the scan intent. Mall3 receives the scan result under this code.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;

}
