/*
 * Shows a PDF full screen with a share button, first asking the base class for a file stored under
 * the intent's key. If none is found and the intent carries a URL, DownloadFile saves the PDF into
 * the app's external files directory. It then records the file in AppController's document map
 * under the same key and calls showVoucher. With no URL, the key is looked up once more.
 * showPdfFromFile is the single place that displays a file and remembers it for sharing.
 */
package com.norlezo.reportes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pdfview.PDFView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.utils.FileDownloader;

import java.io.File;

public class FullScreenPDFFromMemoryActivity extends BaseCameraActivity {

    private ImageView mImgShare;
    private TextView txtProgress;
    private ProgressBar mProgressLoader;
    private PDFView mPdfViewer;
    private File mFile;
    private String keyCompleta;
    private String urlCompleta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOrientation();

        setContentView(R.layout.activity_full_screen_pdffrom_memory);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        keyCompleta = getIntent().getStringExtra("PREFIX_PDF_KEY");
        urlCompleta = getIntent().getStringExtra("KEY_PDF_URL");
        mPdfViewer = findViewById(R.id.pdfViewer);
        mProgressLoader = findViewById(R.id.progressLoader);
        txtProgress = findViewById(R.id.txtProgress);
        mImgShare = findViewById(R.id.imgShare);
        mImgShare.setOnClickListener(this);

        // This local shadows the mFile field; the field is set only inside showPdfFromFile, and
        // that field is what the share button reads.
        File mFile = getPdfFileFromMemory(keyCompleta);
        if (mFile != null){
            showPdfFromFile(mFile);
        }
        else {
            if (!StringHelper.isEmpty(urlCompleta)){
                // Only the URL and a time-based name are passed, so the task's optional third
                // argument stays null.
                new DownloadFile().execute(urlCompleta, "factura_" + System.currentTimeMillis());
            }
            else{
                // With neither a stored file nor a URL, showVoucher repeats the key lookup and
                // shows nothing if it still finds no file.
                if (keyCompleta != null){
                    showVoucher(keyCompleta);
                }

            }
        }
    }

    private void showVoucher(String keyCompleta) {
        File mFile = getPdfFileFromMemory(keyCompleta);
        if (mFile != null){
            showPdfFromFile(mFile);
        }
    }

    private void showPdfFromFile(File mFile) {
        // Storing the file in the field below is what lets onClick share it; until a PDF is shown
        // the field stays null.
        mPdfViewer.fromFile(mFile);
        mPdfViewer.isZoomEnabled();
        mPdfViewer.show();
        mPdfViewer.setVisibility(View.VISIBLE);
        this.mFile = mFile;
        hideProgressPdf();
    }

    private void hideProgressPdf() {
        // Posting to the UI thread lets this run from the download task's background thread as
        // well as from onCreate.
        runOnUiThread(() -> mProgressLoader.setVisibility(View.GONE));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgShare) {
            ResourcesHelper.shareFile(this, mFile, "application/pdf");
        }
    }

    private class DownloadFile extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... strings) {
            String fileUrl = strings[0];
            // Keep only the part after the last '='
            if (fileUrl.contains("=")){
                String[] splUrl = fileUrl.split("\\=");
                fileUrl = splUrl[splUrl.length-1];
            }
            String fileName = strings[1];
            fileName = fileName + ".pdf";
            String share = null;
            if (strings.length > 2){
                share = strings[2];
            }
            File extStorageDirectory = getExternalFilesDir(null);
            File pdfFile = new File(extStorageDirectory, fileName);

            try{
                // A failure to create the file is only logged, and the download still runs against
                // the same path.
                pdfFile.createNewFile();
            }catch (Exception e){
                Log.e("ERROR", e.getMessage());
            }

            // Runs on the background thread and is given the progress label and this activity.
            FileDownloader.downloadFile(fileUrl, pdfFile, txtProgress, FullScreenPDFFromMemoryActivity.this);
            FullScreenPDFFromMemoryActivity.this.runOnUiThread(() -> {
                hideProgressPdf();
                // This holds here, since the task starts only when the URL is not empty; the file
                // goes into AppController's map under the intent key before showVoucher looks that
                // key up again.
                if (urlCompleta.length() > 0) {
                    AppController.getInstance().getmRepoDocList().put(keyCompleta, pdfFile);

                    showVoucher(keyCompleta);
                }
            });

            // All display work was posted above, so the returned value is unused and onPostExecute
            // does nothing.
            return null;

        }

        @Override
        protected void onPostExecute(File file) {
        }
    }

}
