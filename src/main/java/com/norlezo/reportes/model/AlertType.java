package com.norlezo.reportes.model;

/**
 * Kind of top toast; getValue() is the code DialogHelper maps to a colour and an icon
 * (0 info, 3 error, anything else warning).
 */
public enum AlertType {
    InfoType(0),
    WarningType(1),
    ErrorType(3);
    private final int value;

    AlertType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
