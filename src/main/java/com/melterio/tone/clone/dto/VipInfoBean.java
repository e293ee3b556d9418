/*
 * Serializable holder for a single public int field named type.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class VipInfoBean implements Serializable {

    public int type;
}
