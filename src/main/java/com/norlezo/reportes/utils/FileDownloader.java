package com.norlezo.reportes.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.norlezo.reportes.interfaces.DownloadWasFinishedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a local file, on the calling thread (callers run it from a background
 * task). A failed download leaves the file empty, which is how the callers tell that nothing
 * arrived.
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static final int BUFFER_SIZE = 16 * 1024;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Told how many bytes have arrived so far; total is -1 when the server does not say.
     */
    interface ProgressListener {
        void onProgress(long leidos, long total);
    }

    public static void downloadFile(String fileUrl, File file) {
        downloadFile(fileUrl, file, null, null);
    }

    /**
     * While the file arrives, txtProgress (when given, together with the activity whose UI thread
     * updates it) shows the percentage, or the kilobytes received when the size is unknown. At
     * the end an activity that implements DownloadWasFinishedListener is told on its UI thread.
     */
    public static void downloadFile(String fileUrl, File file, final TextView txtProgress, final Activity activity) {
        ProgressListener listener = null;
        if (txtProgress != null && activity != null) {
            listener = new ProgressListener() {
                private String mUltimoTexto;

                @Override
                public void onProgress(long leidos, long total) {
                    final String texto = total > 0
                            ? (int) (leidos * 100 / total) + "%"
                            : (leidos / 1024) + " KB";
                    // Only changes are posted, so the UI thread gets one update per percent.
                    if (!texto.equals(mUltimoTexto)) {
                        mUltimoTexto = texto;
                        activity.runOnUiThread(() -> txtProgress.setText(texto));
                    }
                }
            };
        }

        descargar(fileUrl, file, listener);

        if (activity instanceof DownloadWasFinishedListener) {
            final DownloadWasFinishedListener finishedListener = (DownloadWasFinishedListener) activity;
            activity.runOnUiThread(finishedListener::finished);
        }
    }

    /**
     * Returns true when the server answered 2xx and the whole body was written to file. Otherwise
     * the file is left empty and false is returned.
     */
    static boolean descargar(String fileUrl, File file, ProgressListener listener) {
        if (fileUrl == null || file == null)
            return false;

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl.trim()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "HTTP " + code + " al descargar " + fileUrl);
                vaciar(file);
                return false;
            }

            long total = connection.getContentLength();
            long leidos = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                if (listener != null)
                    listener.onProgress(0, total);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    leidos += count;
                    if (listener != null)
                        listener.onProgress(leidos, total);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error al descargar " + fileUrl, e);
            vaciar(file);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static void vaciar(File file) {
        try {
            // opening the stream truncates the file
            new FileOutputStream(file).close();
        } catch (Exception e) {
            Log.e(TAG, "No se pudo vaciar " + file, e);
        }
    }
}
