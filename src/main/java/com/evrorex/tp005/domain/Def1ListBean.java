/*
 * Has no fields. MallList only uses it as a list element type.
 */
package com.evrorex.tp005.domain;

public class Def1ListBean {
}
