package com.melterio.tone.clone.dto;

import java.io.Serializable;

/**
 * The URL of an uploaded file.
 */
public class UploadBean implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
