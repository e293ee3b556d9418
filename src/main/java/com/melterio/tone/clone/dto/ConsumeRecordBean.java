/*
 * Serializable record whose detail field nests a full AudioBean; coin here is a String, not an
 * int.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class ConsumeRecordBean implements Serializable {

    public int id;
    public String coin;
    public String content;
    public String create_time;
    public AudioBean detail;
}
