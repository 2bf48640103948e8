/*
 * Event object carrying a single int code, which is set by the constructor but stays public and
 * mutable.
 */
package com.pelvano.easydian.entry;

public class MessageEvent {
    public int code;
    public MessageEvent(int code){
        this.code = code;
    }
}
