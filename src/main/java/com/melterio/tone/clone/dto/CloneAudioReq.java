/*
 * Pairs a ToneBean with a map of request parameters in one serializable object.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;
import java.util.Map;

public class CloneAudioReq implements Serializable {
    public ToneBean toneBean;
    public Map<String, Object> cloneAudioReq;
}
