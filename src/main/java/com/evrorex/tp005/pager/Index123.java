/*
 * Builds a home page whose banner carousel, two ad images, category grid, goods list and article
 * list all sit in one header view of a pull-to-refresh list. The constructor, inData and each
 * pull-to-refresh send server requests, each tagged with a name passed to setRequst. The responses
 * come back through onfinish, which matches the tag, parses the JSON body with fastjson and
 * installs a new adapter or image. The parsed lists are kept in fields that the inner adapters and
 * the click listeners read by position. onfinish writes into the views that initView looks up, so
 * those lookups have to exist before any response is handled.
 */
package com.evrorex.tp005.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.Article.ArticleListBean;
import com.evrorex.tp005.Article.ArticleShow;
import com.evrorex.tp005.base.BasePager;
import com.evrorex.tp005.base.MyBaseAdapter;
import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.domain.Def1LbtBean;
import com.evrorex.tp005.looppager.LazyViewPager;
import com.evrorex.tp005.looppager.LoopViewPager;
import com.evrorex.tp005.mall.MallBean;
import com.evrorex.tp005.mall.MallList;
import com.evrorex.tp005.mall.MallShow;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex.tp005.utils.SharedPrefUtil;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex.tp005.view.MyListView;
import com.evrorex.tp005.view.RefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the refresh listener of refresh_lv and as the page-change listener of the
 * banner pager, so pull-to-refresh and page moves both call back into this instance.
 */
