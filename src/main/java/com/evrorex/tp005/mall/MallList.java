/*
 * Product list screen. initData sends up to five requests (categories, columns, cities, the first
 * product page and an ad), and every reply lands in onfinish, which branches on the tag. The ad,
 * the sort tabs and the inner product list sit in a header view on a RefreshListView whose own
 * adapter is empty, so pull-to-refresh and load-more drive the header list. Filters live in fields
 * (mCatid, mycateid, areaid, the price bounds, ordertype and orderby), and each list request
 * rebuilds its params from them. The filter popup edits pending copies that take effect only on
 * its confirm button.
 */
package com.evrorex.tp005.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.base.BaseActivity;
import com.evrorex.tp005.base.MyBaseAdapter;
import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.domain.Def1LbtBean;
import com.evrorex.tp005.domain.Def1ListBean;
import com.evrorex.tp005.looppager.LoopViewPager;
import com.evrorex.tp005.other.WebViewActivty;
import com.evrorex.tp005.utils.MCResource;
import com.evrorex.tp005.utils.ScreenUtils;
import com.evrorex.tp005.utils.SharedPrefUtil;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex.tp005.view.MyListView;
import com.evrorex.tp005.view.RefreshListView;
import com.evrorex21829ys.templte.R;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 商城商品列表
 */
