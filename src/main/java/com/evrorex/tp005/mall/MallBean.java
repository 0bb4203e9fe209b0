/*
 * Product record. The three numbered groups and attr1 to attr3 are copied into cart lines by
 * addcart.
 */
package com.evrorex.tp005.mall;

/**
 * 商品。
 */
public class MallBean {
    public String itemid;
    public String title;
    public String price;
    public String thumb;
    public String areaname;
    public String introduce;
    public String a1, a2, a3;
    public String p1, p2, p3;
    public String n1, n2, n3;
    public Attr attr1, attr2, attr3;
}
