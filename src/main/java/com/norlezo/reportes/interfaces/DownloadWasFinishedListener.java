/*
 * Callback with one no-argument method, called when a download has finished.
 */
package com.norlezo.reportes.interfaces;

public interface DownloadWasFinishedListener {
    void finished();
}
