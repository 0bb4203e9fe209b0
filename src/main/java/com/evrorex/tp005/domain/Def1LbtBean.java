/*
 * Banner or ad slot entry. MallList opens image_url in a web page on tap.
 */
package com.evrorex.tp005.domain;

/**
 * 轮播图、广告位。
 */
public class Def1LbtBean {
    public String thumb;
    public String image_url;
    public String title;

    public String getThumb() {
        return thumb;
    }
}
