/*
 * Parsed reply of both the WeChat access-token request and the user-info request. One class serves
 * both, so any field the answering endpoint does not send keeps its default value.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

/**
 * WeChat's answer to oauth2/access_token and userinfo; errcode 0 is success.
 */
public class WxBean implements Serializable {

    /**
     * This field is 0 when the reply carries no errcode, so such a reply reads as success.
     */
    private int errcode;
    private String errmsg;
    private String access_token;
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
