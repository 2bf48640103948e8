// Stand-in for the push library's pass-through message (the real library needs its maker's push
// servers).
package com.igexin.sdk.message;

/**
 * A message sent through to the app, with its raw payload.
 */
public class GTTransmitMessage {
    private final byte[] payload;
    private final String messageId;
    private final String taskId;

    public GTTransmitMessage(byte[] payload, String messageId, String taskId) {
        this.payload = payload;
        this.messageId = messageId;
        this.taskId = taskId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }
}
