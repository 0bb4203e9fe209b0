/*
 * Carries a single public string field, thumb, with no behaviour.
 */
package com.evrorex.tp005.enterprise;

public class StoreAttImglistBean {
    public String thumb;
}
