/*
 * One entry shared by categories, columns and cities. flag marks the selected tab in MallList.
 */
package com.evrorex.tp005.domain;

/**
 * 分类、栏目、城市共用的条目。
 */
public class CateListBean {
    public String typeid;
    public String typename;
    public String catid;
    public String catname;
    public String introduce;
    public String areaid;
    public String areaname;
    public String thumb;
    public boolean flag;
}
