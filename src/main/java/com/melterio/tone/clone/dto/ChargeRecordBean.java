/*
 * Serializable record of one charge; money is a String, while coin and user_coin are ints.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class ChargeRecordBean implements Serializable {

    public int id;
    public String pay_type;
    public String update_time;
    public int user_coin;
    public String money;
    public int coin;
}
