package com.melterio.tone.clone;

/**
 * Id 0 stands for every bindable property when notifying changes.
 */
public class BR {
    public static final int _all = 0;
}
