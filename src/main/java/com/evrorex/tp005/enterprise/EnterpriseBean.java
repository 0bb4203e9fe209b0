/*
 * Store record parsed from show_store replies, with every field a string.
 */
package com.evrorex.tp005.enterprise;

/**
 * 店铺。
 */
public class EnterpriseBean {
    public String userid;
    public String company;
    public String thumb;
    public String new_title;
}
