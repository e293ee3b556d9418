/*
 * Serializable pair of int fields, progress and length, both defaulting to 0.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class CommonBean implements Serializable {

    public int progress;
    public int length;
}
