/*
 * Carries an event type code plus up to three optional payloads. Each constructor sets the type
 * and some of the others, and any field it does not set stays null or 0. There are no setters, so
 * an event cannot change once it is built.
 */
package com.melterio.tone.clone.dto;

/**
 * An EventBus event: type (see MessageType) plus optional msg, position and msg2.
 */
public class MessageEvent {

    private final int type;
    private String msg;
    private int position;
    private String msg2;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    /**
     * position stays 0 when it is not given, so a receiver cannot tell an unset position from
     * position 0.
     */
    public MessageEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public MessageEvent(int type, String msg, int position) {
        this.type = type;
        this.msg = msg;
        this.position = position;
    }

    public MessageEvent(int type, String msg, int position, String msg2) {
        this.type = type;
        this.msg = msg;
        this.position = position;
        this.msg2 = msg2;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }

    public String getMsg2() {
        return msg2;
    }
}
