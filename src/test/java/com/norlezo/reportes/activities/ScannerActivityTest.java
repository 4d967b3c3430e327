/*
 * Drives the QR login scanner under Robolectric with native graphics, so Bitmap pixels are real
 * and can be decoded. The test launches the scanner and takes the camera intent it started for a
 * result. It then feeds that one intent two results in turn. A blank white picture must raise a
 * dialog with the not-found string. A generated QR picture must come back as the activity's
 * "qrcode" result extra with RESULT_OK.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Log in by QR code: the camera's picture is decoded and its text goes back to the login screen. */
@RunWith(ReportsTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerActivityTest {

    /**
     * Draws text as a 240 by 240 QR bitmap by copying ZXing's bit matrix pixel by pixel, black for
     * set bits and white otherwise, which is the form passed below as the camera's "data" extra.
     */
    static Bitmap qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }

    @Test
    public void thePicturesQrCodeGoesBackAndAPictureWithoutOneSaysSo() throws Exception {
        AppDriver.grantPermissions();
        ScannerActivity scanner = AppDriver.launch(ScannerActivity.class, null);
        // The capture is started on launch, and this one intent is reused for both results below.
        ShadowActivity.IntentForResult capture = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        String notFound = scanner.getString(R.string.scanner_qr_no_encontrado);
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && LoginActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notFound)));

        String qr = "admin-DEV-0a1b2c-Google";
        // The blank picture's dialog does not end the scanner, so the same capture request can
        // still take this second result.
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", qrPicture(qr)));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(qr, shadowOf(scanner).getResultIntent().getStringExtra("qrcode"));
    }
}
