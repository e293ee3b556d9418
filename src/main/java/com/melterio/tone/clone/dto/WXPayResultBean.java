package com.melterio.tone.clone.dto;

import java.io.Serializable;

/**
 * The WeChat Pay order fields the app puts into a PayReq.
 */
public class WXPayResultBean implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }
}
