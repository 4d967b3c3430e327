/*
 * Typed result callback; statusCode is -1 on a network failure.
 */
package com.norlezo.reportes.model.rest.core;

import java.io.IOException;

public interface SMResponse<T> {
    void onSuccess(T model, int statusCode);

    void onFailure(IOException ioe, int statusCode);
}
