package com.melterio.tone.clone.network.networkframe.bean;

import java.io.Serializable;

/**
 * The server's answer {code, msg, data}; code 200 is success.
 */
public class BaseResp<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
