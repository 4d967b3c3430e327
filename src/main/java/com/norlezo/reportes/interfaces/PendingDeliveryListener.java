package com.norlezo.reportes.interfaces;

import android.os.Bundle;

/**
 * To get information from other fragment or class
 */

public interface PendingDeliveryListener {
    /**
     * Data arrives in a Bundle, so sender and receiver must agree on its keys.
     */
    void showDeliveyList(Bundle bundle);
}
