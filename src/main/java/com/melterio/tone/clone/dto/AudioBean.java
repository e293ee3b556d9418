/*
 * Serializable holder of public fields for one audio record; ConsumeRecordBean and SocketMesBean
 * nest it, and its two language lists are ConfigList entries.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class AudioBean implements Serializable {

    public int id;
    public String gen_text;
    public String ref_text_language;
    public String language;
    public String share_url;
    public String pseudonym_text;
    public String sound_banks_file;
    public String ref_text;
    public int sound_banks_id;
    public String sound_banks_playtime;
    public int coin;
    public String playtime;
    public String title;
    public int bgId;
    public String file;
    public int is_collect;
    public String sound_banks_name;
    public ConfigList ref_text_language_arr;
    public float speed;
    public int pid;
    public ConfigList language_arr;
    public String update_time;
    /**
     * status is the only boxed field, so it stays null when unset, while the int fields default to
     * 0.
     */
    public Integer status;
    public int is_delete;
}
