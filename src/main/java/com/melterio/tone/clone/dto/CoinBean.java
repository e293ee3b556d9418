/*
 * Serializable coin option with public fields; isSelect starts false for each new instance.
 */
package com.melterio.tone.clone.dto;

import java.io.Serializable;

public class CoinBean implements Serializable {

    public int id;
    public String money;
    public int coin;
    public boolean isSelect = false;
}
