/*
 * Lists one page of at most four category tiles and opens the product list for a tapped tile. The
 * constructor copies the page's items into mList, and every adapter method indexes that copy with
 * page-local positions. getView inflates a tile and shows the thumbnail or a default image. It
 * takes the background from a 16-entry table by position and tags the click area with the
 * position, which onClick reads back to pick the item it passes to MallList.
 */
package com.evrorex.tp005.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrorex.tp005.domain.CateListBean;
import com.evrorex.tp005.mall.MallList;
import com.evrorex.tp005.utils.MCResource;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter5 extends BaseAdapter {
    /**
     * Page length; it keeps every position below 4.
     */
    public static final int APP_PAGE_SIZE = 4;
    private Context mContext;
    private MCResource gRes;
    private TextView title;
    private TextView content;
    private String image;
    private ImageView imgv;
    private PackageManager pm;
    /**
     * Page slice read by getCount, getItem, getView and the click handler.
     */
    private List<CateListBean> mList;
    private CateListBean bean;
    private TextView collection_tv;
    private ImageView imgv1;
    private LinearLayout myll;

    public AppAdapter5(Context context, List<CateListBean> newshopBeans2, int page) {
        this.mContext = context;
        gRes = MCResource.getInstance(mContext);
        pm = context.getPackageManager();
        mList = new ArrayList<CateListBean>();
        // Keep only the items that belong to the given page
        int i = page * APP_PAGE_SIZE;
        // Exclusive upper bound of the page; page 0 covers 0 to 3.
        int iEnd = i + APP_PAGE_SIZE;
        // Either bound can end the loop: with 3 items, page 0 keeps all three, and page 1 keeps
        // none.
        while ((i < newshopBeans2.size()) && (i < iEnd)) {
            mList.add(newshopBeans2.get(i));
            i++;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids repeat across pages since they are positions in this page only.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The table has sixteen entries, but positions 0..3 reach only the first four.
        int bgcolor[] = {this.gRes.getDrawableId("sy_icon_bg1"), this.gRes.getDrawableId("sy_icon_bg2"),
                this.gRes.getDrawableId("sy_icon_bg3"), this.gRes.getDrawableId("sy_icon_bg4"),
                this.gRes.getDrawableId("sy_icon_bg5"), this.gRes.getDrawableId("sy_icon_bg6"),
                this.gRes.getDrawableId("sy_icon_bg7"), this.gRes.getDrawableId("sy_icon_bg8"),
                this.gRes.getDrawableId("sy_icon_bg9"), this.gRes.getDrawableId("sy_icon_bg10"),
                this.gRes.getDrawableId("sy_icon_bg11"), this.gRes.getDrawableId("sy_icon_bg12"),
                this.gRes.getDrawableId("sy_icon_bg13"), this.gRes.getDrawableId("sy_icon_bg14"),
                this.gRes.getDrawableId("sy_icon_bg15"), this.gRes.getDrawableId("sy_icon_bg16")};
        // No view recycling: a new tile is inflated for every position requested.
        View view = View.inflate(mContext, this.gRes.getLayoutId("index_tools_item17"), null);
        LinearLayout llbg = (LinearLayout) view.findViewById(this.gRes.getViewId("ll_tab_bg"));
        TextView name = (TextView) view.findViewById(this.gRes.getViewId("name"));
        ImageView img = (ImageView) view.findViewById(this.gRes.getViewId("img"));
        myll = (LinearLayout) view.findViewById(this.gRes.getViewId("rl"));
        // Tagging the click area ties the click to this tile's position; the myll field itself is
        // replaced on the next getView.
        myll.setTag(position);
        String thumb = mList.get(position).thumb;
        // Two fallbacks lead to the default image: a null thumb and an empty thumb.
        if (thumb != null) {
            if (thumb.equals("")) {
                img.setImageResource(this.gRes.getDrawableId("default_lm"));
                llbg.setBackgroundResource(bgcolor[position]);


            } else {
                // If the load fails, the default drawable is shown again in place of the image.
                Picasso.with(mContext).load(gRes.valueOf(thumb)).placeholder(this.gRes.getDrawableId("default_lm"))
                        .error(this.gRes.getDrawableId("default_lm")).into(img);
                llbg.setBackgroundResource(bgcolor[position]);
            }
        } else {
            img.setImageResource(this.gRes.getDrawableId("default_lm"));
            llbg.setBackgroundResource(bgcolor[position]);
        }
        name.setText(mList.get(position).typename);
        myll.setOnClickListener(new View.OnClickListener() {
            private CateListBean goodsBean;

            @Override
            public void onClick(View v) {
                // Reading the position from the clicked view picks the correct item even after
                // other tiles are built.
                int pos = (int) v.getTag();
                goodsBean = mList.get(pos);
                Intent mIntent = new Intent(mContext, MallList.class);
                // Extras: "mycatid" carries the category id and "name" its label.
                mIntent.putExtra("mycatid", goodsBean.typeid);
                mIntent.putExtra("name", goodsBean.typename);
                mContext.startActivity(mIntent);

            }
        });
        return view;
    }
}
