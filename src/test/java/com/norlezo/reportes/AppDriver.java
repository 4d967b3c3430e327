package com.norlezo.reportes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norlezo.reportes.model.rest.SMRestServices;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The host's part in tests and in the start: grants the permissions the user grants at first
 * start, launches screens, idles the main looper while the server's answers arrive (OkHttp answers
 * on its own threads and the app posts back to the main thread) and follows the activities the
 * app starts.
 */
public final class AppDriver {

    public static final long WAIT_MILLIS = 20000;

    private AppDriver() {
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.KILL_BACKGROUND_PROCESSES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until the condition holds or the wait runs out; tells which. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < WAIT_MILLIS) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Waits for the app's calls in flight and runs what their answers post to the main looper, so
     * nothing of a finished test reaches the next one.
     */
    public static void settle() throws ReflectiveOperationException {
        Field field = SMRestServices.class.getDeclaredField("mClient");
        field.setAccessible(true);
        // The client is made at the app's first call and kept, so null means no call was ever made.
        OkHttpClient client = (OkHttpClient) field.get(null);
        if (client != null) {
            idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the app to start one of its own activities and launches it; null when none is
     * started. Intents for other apps (no component: dialer, settings, viewers) are passed over.
     */
    public static Activity nextScreen() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        if (!idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null)) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return launch(screen, next[0]);
    }

    /** Follows the started activities until one of the given class is reached. */
    public static <T extends Activity> T follow(Class<T> screen) throws ClassNotFoundException {
        Activity next;
        while ((next = nextScreen()) != null) {
            if (screen.isInstance(next)) {
                return screen.cast(next);
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not reached");
    }

    /**
     * Sends a first-commit request as SMRequest builds it, on a plain client, hands the answer to
     * the request's own callback and returns what its listener got (the model, or the failure).
     */
    @SuppressWarnings("unchecked")
    public static <T> T send(Function<SMResponse<T>, SMRequest> build) throws IOException {
        Object[] got = new Object[1];
        SMRequest request = build.apply(new SMResponse<T>() {
            @Override
            public void onSuccess(T model, int statusCode) {
                got[0] = model;
            }

            @Override
            public void onFailure(IOException ioe, int statusCode) {
                got[0] = ioe;
            }
        });
        Call call = new OkHttpClient().newCall(request.getOkHttpRequest());
        request.getOkHttpCallback().onResponse(call, call.execute());
        return (T) got[0];
    }
}