public class MallList extends BaseActivity implements
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    private View view;

    private EditText edit,minPrice,maxPrice;
    private RefreshListView refresh_lv;

    private HorizontalListView toolsView;

    private int i = 0;
    private TextView paixu1,paixu2, paixu3, paixu4, start, end, yes, chongzhi;

    /**
     * Display size in pixels, read in initView. width sets the filter popup's width.
     */
    private int height,width;
    private TextView titleText;
    private ImageButton shaixuan,btn_right,saixuan;
    private LinearLayout ll;
    private PopupWindow menuWindow,window1;
    private LoopViewPager loopViewPager;
    private List<Def1LbtBean> lbtList;
    private ArrayList<String> imageUris;
    private int currentItem;
    private int mPosition;
    private int oldPosition;

    private ImageView guanggaowei,saixuan1;// 广告位
    private MyListView defult2List;

    private TextView title,titlehead;
    private View reFview;

    private ToolsViewAdapter toolsViewAdapter;
    private IndexMallListAdapter jiListAdapter, ouListAdapter;//推荐商品适配器
    private SxGridViewAdapter sxGridViewAdapter,sxcityGridViewAdapter;
    private SxCityGridViewAdapter cityGridViewAdapter,cityGridViewAdapter1;
    private int clickindex = -1;
    /**
     * Index of the highlighted category in the filter popup. SxGridViewAdapter.getView reads it,
     * and reset sets it back to 0.
     */
    private int clickIndex = 0;
    /**
     * Index of the highlighted city in the filter popup, read by SxCityGridViewAdapter.getView.
     */
    private int clickIndex1 = 0;
    private String catid2 = "";// 筛选弹窗所选分类id
    private String mycateid = ""; // 分类顶部标签id
    private String mCatid = ""; // 主页标签传值id
    private String name;

    /**
     * Sort field sent as ordertype. paixu1 clears it, and the other sort tabs set sales, hits or
     * price.
     */
    private String ordertype = "";
    /**
     * Sort direction sent with each list request. It starts as desc and is toggled by the sort
     * tabs.
     */
    private String orderby = "desc";
    /**
     * One-based batch number. listRequest resets it to 1, and onLoadMore increments it before
     * asking for the next batch.
     */
    private int page = 1;
    private List<CateListBean> cateList,cityList;// 顶部标签、城市列表
    private List<CateListBean> mcateList,mCityList;// 筛选分类

    private MyListView defult1List;// 商品列表
    private List<MallBean> mList, jiList, ouList;// 推荐商品列表
    private List<Def1ListBean> artiList;

    /**
     * Area filter in effect, sent with every list request.
     */
    private String areaid = "";
    /**
     * Area picked in the popup. It is copied into areaid only when the confirm button is pressed.
     */
    private String areaId = "";

    //排序按钮监听
    private boolean isBtn1 = true;
    /**
     * Like isBtn1, each flag tracks one sort tab on its own. true means the next tap sorts
     * ascending and shows the up arrow.
     */
    private boolean isBtn2 = true;
    private boolean isBtn3 = true;
    /**
     * Price bounds in effect, empty when unset. They are sent exactly as entered in the popup.
     */
    private String minprice = "";
    private String maxprice = "";
    private SharedPrefUtil prefUtil;
    private LinearLayout back;
    @Override
    protected void setContentView() {
        // The root is inflated and kept in view, so initView can find children through it before
        // and after setContentView.
        view = View.inflate(context, gRes.getLayoutId("defult16"), null);
        prefUtil = new SharedPrefUtil(context, "dianzan");
        setContentView(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        Log.i("info","name ===="+name);

        WindowManager wm = this.getWindowManager();
        height = wm.getDefaultDisplay().getHeight();
        width = wm.getDefaultDisplay().getWidth();

        refresh_lv = (RefreshListView) view.findViewById(gRes.getViewId("refresh_lv"));
        titlehead = (TextView) view.findViewById(gRes.getViewId("title"));
        try {
            titlehead.setText(name);
        }catch (Exception e){
            e.printStackTrace();
        }

        //标题
        titlehead.setText(name);

        //筛选按钮监听
        shaixuan = (ImageButton) view.findViewById(gRes.getViewId("shaixuan"));
        btn_right = (ImageButton) view.findViewById(gRes.getViewId("btn_right"));


        //左上角返回按钮
        back = (LinearLayout) view.findViewById(gRes.getViewId("back"));

        //初始化listview控件
        reFview = View.inflate(context, gRes.getLayoutId("pager_defult16list1"),null);
        // The header holds the ad, the sort tabs and the inner product list, so they scroll with
        // the refresh list.
        refresh_lv.addHeaderView(reFview);
        // This Activity implements both listener interfaces, so the gestures reach onLoadMore and
        // onRefresh below.
        refresh_lv.setOnLoadListener(this);
        refresh_lv.setOnRefreshListener(this);

        //广告位控件
        guanggaowei = (ImageView) reFview.findViewById(gRes.getViewId("guanggaowei"));


        //顶部标签控件
        toolsView = (HorizontalListView) view.findViewById(gRes.getViewId("tools_view2"));

        //推荐商品列表控件
        defult1List = (MyListView) reFview.findViewById(gRes.getViewId("defult1list"));

        //拍序标签
        paixu1 = (TextView) reFview.findViewById(gRes.getViewId("paixu1"));
        paixu2 = (TextView) reFview.findViewById(gRes.getViewId("paixu2"));
        paixu3 = (TextView) reFview.findViewById(gRes.getViewId("paixu3"));
        paixu4 = (TextView) reFview.findViewById(gRes.getViewId("paixu4"));

        //排序标签上的点击监听
        paixu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default sort clears ordertype but keeps whatever orderby the last tab left.
                ordertype = "";
                listRequest(mCatid);
            }
        });

        paixu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ordertype = "sales";
                // The first tap on paixu2 sends sales asc with an up arrow. The second sends sales
                // desc with a down arrow.
                if (isBtn1) {
                    orderby = "asc";
                    isBtn1 = false;
                    // setCompoundDrawables draws nothing without bounds, unlike the
                    // WithIntrinsicBounds variant, so the bounds are set from the drawable's size.
                    Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("list_up"));
                    nav_up.setBounds(0,0,nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    paixu2.setCompoundDrawables(null, null,nav_up, null);
                }else {
                    orderby = "desc";
                    isBtn1 = true;
                    Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("list_down"));
                    nav_up.setBounds(0,0,nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    paixu2.setCompoundDrawables(null, null,nav_up, null);
                }

                // Requests page 1 in the new order. mCatid keeps the category that was last
                // applied.
                listRequest(mCatid);
            }
        });
        paixu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ordertype = "hits";
                // paixu3 toggles its own flag, so its direction does not depend on paixu2's.
                if (isBtn2) {
                    orderby = "asc";
                    isBtn2 = false;
                    Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("list_up"));
                    nav_up.setBounds(0,0,nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    paixu3.setCompoundDrawables(null, null,nav_up, null);
                }else {
                    orderby = "desc";
                    isBtn2 = true;
                    Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("list_down"));
                    nav_up.setBounds(0,0,nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    paixu3.setCompoundDrawables(null, null,nav_up, null);
                }

                listRequest(mCatid);
            }
        });
        paixu4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ordertype = "price";
                if (isBtn3) {
                    orderby = "asc";
                    isBtn3 = false;
                    Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("list_up"));
                    nav_up.setBounds(0,0,nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    paixu4.setCompoundDrawables(null, null,nav_up, null);
                }else {
                    orderby = "desc";
                    isBtn3 = true;
                    Drawable nav_up = getResources().getDrawable(gRes.getDrawableId("list_down"));
                    nav_up.setBounds(0,0,nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
                    paixu4.setCompoundDrawables(null, null,nav_up, null);
                }
                listRequest(mCatid);
            }
        });

        ll = (LinearLayout) reFview.findViewById(gRes.getViewId("ll"));

        saixuan1 = (ImageView) view.findViewById(gRes.getViewId("saixuan"));

        // Runs after addHeaderView, so the header is already in place when the adapter is set.
        initRefresh_lv();
    }

    //下拉刷新列表的空适配器，内容由头部视图承载
    private void initRefresh_lv() {
        // A count of 0 means the list shows only its header and footer views, and getView is never
        // called.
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
    }


    //获取城市列表
    private void getCityRequest() {
        RequestParams params1 = new RequestParams();
        params1.put("act", "area");
        params1.put("type", "1");
        // Tag "city": the reply fills cityList, which feeds the popup's city grid.
        setRequst(params1, "city");
    }
    //广告接口
    private void lbtRequest() {
        RequestParams params1 = new RequestParams();
        params1.put("act", "ad_app");
        params1.put("itemid", "28");
        // Tag "lbt": the reply loads the first ad into the header image.
        setRequst(params1, "lbt");
    }

    //商品列表接口
    private void listRequest(String catid) {
        // Resets page, so later load-more calls continue from 2.
        page = 1;
        RequestParams params1 = new RequestParams();
        params1.put("act", "list");
        params1.put("mid", "16");
        params1.put("width", "200");
        params1.put("height", "200");
        params1.put("catid", catid);
        // page is sent as a fixed 1, matching the reset above.
        params1.put("page", "1");
        params1.put("minprice",minprice);
        params1.put("maxprice",maxprice);
        params1.put("mycatid", mycateid);
        // Batch size of 10. onfinish compares replies against it to decide whether more batches
        // exist.
        params1.put("pagenum", "10");
        params1.put("areaid", areaid);
        params1.put("ordertype", ordertype);
        params1.put("orderby", orderby);
        // A "list1" reply replaces the shown products.
        setRequst(params1, "list1");
    }

    //商品更多请求接口
    private void listMoreRequest(String catid) {
        RequestParams params1 = new RequestParams();
        params1.put("act", "list");
        params1.put("mid", "16");
        params1.put("width", "200");
        params1.put("height", "200");
        // onLoadMore has already incremented page, so the first load-more sends 2.
        params1.put("page", page+"");
        params1.put("catid", catid);
        params1.put("minprice",minprice);
        params1.put("maxprice",maxprice);
        params1.put("mycatid", mycateid);
        params1.put("areaid", areaid);
        params1.put("pagenum", "10");
        params1.put("ordertype", ordertype);
        params1.put("orderby", orderby);
        // A "more" reply is appended to the shown products.
        setRequst(params1, "more");
    }
    //商品分类接口
    private void cateRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "column");
        params.put("mid", "16");
        params.put("ctype", "3");
        // Tag "myGoodscate": the reply fills mcateList, the popup's category grid.
        setRequst(params, "myGoodscate");
    }
    //商品栏目接口
    private void cateClassRequest() {
        RequestParams params = new RequestParams();
        params.put("act", "my_type");
        params.put("mname", "mall");
        params.put("ctype", "1");
        // Tag "zxcate": the reply fills cateList, the top tabs.
        setRequst(params, "zxcate");
    }


    //筛选弹窗
    @SuppressWarnings({ "static-access", "deprecation" })
    protected <T> void showPopupw1() {
        // The PopupWindow is reused, but its content is inflated again and its listeners are bound
        // again on every show.
        if (null == window1) {
            window1 = new PopupWindow(context);
        }
        // 200 px narrower than the screen, so a strip of the dimmed page stays visible.
        window1.setWidth(width - 200);
        window1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window1.setFocusable(true);
        window1.setAnimationStyle(R.style.AnimBottom2);
        window1.setTouchable(true);
        // Setting a background drawable lets outside touches and back dismiss the popup. A fully
        // transparent one keeps the layout's own look.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window1.setBackgroundDrawable(dw);
        View menuList = View.inflate(context, gRes.getLayoutId("layout_goods_shaixuan"),
                null);

        minPrice = (EditText) menuList.findViewById(gRes.getViewId("start"));
        yes = (TextView) menuList.findViewById(gRes.getViewId("yes"));
        chongzhi = (TextView) menuList.findViewById(gRes.getViewId("chongzhi"));
        maxPrice = (EditText) menuList.findViewById(gRes.getViewId("end"));


        GridView fenlei = (GridView) menuList.findViewById(gRes.getViewId("fenlei"));

        // Dims the page while the popup is open. onDismiss below restores alpha 1.
        backgroundAlpha(0.2f);

        GridView shenfen = (GridView) menuList.findViewById(gRes.getViewId("shenfen"));

        // If the lists have not arrived yet, the grids stay without an adapter.
        if (mcateList != null && mcateList.size() > 0) {
            // A new adapter is made on each show. Its highlight follows clickIndex, which keeps
            // its value from the last show.
            sxGridViewAdapter = new SxGridViewAdapter<CateListBean, Object>(mcateList, context);
            fenlei.setAdapter(sxGridViewAdapter);
        }

        if (cityList != null && cityList.size() > 0) {
            cityGridViewAdapter = new SxCityGridViewAdapter<Object, CateListBean>(cityList, context);
            shenfen.setAdapter(cityGridViewAdapter);
        }

        // 分类GridView监听
        fenlei.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Only the pending choice changes here. The applied mCatid updates on confirm.
                clickIndex = arg2;
                catid2 = mcateList.get(arg2).catid;

                sxGridViewAdapter.notifyDataSetChanged();
            }
        });
        // 城市选择GridView监听
        shenfen.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                clickIndex1 = arg2;
                areaId = cityList.get(arg2).areaid;

                cityGridViewAdapter.notifyDataSetChanged();
            }

        });
        chongzhi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset highlights index 0 and clears the pending ids and the price fields, so
                // confirming afterwards applies no category, area or price filter.
                clickIndex = 0;
                clickIndex1 = 0;
                areaId = "";
                catid2 = "";
                if (cityGridViewAdapter != null) cityGridViewAdapter.notifyDataSetChanged();
                if (sxGridViewAdapter != null) sxGridViewAdapter.notifyDataSetChanged();
                minPrice.setText("");
                maxPrice.setText("");
            }
        });
        // 确定按钮
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Pending values are applied here, then a fresh page-1 request uses them.
                    areaid = areaId;
                    mCatid = catid2;
                    // trim drops surrounding spaces, and the text is sent without numeric parsing.
                    minprice = minPrice.getText().toString().trim();
                    maxprice = maxPrice.getText().toString().trim();
                    listRequest(mCatid);
                    window1.dismiss();
                }catch (Exception e){
                    // On an exception the request and the dismiss are tried again, so the popup
                    // still closes.
                    listRequest(mCatid);
                    window1.dismiss();
                    e.printStackTrace();
                }
            }
        });

        window1.setContentView(menuList);
        window1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 弹窗关闭后恢复背景透明度
                backgroundAlpha(1f);
            }
        });
        // The anchor supplies the window token. Gravity.RIGHT places the popup along the right
        // edge.
        window1.showAtLocation(refresh_lv, Gravity.RIGHT, 0, 0);
    }

    /**
     * Each tag matches the second argument of a setRequst call in this class.
     */
    @Override
    protected void onfinish(String content, String threadName) {
        if (threadName.equals("zxcate")) {
            cateList = JSON.parseArray(content, CateListBean.class);
            if (cateList != null && cateList.size() > 0) {
                // The first column's name is used only when no title arrived in the "name" extra.
                if (titlehead.getText().toString().equals("")) {
                    titlehead.setText(cateList.get(0).typename);
                }
                // 首页顶部分类列表
                for (int i=0; i<cateList.size();i++){
                    // All flags are cleared, so no tab is highlighted until one is tapped.
                    cateList.get(i).flag = false;
                }
                toolsViewAdapter = new ToolsViewAdapter<CateListBean, Object>(cateList, context);
                toolsView.setAdapter(toolsViewAdapter);
            }
        } else if (threadName.equals("myGoodscate")) {
            mcateList = JSON.parseArray(content, CateListBean.class);
        } else if (threadName.equals("list1")) {// 商品列表请求数据响应
            if(mList != null) {
                mList.clear();
            }

            try {
                mList = JSON.parseArray(content, MallBean.class);
                if (mList != null && mList.size() > 0) {
                    defult1List.setVisibility(View.VISIBLE);
                    // jiList is a separate list that load-more appends to, while mList holds only
                    // the latest reply.
                    jiList = new ArrayList<MallBean>();
                    jiList.addAll(mList);

                    jiListAdapter = new IndexMallListAdapter(jiList);
                    defult1List.setAdapter(jiListAdapter);
                    // Load-more is enabled, then turned off when fewer than 10 items came back: 7
                    // items means this was the last batch.
                    refresh_lv.setCanLoadMore(true);

                    if(mList.size() < 10) {
                        refresh_lv.setCanLoadMore(false);
                    }
                } else {
                    defult1List.setVisibility(View.GONE);
                    // An empty first page also ends any pending load-more and disables further
                    // loads.
                    refresh_lv.onLoadMoreComplete();
                    refresh_lv.setCanLoadMore(false);

                    alertToast("抱歉，暂无相关数据");
                }

                if(mList.size() < 10) {
                    refresh_lv.setCanLoadMore(false);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                refresh_lv.setCanLoadMore(false);
            }
        } else if (threadName.equals("more")) {
            // A reply of 6 characters or fewer is treated as empty.
            if (content.length() > 6) {//商品更多数据响应
                List<MallBean> moreList = JSON.parseArray(content, MallBean.class);
                // A short batch, such as 4 of 10, means the end is reached. An empty batch also
                // shows a toast.
                if(moreList.size() != 10) {
                    if (moreList.size() == 0) {
                        alertToast("抱歉，暂无相关数据");
                        refresh_lv.setCanLoadMore(false);
                    } else {
                        refresh_lv.setCanLoadMore(false);
                    }
                }
                if(moreList!= null) {
                    // Appending to jiList, which the current adapter holds, lets
                    // notifyDataSetChanged show the new rows.
                    jiList.addAll(moreList);// 服务器上数据
                }
                jiListAdapter.notifyDataSetChanged();
                refresh_lv.onLoadMoreComplete();
            } else {
                alertToast("抱歉，暂无相关数据");
                refresh_lv.setCanLoadMore(false);
            }

        } else if (threadName.equals("city")) {
            cityList = JSON.parseArray(content, CateListBean.class);

        } else if (threadName.equals("lbt")) {//广告数据响应
            lbtList = JSON.parseArray(content, Def1LbtBean.class);
            if (lbtList != null && lbtList.size() > 0) {// 广告请求数据
                // Only the first ad entry is shown and made clickable.
                Picasso.with(context)
                        .load(MCResource.valueOf(lbtList.get(0).thumb))
                        .placeholder(gRes.getDrawableId("default_gg"))
                        .error(gRes.getDrawableId("default_gg"))
                        .into(guanggaowei);
                guanggaowei.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens image_url in WebViewActivty unless the url is empty.
                        if (!lbtList.get(0).image_url.equals("")) {
                            Intent it = new Intent(context,
                                    WebViewActivty.class);
                            it.putExtra("data", lbtList.get(0).image_url);
                            it.putExtra("title", lbtList.get(0).title);
                            context.startActivity(it);
                        }
                    }
                });
            }
        }
        // Runs for every tag, so any reply that arrives ends the refresh indicator.
        refresh_lv.onRefreshComplete();
    }
    //商品页加载更多
    @Override
    public void onLoadMore() {
        // page is incremented before the request, so listMoreRequest sends the next batch number.
        page++;
        listMoreRequest(mCatid);
    }

    //商品页下拉刷新
    @Override
    public void onRefresh() {
        page = 1;
        listRequest(mCatid);
    }

    //监听
    @Override
    protected void setOnClickListener() {
        //返回按钮
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 推荐商品监听
        defult1List.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(context, MallShow.class);
                // Positions index jiList, the list the adapter shows. The product id is passed as
                // the "id" extra.
                intent.putExtra("id", jiList.get(arg2).itemid);
                context.startActivity(intent);
            }
        });

        //筛选标签
        shaixuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupw1();
            }
        });

        // 顶部分类监听
        toolsView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                clickindex = arg2;
                page = 1;
                // A tab sets the mycatid filter. The category filter mCatid is left as it is.
                mycateid = cateList.get(arg2).typeid;
                titlehead.setText(cateList.get(arg2).typename);

                for (int i=0; i<cateList.size();i++){
                    cateList.get(i).flag = false;
                }
                // After a tap exactly one tab is flagged, so ToolsViewAdapter colours only that
                // tab.
                cateList.get(arg2).flag = true;

                listRequest(mCatid);
                toolsViewAdapter.notifyDataSetChanged();
            }

        });
    }

    //初始化数据
    @Override
    protected void initData() {
        // On a fresh screen cateList is still null, so both category requests are sent.
        if (cateList == null || cateList.size() <= 1) {
            cateRequest();
            cateClassRequest();
        }
        getCityRequest();
        // The "id" extra sets the category and "mycatid" sets the tab. A missing extra becomes an
        // empty string, not null, in the params.
        String stringExtra = getIntent().getStringExtra("id");

        String mycatid = getIntent().getStringExtra("mycatid");
        if (stringExtra != null) {
            mCatid = stringExtra;
        } else {
            mCatid = "";
        }
        if (mycatid != null) {
            mycateid = mycatid;
        } else {
            mycateid = "";
        }
        listRequest(mCatid);
        lbtRequest();
    }

    /**
     * Holder for row views. IndexMallListAdapter sets only thumb, addib, price, title and address.
     */
    public class viewHolder {
        public ImageView addib;
        public ImageView store_img;
        public ImageView logo;
        public TextView tejia;
        public TextView storeName;
        public TextView update;
        public TextView fans;
        public TextView ind;


        public ImageView thumb;
        public TextView dianzan;  //点赞
        public TextView yishou;        //已售
        public TextView price;
        public TextView hits;//浏览数
        public TextView zxzx;
        TextView title;
        TextView time;
        TextView author;
        ImageView image;

        public HorizontalListView horizon_list;

        //卖家地址
        public TextView address;
        public LinearLayout ll;
        public ImageView mall_shoucang_goods;
        TextView pinglun;
    }

    /**
     * 类描述：筛选分类GridView适配器
     *
     **/
    class SxGridViewAdapter<T, Q> extends MyBaseAdapter<T, Q> {

        public SxGridViewAdapter(List<T> rootMdatas, Context context) {
            super(rootMdatas, context);
        }

        /**
         * Reads mcateList directly rather than rootMdatas, so the two must be the same list. The
         * row at clickIndex gets the bordered, red-text look.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, gRes.getLayoutId("sx_gridview_item"),null);

            ImageView iv = (ImageView) view.findViewById(gRes.getViewId("iv"));

            RelativeLayout rl_bj = (RelativeLayout) view.findViewById(gRes.getViewId("rl_bj"));

            TextView tv = (TextView) view.findViewById(gRes.getViewId("tv"));

            tv.setText(mcateList.get(position).catname);

            if (position == clickIndex) {
                rl_bj.setBackgroundResource(gRes.getDrawableId("border"));
                iv.setVisibility(View.VISIBLE);
                tv.setTextColor(Color.RED);
            } else {
                rl_bj.setBackgroundResource(gRes.getDrawableId("shaixuan_drawpict"));
                iv.setVisibility(View.GONE);
                tv.setTextColor(Color.parseColor("#999999"));
            }

            return view;
        }

    }

    //商品列表适配器
    class IndexMallListAdapter extends BaseAdapter {
        /**
         * Held by reference, so appends to jiList followed by notifyDataSetChanged show as new
         * rows.
         */
        private List<MallBean> mList;

        public IndexMallListAdapter(List<MallBean> mallList) {
            this.mList = mallList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MallList.viewHolder holder = new MallList.viewHolder();
            View v = View.inflate(context, gRes.getLayoutId("item_index__goods_list16_1"),null);
            holder.thumb = (ImageView) v.findViewById(gRes.getViewId("thumb"));
            holder.addib = (ImageView) v.findViewById(gRes.getViewId("mall_add_goods_ib"));
            // The position tag lets the click handler find this row's bean.
            holder.addib.setTag(position);
            holder.price = (TextView) v.findViewById(gRes.getViewId("price"));
            holder.title = (TextView) v.findViewById(gRes.getViewId("title"));
            holder.address = (TextView) v.findViewById(gRes.getViewId("address"));

            final MallBean mallBean = mList.get(position);
            if (mallBean != null) {
                Picasso.with(context)
                        .load(MCResource.valueOf(mallBean.thumb))
                        .placeholder(gRes.getDrawableId("defaultbj"))
                        .error(gRes.getDrawableId("defaultbj"))
                        .into(holder.thumb);
                holder.price.setText("¥" + mallBean.price);
                holder.address.setText("" + mallBean.areaname);
                holder.title.setText("" + mallBean.title);


                holder.addib.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the Integer position stored as the tag above.
                        int tag = (int)v.getTag();
                        MallBean goods = mList.get(tag);

                        // addcart takes each Attr's name and id, so every product added this way
                        // needs all three Attr objects.
                        Attr attr1 = goods.attr1;
                        Attr attr2 = goods.attr2;
                        Attr attr3 = goods.attr3;


                        // Passes the 19 values in the order addcart declares them. A new cart line
                        // starts at count 1.
                        addcart(goods.itemid,goods.title,goods.price,goods.thumb,goods.a1,goods.a2,goods.a3,goods.p1,
                                goods.p2,goods.p3,goods.n1,goods.n2,goods.n3,attr1.name,attr2.name,attr3.name,attr1.id,attr2.id,attr3.id);
                    }
                });
            }
            return v;
        }
    }

    /**
     * 类描述：筛选城市GridView适配器
     *
     **/
    class SxCityGridViewAdapter<Q, T> extends MyBaseAdapter<T, Q> {
        private List<CateListBean> cityList;
        public SxCityGridViewAdapter(List<T> rootMdatas, Context context) {
            super(rootMdatas, context);
            // Cast once so getView can read CateListBean fields. showPopupw1 passes cityList here.
            cityList = (List<CateListBean>)rootMdatas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, gRes.getLayoutId("sx_gridview_item"),null);

            ImageView iv = (ImageView) view.findViewById(gRes.getViewId("iv"));

            RelativeLayout rl_bj = (RelativeLayout) view.findViewById(gRes.getViewId("rl_bj"));

            TextView tv = (TextView) view.findViewById(gRes.getViewId("tv"));

            tv.setText(cityList.get(position).areaname);

            if (position == clickIndex1) {
                rl_bj.setBackgroundResource(gRes.getDrawableId("border"));
                iv.setVisibility(View.VISIBLE);
                tv.setTextColor(Color.RED);
            } else {
                rl_bj.setBackgroundResource(gRes.getDrawableId("shaixuan_drawpict"));
                iv.setVisibility(View.GONE);
                tv.setTextColor(Color.parseColor("#999999"));
            }

            return view;
        }

    }

    /**
     * 类描述：顶部分类标签适配器
     *
     **/
    class ToolsViewAdapter<T, Q> extends MyBaseAdapter<T, Q> {
        public ToolsViewAdapter(List<T> rootMdatas,Context context) {
            super(rootMdatas, context);
        }

        private  TextPaint tp;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, gRes.getLayoutId("index_tools_item16_1"),null);
            LinearLayout layout = (LinearLayout) view.findViewById(gRes.getViewId("ll_tab_bg"));
            TextView name = (TextView) view.findViewById(gRes.getViewId("name"));
            ImageView img = (ImageView) view.findViewById(gRes.getViewId("img"));

            // Reads the outer cateList rather than rootMdatas. onfinish passes that same list to
            // this adapter.
            String thumb = cateList.get(position).thumb;


            LinearLayout rl = (LinearLayout) view.findViewById(gRes.getViewId("rl"));
            ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
            // Each tab is a quarter of the screen width less 120 px: a 1080 px screen gives (1080
            // - 120) / 4 = 240 px.
            layoutParams.width = (ScreenUtils.getScreenWidth(context) - 120) / 4;
            rl.setLayoutParams(layoutParams);


            // Without a thumb the image view keeps whatever its layout sets.
            if (thumb != null && !thumb.equals("")) {
                Picasso.with(context)
                        .load(MCResource.valueOf(thumb))
                        .placeholder(gRes.getDrawableId("default_lm"))
                        .error(gRes.getDrawableId("default_lm"))
                        .into(img);
            }

            name.setText(cateList.get(position).typename);

            // The flagged tab, set by a tap, gets the highlight colour, and every other tab gets
            // the plain one.
            if (cateList.get(position).flag) {
                name.setTextColor(Color.parseColor("#368f64"));
            } else {
                name.setTextColor(Color.parseColor("#464646"));
            }

            return view;
        }

    }
}
