/*
 * Pairs an int progress with an AudioBean detail; unlike its sibling beans it does not implement
 * Serializable.
 */
package com.melterio.tone.clone.dto;

public class SocketMesBean {

    public int progress;
    public AudioBean detail;
}
