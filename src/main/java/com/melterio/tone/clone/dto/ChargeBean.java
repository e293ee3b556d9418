/*
 * Serializable holder for the fields of a charge response; every field is a String and starts
 * null.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class ChargeBean implements Serializable {

    public String create_time;
    public String orderstr;
    public String order_no;
    public String url;
    public String money;
}
