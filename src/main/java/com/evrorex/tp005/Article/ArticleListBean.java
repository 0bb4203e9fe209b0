/*
 * Holds one news list entry, with every field, including counts and times, kept as a raw string.
 */
package com.evrorex.tp005.Article;

/**
 * 资讯。addtime 为秒。
 */
public class ArticleListBean {
    public String itemid;
    public String title;
    public String introduce;
    public String thumb;
    public String comment;
    public String addtime;
    public String top;
    public String copyfrom;
}
