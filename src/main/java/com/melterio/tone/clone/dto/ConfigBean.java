/*
 * Serializable holder of public config fields; clone_free_num is the only int, and every other
 * field is a String.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    public String voice_clone;
    public String kefu_wx;
    public String register_coin;
    public String pc_host;
    public String register_coin_pic;
    public int clone_free_num;
}
