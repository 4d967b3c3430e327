/*
 * Base activity for camera screens. onActivityResult takes a captured image and the bank, serie
 * and CUIT strings from the result intent. It shrinks the image, shows a rotated copy in mImgPhoto
 * and broadcasts BROADCAST_ACTION_SENDED. The OCR helpers scan mCapturedOCRText line by line,
 * store matches in the mOcr fields and resolve bank names through the configured bank lists.
 * onCreate must run before any helper, since it creates mFiles and mPermission and resets
 * isFastPayment and mCloseSuper.
 */
package com.norlezo.reportes.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Banco;
import com.norlezo.reportes.utils.Constantes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseCameraActivity extends BaseActivity implements View.OnClickListener {

    public static final String BROADCAST_ACTION_SENDED = "BROADCAST_ACTION_SENDED";

    /**
     * Holds the compressed, unrotated image from the last successful capture; the preview shows a
     * rotated copy instead.
     */
    public Bitmap mCurrentBitmap;

    public String mPhotoType;

    /**
     * Null-checked before use, so subclasses without a preview may leave it unset.
     */
    public ImageView mImgPhoto;

    private List<File> mFiles;

    private ProgressDialog mProgressDialog;

    //CHEQUES
    public boolean isRejectedCheck = false;

    public String mOcrBankFounded;

    public String mOcrSerieFounded;

    /**
     * True only for the dashed 13-character form, e.g. "20-12345678-9": a prefix of 20, 23, 27, 30
     * or 33, eight digits and one final digit. The regex is compiled on every call.
     */
    private boolean isCuit(String sw) {
        Pattern patternCUIT = Pattern.compile("^(20|23|27|30|33)-[0-9]{8}-[0-9]$");
        Matcher matcherCUIT = patternCUIT.matcher(sw);
        if (matcherCUIT.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Set by the OCR scan or from the CUIT extra, so it may hold the dashed form or 11 bare
     * characters.
     */
    public String mOcrCuitFounded;

    /**
     * Must be non-null before the CUIT or bank scans run, since both split it on newlines.
     */
    public String mCapturedOCRText;

    public List<Banco> mBanks;

    public boolean isFastPayment;

    /**
     * Decides whether a cancelled camera result finishes this activity; onCreate sets it to true.
     */
    public boolean mCloseSuper;

    public PermissionsHelper mPermission;

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0 && (requestCode == PermissionsHelper.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE || requestCode == PermissionsHelper.CAMERA_PERMISSION_REQUEST_CODE)) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Each call creates and shows a new non-cancelable dialog and replaces the reference in
     * mProgressDialog.
     */
    private void buildProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(this.getString(R.string.uploading_photo));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFiles = new ArrayList<File>();
        mPermission = new PermissionsHelper(this);
        isFastPayment = false;
        mCloseSuper = true;
    }

    /**
     * A null view is ignored, so subclasses can wire optional views without their own checks.
     */
    public void setListenerIfExists(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns at the first match. A match is a whole line in dashed CUIT form or, on lines
     * starting with CUIT or CUIL, a space-separated token. That token must be a 13-character
     * dashed CUIT or an 11-character value accepted by StringHelper.isLong. For "CUIT 20123456789"
     * the second token is stored. If nothing matches, it returns false and mOcrCuitFounded is
     * unchanged.
     */
    private boolean checkIfCuitIsFound() {
        // The pattern is a backslash followed by a newline, which the regex engine reads as a
        // literal newline.
        String[] swLines = mCapturedOCRText.split("\\\n");
        for (String sw : swLines) {
            if (isCuit(sw)) {
                mOcrCuitFounded = sw;
                return true;
            }
            if (sw.startsWith("CUIT") ||
                    sw.startsWith("CUIL")) {
                String[] swSpaceSeparation = sw.split(" ");
                for (String swSpaceSep : swSpaceSeparation) {
                    if (swSpaceSep.trim().length() == 13) {
                        if (isCuit(swSpaceSep)) {
                            mOcrCuitFounded = swSpaceSep;
                            return true;
                        }
                    } else {
                        if (swSpaceSep.trim().length() == 11) {
                            if (StringHelper.isLong(swSpaceSep)) {
                                mOcrCuitFounded = swSpaceSep;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts three digits, a dash and anything, e.g. "011-Nacion", or exactly three digits.
     */
    private boolean isBankInfo(String sw) {
        Pattern patternBank = Pattern.compile("^[0-9]{3}-.*$");
        Pattern patternBankNumber = Pattern.compile("^[0-9]{3}$");
        Matcher matcherPattern = patternBank.matcher(sw);
        Matcher matcherBankNumber = patternBankNumber.matcher(sw);
        if (matcherPattern.matches() || matcherBankNumber.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Compares each bank code with "00" prepended to the current mOcrBankFounded. The loop does
     * not stop at a match, so the last matching bank with a non-empty name wins.
     */
    private void setBank() {
        if (mBanks != null && mBanks.size() > 0) {
            for (Banco bank : mBanks) {
                if (!StringHelper.isEmpty(bank.getCodigo()) && bank.getCodigo().compareTo("00" + mOcrBankFounded) == 0) {
                    if (!StringHelper.isEmpty(bank.getNombre())) {
                        mOcrBankFounded = bank.getNombre();
                    }
                }
            }
        }
    }

    /**
     * Only tokens containing a dash are considered. The first three characters are compared as
     * integers, so "011-X" matches a configured code "11" or "0011". A configured code that is not
     * an integer string throws NumberFormatException.
     */
    private void checkIfValidBank(String sw) {
        if (sw.contains("-")) {
            if (isBankInfo(sw)) {
                String codeBank = sw.substring(0, 3);
                List<Banco> bancos = UserController.getInstance().getConfig().getBancos_bcra();
                if (bancos != null && bancos.size() > 0) {
                    for (Banco bank : bancos) {
                        // Each match overwrites mOcrBankFounded with that bank's name, and setBank
                        // then checks it against mBanks.
                        if (Integer.valueOf(bank.getCodigo()).compareTo(Integer.valueOf(codeBank)) == 0) {
                            mOcrBankFounded = bank.getNombre();
                            setBank();
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the text into lines and each line into whitespace-separated tokens, then checks every
     * token.
     */
    private void checkIfBankIsFound() {
        String[] swLines = mCapturedOCRText.split("\\\n");
        for (String sw : swLines) {
            String[] swSplit = sw.split("\\\n");
            for (String sw2 : swSplit) {
                String[] swSpaceSplit = sw2.split("\\s+");
                if (swSpaceSplit != null && swSpaceSplit.length > 0) {
                    for (String sw3 : swSpaceSplit) {
                        checkIfValidBank(sw3);
                    }
                } else {
                    checkIfValidBank(sw2);
                }
            }
        }
    }

    /**
     * Stores the trimmed value only when it is eight characters and StringHelper.isLong accepts
     * it, e.g. " 00012345 " becomes "00012345".
     */
    private void checkIfValidSerieNumber(String sw) {
        if (!StringHelper.isEmpty(sw)
                && sw.trim().length() == 8
                && StringHelper.isLong(sw.trim())) {
            mOcrSerieFounded = sw.trim();
        }
    }

    public BaseCameraActivity() {
    }

    /**
     * Only Constantes.REQUEST_CODE is handled here. Other request codes, and result codes other
     * than OK or CANCELED, go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode
                == Constantes.REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        if (data.getExtras() != null) {
                            Uri uri = data.getParcelableExtra("IMAGE");
                            // The extras replace all three OCR fields, with null for any extra the
                            // intent lacks.
                            mOcrBankFounded = data.getStringExtra("BANK");
                            mOcrSerieFounded = data.getStringExtra("SERIE");
                            mOcrCuitFounded = data.getStringExtra("CUIT");
                            try {
                                mCurrentBitmap = MediaStore.Images.Media
                                        .getBitmap(BaseCameraActivity.this.getContentResolver(), uri);
                                if (mCurrentBitmap != null) {
                                    mCurrentBitmap = ResourcesHelper.compressBitmapInKb(mCurrentBitmap, 500);
                                    // The mutable ARGB_8888 copy is rotated by -90 degrees for
                                    // display, leaving mCurrentBitmap unrotated.
                                    Bitmap bmp = mCurrentBitmap
                                            .copy(Bitmap.Config.ARGB_8888, true);

                                    bmp = ResourcesHelper.rotate(bmp, -90);

                                    if (mImgPhoto != null) {
                                        mImgPhoto.setImageBitmap(bmp);
                                        mImgPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                        mImgPhoto.setTag("1");
                                    }

                                    sendBroadcast(new Intent(
                                            BROADCAST_ACTION_SENDED));
                                }
                            } catch (Exception e) {
                                // A loading or compression failure is only logged: no broadcast is
                                // sent and the preview stays as it was.
                                Log.e("ERROR", "ERR BASECAMERA: " + e.getMessage());
                            }
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // A cancelled capture closes this activity unless a subclass cleared
                    // mCloseSuper.
                    if (mCloseSuper) {
                        super.finish();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
