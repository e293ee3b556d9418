/*
 * Generic serializable page of results: current_page is an int but last_page is a String, and data
 * holds items of type T.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;
import java.util.List;

public class PageBean<T> implements Serializable {

    public int current_page;
    public String last_page;
    public List<T> data;
}
