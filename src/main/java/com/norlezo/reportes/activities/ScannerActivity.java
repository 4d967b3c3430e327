package com.norlezo.reportes.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.utils.Constantes;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a login QR code for LoginActivity (request 112). The picture is taken by the system's
 * camera app (MediaStore.ACTION_IMAGE_CAPTURE, thumbnail in the "data" extra) and decoded with
 * ZXing. The code's text goes back under "qrcode" with RESULT_OK; LoginActivity checks its
 * user-database-hash-server format. Cancelling returns RESULT_CANCELED.
 */
public class ScannerActivity extends BaseActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private Button mBtnScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        mBtnScan = findViewById(R.id.btnScan);
        mBtnScan.setOnClickListener(view -> launchCamera());

        // A recreated screen does not open the camera again; the button does it on demand.
        if (savedInstanceState == null) {
            launchCamera();
        }
    }

    private void launchCamera() {
        // The app declares CAMERA, so the capture intent is refused until it is granted.
        if (!PermissionsHelper.checkPermissionForCamera()) {
            mPermission.requestPermissionForCamera(this);
            return;
        }

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(takePicture, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            DialogHelper.showOkMessage(this, getString(R.string.scanner_sin_camara));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsHelper.CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                DialogHelper.showOkMessage(this, getString(R.string.no_permissions_granted));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }

        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Bitmap picture = data != null ? data.getParcelableExtra("data") : null;
        String qrText = picture != null ? decodeQr(picture) : null;

        if (StringHelper.isEmpty(qrText)) {
            showQrNotFound();
            return;
        }

        Intent result = new Intent();
        result.putExtra(Constantes.QRCODE, qrText);
        setResult(RESULT_OK, result);
        finish();
    }

    private void showQrNotFound() {
        DialogHelper.createConfirmationMessage(this, null, getString(R.string.scanner_qr_no_encontrado),
                getString(R.string.reintentar), getString(R.string.cancelar),
                view -> launchCamera(),
                view -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    /**
     * Returns the text of the QR code in the picture, or null when none is found.
     */
    private String decodeQr(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        MultiFormatReader reader = new MultiFormatReader();
        // HybridBinarizer first; the global one copes better with small, evenly lit thumbnails.
        BinaryBitmap[] candidates = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))
        };
        for (BinaryBitmap bitmap : candidates) {
            try {
                Result result = reader.decode(bitmap, hints);
                if (result != null && !StringHelper.isEmpty(result.getText())) {
                    return result.getText();
                }
            } catch (Exception e) {
                // No code found with this binarizer; try the next one.
            } finally {
                reader.reset();
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
