package com.norlezo.reportes.model;

/**
 * Kind of push token sent to the server with UserToken.
 */
public enum TokenType {
    FirebaseType(1);
    private final int value;

    TokenType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
