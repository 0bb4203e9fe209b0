/*
 * Product attribute: an id and a display name.
 */
package com.evrorex.tp005.mall;

/**
 * 商品属性。
 */
public class Attr {
    public String id;
    public String name;
}
