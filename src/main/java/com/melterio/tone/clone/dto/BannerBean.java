/*
 * Serializable banner entry from getBanner, holding a picture, a link and a title. It has no
 * setters, so only a deserializer fills it.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String show_pic;
    private String link_url;
    private String title;

    public String getShow_pic() {
        return show_pic;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }
}
