/*
 * Generic operation result: a status and a message, both strings.
 */
package com.evrorex.tp005.domain;

/**
 * 通用的操作结果。
 */
public class TongYongBean {
    public String status;
    public String msg;
}
