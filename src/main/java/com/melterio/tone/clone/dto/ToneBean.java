/*
 * Serializable tone record. The first six fields describe the tone, and isPlaying, progress and
 * realDuration hold playback state that ToneListAdapter writes.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class ToneBean implements Serializable {

    public int id;
    public String share_url;
    public String sound_name;
    public String playtime; //总时长
    public String create_time;
    /**
     * The adapter passes this string to MediaItem.fromUri and compares it with the player's
     * current URI to decide whether to reload.
     */
    public String file;

    public boolean isPlaying;

    public int progress; //播放进度
    public int realDuration; //音频真实播放长度
}