public class Index123 extends BasePager implements RefreshListView.OnRefreshListener,
        LazyViewPager.OnPageChangeListener, ViewPager.OnPageChangeListener {

    private static final int REQUEST_CODE_SCAN = 0;

    /**
     * Pull-to-refresh list whose own adapter has no rows, so its header reFview carries the whole
     * visible page.
     */
    private RefreshListView refresh_lv;
    private View reFview;
    private LoopViewPager loopViewPager;

    /**
     * Banner entries: two empty placeholders from initViews at first, then the parsed result of
     * the "lbt" response.
     */
    private List<Def1LbtBean> lbtList;
    private SharedPrefUtil prefUtil;
    /**
     * Category list from the "zxcate1" response; while it is null or holds at most one entry,
     * every data load asks for it again.
     */
    private List<CateListBean> cateList;
    private MyGridView sy_tools_gv;
    private ToolsViewAdapter toolsViewAdapter;
    private MyListView sy_goods_lv;
    private GridViewAdapter<Object, ArticleListBean> gridViewAdapter;
    private MyListView sy_news_lv;

    /**
     * Last position passed to inData, reused by onRefresh so a pull reloads with the same value.
     */
    private int mPosition;
    /**
     * Article list behind the news list; GridViewAdapter and the news click listener both index
     * into it by row position.
     */
    private List<ArticleListBean> artiList;
    private ImageView guanggao;
    private ImageView guanggao2;
    /**
     * Goods shown in sy_goods_lv, rebuilt from each non-empty "goodsList1" response and indexed by
     * the goods click listener.
     */
    private ArrayList<MallBean> goodsList;

    /**
     * Starts the banner, ad, category, goods and article requests at once; their results reach
     * onfinish under the tags lbt, guangGao1, guangGao2, zxcate1, goodsList1 and list1.
     */
    public Index123(Context mContext) {
        super(mContext);
        //广告
        lbtRequest();
        guangGaoRequest1();
        guangGaoRequest2();

        if (cateList == null || cateList.size() <= 1) {
            cateRequest();
        }
        //商品推荐
        GoodsListRequest();
        //资讯
        zxListRequest("", "");

    }


    @SuppressLint("NewApi")
    @Override
    public View initView() {
        // Inflates the outer layout, adds the pager_index123 layout as a list header, looks up
        // each section's view, prepares the banner with placeholders and then runs a full data
        // load through inData.
        prefUtil = new SharedPrefUtil(context, "dianzan");
        View view = View.inflate(context, gRes.getLayoutId("index22"), null);

        //先拿到RefreshListView
        refresh_lv = (RefreshListView) view.findViewById(gRes.getViewId("refresh_lv"));
        // The content is added as a header rather than as list rows, which is why the list's own
        // adapter can report zero items.
        reFview = View.inflate(context, gRes.getLayoutId("pager_index123"), null);
        //给RefreshListView添加头布局
        refresh_lv.addHeaderView(reFview);
        //底下的各种布局
        sy_tools_gv = (MyGridView) reFview.findViewById(gRes.getViewId("sy_tools_gv"));
        sy_goods_lv = (MyListView) reFview.findViewById(gRes.getViewId("sy_goods_lv"));
        sy_news_lv = (MyListView) reFview.findViewById(gRes.getViewId("sy_news_lv"));
        guanggao = (ImageView) reFview.findViewById(gRes.getViewId("guanggaowei"));
        guanggao2 = (ImageView) reFview.findViewById(gRes.getViewId("guanggaowei2"));

        initRefresh_lv();
        initViews(reFview);

        // inData runs with the stored mPosition, so each initView call also sends a full round of
        // requests.
        inData(mPosition);
        return view;
    }


    /**
     * 初始化控件/banner
     */
    private void initViews(View inflate) {
        loopViewPager = (LoopViewPager) inflate.findViewById(gRes.getViewId("pager"));
        loopViewPager.setOffscreenPageLimit(2);
        // With boundary caching on and offscreen limit 2, the two end copies and two pages on
        // each side of the current one are kept alive.
        loopViewPager.setBoundaryCaching(true);
        // Page-change events from the banner go to this instance's page-change callbacks further
        // down, all of which are empty.
        loopViewPager.setOnPageChangeListener(this);
        //默认2张图片
        lbtList = new ArrayList<Def1LbtBean>();
        // Both placeholders have empty thumb and image_url, so the carousel starts with two pages
        // whose click handlers do nothing until the "lbt" response replaces them.
        Def1LbtBean def1LbtBean = new Def1LbtBean();
        def1LbtBean.thumb = "";
        def1LbtBean.image_url = "";
        Def1LbtBean def1LbtBean1 = new Def1LbtBean();
        def1LbtBean1.thumb = "";
        def1LbtBean1.image_url = "";
        lbtList.add(def1LbtBean);
        lbtList.add(def1LbtBean1);

        loopViewPager.setAdapter(new MyAdapter(context.getApplicationContext(), lbtList));
    }

    @Override
    public void inData(int positon) {

        // Stores the position for later refreshes, then sends every request again; categories are
        // requested only while fewer than two are known.
        mPosition = positon;

        lbtRequest();
        guangGaoRequest1();
        guangGaoRequest2();

        if (cateList == null || cateList.size() <= 1) {
            cateRequest();
        }
        //商品推荐
        GoodsListRequest();
        //资讯
        zxListRequest("", "");
    }

    private void initRefresh_lv() {

        // With a count of zero the list holds only its header, so none of these row methods is
        // needed to build a row.
        refresh_lv.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int arg0, View arg1, ViewGroup arg2) {
                return null;
            }


            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public int getCount() {
                return 0;
            }
        });
        // A pull calls onRefresh, which reloads everything; onfinish then closes the refresh
        // indicator.
        refresh_lv.setOnRefreshListener(this);
    }

    public int getScrollY() {
        // Estimates the scroll distance from the first visible child, taking every row to be as
        // tall as that child. Example: first visible position 2, child height 100, child top -30
        // gives 30 + 200 - 100 = 130; position 0 with top 0 and height 100 gives -100.
        View c = refresh_lv.getChildAt(0); //this is the first visible row
        if (c == null) {
            // Before layout there is no child, so the estimate is 0.
            return 0;
        }
        int firstVisiblePosition = refresh_lv.getFirstVisiblePosition();
        int top = c.getTop();
        return -top
                + (firstVisiblePosition) * c.getHeight()
                - c.getHeight();
    }

    /**
     * 请求banner数据
     */
    private void lbtRequest() {

        // Every request goes through setRequst with its params and a tag; "lbt" routes this
        // response to the banner branch of onfinish, which rebuilds the pager adapter.
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "2");
        setRequst(params, "lbt");
    }

    /**
     * 请求广告位数据
     */
    private void guangGaoRequest1() {

        // The tag "guangGao1" sends this response to the branch that loads the first ad image into
        // guanggao.
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "7");
        setRequst(params, "guangGao1");
    }

    /**
     * 请求广告位数据
     */
    private void guangGaoRequest2() {

        // The tag "guangGao2" sends this response to the branch that fills guanggao2.
        RequestParams params = new RequestParams();
        params.put("act", "ad_app");
        params.put("itemid", "8");
        setRequst(params, "guangGao2");
    }

    /**
     * 请求商品列表
     */
    private void GoodsListRequest() {

        // The tag "goodsList1" routes the response to the branch that rebuilds the goods list and
        // its adapter.
        RequestParams params = new RequestParams();
        params.put("act", "list");
        params.put("mid", "16");
        params.put("pagenum", "10");
        params.put("width", "200");
        params.put("height", "200");
        setRequst(params, "goodsList1");

    }

    /**
     * 请求资讯列表
     */
    private void zxListRequest(String catid, String keyword) {

        // The tag "list1" routes the response to the article branch of onfinish.
        RequestParams params = new RequestParams();
        params.put("act", "list");
        params.put("mid", "21");
        params.put("pagenum", "10");
        setRequst(params, "list1");

    }

    /**
     * 请求商品分类信息
     */
    private void cateRequest() {
        // The tag "zxcate1" routes the response to the branch that fills cateList and the category
        // grid.
        RequestParams params = new RequestParams();
        params.put("act", "my_type");
        params.put("mname", "mall");
        params.put("ctype", "1");
        setRequst(params, "zxcate1");
    }

    @Override
    public void setOnclick() {
        //商品推荐
        sy_goods_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MallShow.class);
                // The goods adapter is built from goodsList itself, so the row position maps
                // straight to the same entry.
                intent.putExtra("id", goodsList.get(position).itemid);
                context.startActivity(intent);
            }
        });
        //栏目分类
        sy_tools_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private CateListBean goodsBean;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions run from 0 to at most 7 because ToolsViewAdapter caps its count,
                // so they always fall within cateList.
                goodsBean = cateList.get(position);
                if (goodsBean != null) {
                    Intent mIntent = new Intent(context, MallList.class);
                    mIntent.putExtra("mycatid", goodsBean.typeid);
                    mIntent.putExtra("name", goodsBean.typename);
                    context.startActivity(mIntent);
                }
            }
        });
        //资讯
        sy_news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while building or starting the article screen is caught and
                // printed instead of propagating out of the click.
                try {
                    Intent intent = new Intent(context, ArticleShow.class);
                    intent.putExtra("id", artiList.get(position).itemid);
                    intent.putExtra("catid", "");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onfinish(final String content, String threadName) {


        // threadName is the tag that was given to setRequst, and exactly one branch handles it;
        // unknown tags fall through to the refresh completion below.
        if (threadName.equals("lbt")) {//幻灯片
            lbtList = JSON.parseArray(content, Def1LbtBean.class);
            // When the parsed banner list is null or empty, the pager keeps its current adapter.
            if (lbtList != null && lbtList.size() > 0) {
                loopViewPager.setAdapter(new MyAdapter(context.getApplicationContext(), lbtList));
            }
        } else if (threadName.equals("guangGao1")) {
            try {
                // A local list shadows the field so the click handler keeps this response's
                // entries; an empty array makes get(0) throw, the catch absorbs it, and guanggao
                // keeps its previous image and listener.
                final List<Def1LbtBean> lbtList = JSON.parseArray(content, Def1LbtBean.class);
                Picasso.with(context)
                        .load(gRes.valueOf(lbtList.get(0).thumb))
                        .placeholder(gRes.getDrawableId("default_gg"))
                        .error(gRes.getDrawableId("default_gg"))
                        .into(guanggao);
                // The click opens the first entry's image_url in the web view screen with its
                // title, but only when image_url is not empty.
                guanggao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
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
                // Same handling as the guangGao1 branch, applied to guanggao2 with its own local
                // list.
                final List<Def1LbtBean> lbtList = JSON.parseArray(content, Def1LbtBean.class);

                Picasso.with(context)
                        .load(gRes.valueOf(lbtList.get(0).thumb))
                        .placeholder(gRes.getDrawableId("default_gg"))
                        .error(gRes.getDrawableId("default_gg"))
                        .into(guanggao2);
                guanggao2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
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
        } else if (threadName.equals("goodsList1")) {//商品推荐
            List<MallBean> mallList = JSON.parseArray(content, MallBean.class);
            // Only a non-empty result replaces goodsList and the adapter; an empty or null result
            // leaves the previous goods on screen.
            if (mallList != null && mallList.size() > 0) {
                goodsList = new ArrayList<MallBean>();
                goodsList.addAll(mallList);
                sy_goods_lv.setAdapter(new MallListAdapter(goodsList));
            }
        } else if (threadName.equals("list1")) {//资讯
            List<ArticleListBean> list = JSON.parseArray(content, ArticleListBean.class);
            if (list != null && list.size() > 0) {
                // artiList and the adapter are replaced together, so the rows and the click
                // listener read the same list; an empty or null result keeps the old list and
                // shows a toast.
                artiList = list;
                gridViewAdapter = new GridViewAdapter<Object, ArticleListBean>(artiList, context);
                sy_news_lv.setAdapter(gridViewAdapter);
            } else {
                alertToast("抱歉，暂无相关数据");
            }
        } else if (threadName.equals("zxcate1")) {
            List<CateListBean> list = JSON.parseArray(content, CateListBean.class);
            if (list != null && list.size() > 0) {
                // cateList is set before the adapter is built because ToolsViewAdapter reads the
                // outer cateList, not a copy of its own.
                cateList = list;
                toolsViewAdapter = new ToolsViewAdapter();
                sy_tools_gv.setAdapter(toolsViewAdapter);
            }
        }

        // Runs after every branch, so the first response to arrive closes the refresh indicator
        // even while other requests are still pending.
        refresh_lv.onRefreshComplete();

    }

    @Override
    public void onRefresh() {

        // Reloads every section with the last position given to inData.
        inData(mPosition);

    }

    //轮播
    private class MyAdapter extends PagerAdapter {
        /**
         * mContext is used only to inflate pages; the click handlers and image loading use the
         * outer context.
         */
        private Context mContext;
        /**
         * Holds the pages that are currently instantiated: instantiateItem adds each new page and
         * destroyItem removes it.
         */
        private ArrayList<View> mAdView = new ArrayList<View>();

        private List<Def1LbtBean> lbtList;

        public MyAdapter(Context context, List<Def1LbtBean> mlbtList) {
            this.mContext = context;
            lbtList = mlbtList;
        }

        @Override
        public int getCount() {
            return lbtList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are matched by identity because instantiateItem returns the same root view
            // that it adds to the container.
            return view == obj;
        }

        /**
         * 重写这个方法将设置每个Item的数据
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each call inflates a new page; position is final so the click handler reads the
            // entry of the page it was built for.
            String imageUrl = lbtList.get(position).getThumb();
            View headerView = LayoutInflater.from(mContext).inflate(gRes.getLayoutId("header_viewpager"), null);
            ImageView headerImg = (ImageView) headerView.findViewById(gRes.getViewId("header_imageview"));
            headerImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!lbtList.get(position).image_url.equals("")) {
                        Intent it = new Intent(context, WebViewActivty.class);
                        it.putExtra("data", lbtList.get(position).image_url);
                        it.putExtra("title", lbtList.get(position).title);
                        context.startActivity(it);
                    }

                }
            });
            Picasso.with(context)
                    .load(gRes.valueOf(imageUrl))
                    .placeholder(gRes.getDrawableId("default_gg"))
                    .error(gRes.getDrawableId("default_gg"))
                    .into(headerImg);
            // Pages are kept in mAdView until destroyItem removes them.
            mAdView.add(headerView);
            container.addView(headerView);
            return headerView;
        }

        /**
         * 销毁Item：从容器和 mAdView 中移除
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mAdView.remove(object);
        }
    }

    /**
     * Tile backgrounds cycle through four icons three times; ToolsViewAdapter indexes this array
     * by position, and its cap of 8 keeps indices within the 12 entries, e.g. position 5 gets
     * home23_icon2.
     */
    private int[] ids = {gRes.getDrawableId("home23_icon1"), gRes.getDrawableId("home23_icon2"),
            gRes.getDrawableId("home23_icon3"), gRes.getDrawableId("home23_icon4"),
            gRes.getDrawableId("home23_icon1"), gRes.getDrawableId("home23_icon2"),
            gRes.getDrawableId("home23_icon3"), gRes.getDrawableId("home23_icon4"),
            gRes.getDrawableId("home23_icon1"), gRes.getDrawableId("home23_icon2"),
            gRes.getDrawableId("home23_icon3"), gRes.getDrawableId("home23_icon4")};


    /**
     * 分类的adapter
     */
    class ToolsViewAdapter extends BaseAdapter {
        private TextPaint tp;

        @Override
        public int getCount() {
            //最多只取8个
            return cateList.size() > 8 ? 8 : cateList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh tile whatever convertView holds.
            View view = View.inflate(context, gRes.getLayoutId("index_tools_item123"), null);
            LinearLayout llbg = (LinearLayout) view.findViewById(gRes.getViewId("ll_tab_bg"));
            TextView name = (TextView) view.findViewById(gRes.getViewId("name"));
            ImageView img = (ImageView) view.findViewById(gRes.getViewId("img"));

            // A null or empty thumb sets default_lm directly; otherwise Picasso loads the thumb
            // with default_lm as placeholder and error image, and in all three cases the tile
            // background comes from ids.
            final String thumb = cateList.get(position).thumb;
            if (thumb != null) {
                if (thumb.equals("")) {
                    img.setImageResource(gRes.getDrawableId("default_lm"));
                    llbg.setBackgroundResource(ids[position]);
                } else {
                    Picasso.with(context)
                            .load(gRes.valueOf(thumb))
                            .placeholder(gRes.getDrawableId("default_lm"))//加载时的默认图片
                            .error(gRes.getDrawableId("default_lm"))//加载异常的默认图片
                            .into(img);
                    llbg.setBackgroundResource(ids[position]);
                }

            } else {
                img.setImageResource(gRes.getDrawableId("default_lm"));
                llbg.setBackgroundResource(ids[position]);
            }
            name.setText(cateList.get(position).typename);
            return view;
        }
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

    /**
     * 商品推荐的
     */
    class MallListAdapter extends BaseAdapter {
        private List<MallBean> mList;

        public MallListAdapter(List<MallBean> goodsList) {
            // mList is the same list object the caller passes in, which is goodsList when the
            // adapter is built in onfinish.
            mList = goodsList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the bean; the goods click listener reads
            // goodsList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder viewHolder = new viewHolder();
            // A new row view is inflated on every call, whatever convertView holds.
            View v = View.inflate(context, gRes.getLayoutId("item_index_goods_list123"), null);
            viewHolder.thumb = (ImageView) v.findViewById(gRes.getViewId("thumb"));
            viewHolder.cart_iv = (ImageView) v.findViewById(gRes.getViewId("cart_iv"));
            viewHolder.price = (TextView) v.findViewById(gRes.getViewId("price"));
            viewHolder.title = (TextView) v.findViewById(gRes.getViewId("title"));
            viewHolder.tejia = (TextView) v.findViewById(gRes.getViewId("intro"));
            //赋值
            MallBean mallBean = mList.get(position);
            // A null bean leaves the row with the layout's defaults.
            if (mallBean != null) {
                Picasso.with(context)
                        .load(gRes.valueOf(mallBean.thumb))
                        .placeholder(gRes.getDrawableId("defaultbj"))
                        .error(gRes.getDrawableId("defaultbj"))
                        .into(viewHolder.thumb);
                viewHolder.price.setText("¥" + mallBean.price);
                viewHolder.title.setText(mallBean.title);
                viewHolder.tejia.setText(mallBean.introduce);
            }
            return v;
        }


    }


    /**
     * 资讯
     */
    class GridViewAdapter<Q, T> extends MyBaseAdapter<T, Q> {

        /**
         * The type parameters are passed to MyBaseAdapter in swapped order; the list goes to the
         * base class, while getView reads each row from the outer artiList.
         */
        public GridViewAdapter(List<T> rootMdatas, Context mcontext) {
            super(rootMdatas, mcontext);
        }

        /**
         * These view fields are overwritten on each getView call, so they only refer to the row
         * built last.
         */
        private ImageView image;
        private TextView title;
        private TextView body;
        private TextView time;
        private TextView author;
        private TextView pinglun;
        private RelativeLayout ll;
        private TextView yuedu;
        private View view_line;
        private TextView day;
        private TextView mouth;
        private TextView toutiao;
        private TextView zhiding;
        private ImageView image1;


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, gRes.getLayoutId("zx_gridview_item123"), null);
            image = (ImageView) view.findViewById(gRes.getViewId("img"));
            title = (TextView) view.findViewById(gRes.getViewId("title"));
            body = (TextView) view.findViewById(gRes.getViewId("body"));
            time = (TextView) view.findViewById(gRes.getViewId("time"));
            yuedu = (TextView) view.findViewById(gRes.getViewId("copyfrom"));
            view_line = view.findViewById(gRes.getViewId("view_line"));

            // The divider is hidden on the last row only; with 10 articles, rows 0 to 8 show it
            // and row 9 does not.
            if (position != (artiList.size() - 1)) {
                view_line.setVisibility(View.VISIBLE);
            } else {
                view_line.setVisibility(View.GONE);
            }


            // Without a thumb the image view keeps whatever the layout gives it.
            if (artiList.get(position).thumb != null && !artiList.get(position).thumb.equals("")) {
                Picasso.with(context)
                        .load(gRes.valueOf(artiList.get(position).thumb))
                        .placeholder(gRes.getDrawableId("defaultbj"))
                        .error(gRes.getDrawableId("defaultbj"))
                        .into(image);
            }
            title.setText(artiList.get(position).title);
            body.setText(artiList.get(position).introduce);


            yuedu.setText("评论:" + artiList.get(position).comment + "条");


            // addtime is read as whole seconds since the epoch and multiplied by 1000 to get
            // Date's milliseconds, so "86400" becomes 86,400,000 ms, one day after the epoch,
            // formatted as yyyy-MM-dd in the default time zone; a null or non-numeric value makes
            // parseLong throw.
            String addtime = artiList.get(position).addtime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(Long.parseLong(addtime) * 1000L);
            String time1 = format.format(date);
            time.setText(time1);
            return view;
        }

    }

    /**
     * Holder类
     */
    public class viewHolder {
        /**
         * MallListAdapter.getView sets only thumb, cart_iv, price, title and tejia on this holder.
         */
        public LinearLayout ll, img_ll;
        public HorizontalListView horizon_list;
        public ImageView thumb, cart_iv, logo, store_img;
        ImageView image;
        public TextView fans, update, ind, tejia, storeName, zxzx, price, yishou, dianzan, address, hits;
        TextView title, pinglun, author, time;
        public RelativeLayout show_ll, item;

    }
}
