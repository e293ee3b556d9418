/*
 * Serializable holder for three public fields: estimate_time is a String and the other two are
 * ints.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class CloneAudioResp implements Serializable {

    public String estimate_time;
    public int table_id;
    public int pid;
}
