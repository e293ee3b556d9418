/*
 * Serializable entry with five String fields, and it is used as the element type of AudioBean's
 * language lists.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class ConfigList implements Serializable {

    public String value;
    public String name;
    public String pic;
    public String remark;
    public String text;

    /**
     * Returns only name, so any text built from this object shows the name, or "null" in
     * concatenation when name is unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
