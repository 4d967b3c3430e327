package com.norlezo.reportes.interfaces;

/**
 * To get information from other fragment or class
 */

public interface InfoReceivedListener {
    /**
     * Carries no payload, so the receiver must fetch the data itself.
     */
    void onInfoReceived();
}
