/*
 * Receives status 500 from SMRequest in place of failed.
 */
package com.norlezo.reportes.model.rest.core;

public interface SMTimeoutListener {

    void onTimeout(int statusCode);

}
