/*
 * Lists the inbox, outbox and all message boxes, each tied to a fixed integer (1, 2 or 3) that
 * getValue returns.
 */
package com.norlezo.reportes.model;

public enum MessageBoxType {
    MessageInboxType(1),
    MessageOutboxType(2),
    MessageAllType(3);
    private final int value;

    MessageBoxType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
