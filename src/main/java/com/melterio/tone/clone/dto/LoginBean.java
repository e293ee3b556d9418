/*
 * Serializable holder for a user record's public fields, including token. is_mobile, is_prompt and
 * is_first_reg are ints rather than booleans and default to 0.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public int id;
    public String user_nickname;
    public String avatar;
    public int coin;
    public String email;
    public String token;
    public String create_time;
    public int is_mobile;
    public String mobile;
    public String openid;
    public int oauth_id;
    public int is_prompt;
    public int is_first_reg;
}
