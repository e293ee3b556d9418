/*
 * Serializable wrapper around a single String field, gen_text.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class TranslateResultBean implements Serializable {

    public String gen_text;
}
