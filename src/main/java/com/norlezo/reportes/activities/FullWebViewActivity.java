/*
 * Shows a remote document in a WebView, or a local PDF file in a PDF viewer, depending on which
 * intent extra is present, and lets the user share the PDF. A URL is loaded in the WebView. Its
 * client reloads the page while the title is empty and reveals it once a title appears. A file URI
 * is opened in the PDF viewer instead. Sharing either downloads the URL's file on a background
 * thread into the app's external files directory and shares it from onPostExecute, or shares the
 * local file directly.
 */
package com.norlezo.reportes.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pdfview.PDFView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.utils.FileDownloader;

import java.io.File;

public class FullWebViewActivity extends BaseActivity implements View.OnClickListener{

    private WebView mWebView;
    private PDFView mPdfViewer;
    private ProgressBar mProgress;
    private RelativeLayout mSuperRelative;
    private ImageView mImgShare;
    private String pdfUrl;
    private String pdfPath;
    private Uri mUri;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_webview);

        mWebView = findViewById(R.id.fullWebView);
        mProgress = findViewById(R.id.progress);
        mImgShare = findViewById(R.id.imgShare);
        mSuperRelative = findViewById(R.id.superRelative);
        mPdfViewer = findViewById(R.id.pdfViewer);

        mUri = getIntent().getParcelableExtra("KEY_FILE_URI");
        mImgShare.setOnClickListener(this);
        // JavaScript, DOM storage and zoom are turned on, and wide viewport with overview mode
        // starts the page zoomed out to fit the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(new Callback());

        pdfUrl = getIntent().getStringExtra("KEY_PDF_URL");
        String pdfHtml = getIntent().getStringExtra("KEY_HTML");

        // Reloads while the page comes back without a title
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A non-empty title is the only signal that shows the WebView and hides the
                // progress bar; the error callbacks below never reveal it.
                if(view.getTitle().equals("")) {
                    view.reload();
                }
                else {
                    mWebView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The error callbacks use the same empty-title test, so an error on a page that
                // already has a title causes no reload.
                if(view.getTitle().equals("")) {
                    view.reload();
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                if(view.getTitle().equals("")) {
                    view.reload();
                }
            }
        });

        // Extras are tried in order: URL, then HTML, then file URI, and only the first one present
        // is used.
        if (!StringHelper.isEmpty(pdfUrl)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mWebView.loadUrl(pdfUrl);
        }
        else if (!StringHelper.isEmpty(pdfHtml)){
            // The HTML extra only selects landscape orientation in this branch.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (mUri != null){
            // The WebView is hidden so the PDF viewer fills the screen; the file is built from the
            // URI's path, so the URI must point to a file on disk.
            mWebView.setVisibility(View.GONE);
            mPdfViewer.setVisibility(View.VISIBLE);
            File mFile = new File(mUri.getPath());
            mPdfViewer.fromFile(mFile);
            mPdfViewer.show();
        }
      }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgShare) {
            // Below API 29 sharing needs storage permission; when it is missing, the permission is
            // requested and the tap ends, so the user must tap again after granting it.
            if ((Build.VERSION.SDK_INT < 29) && (!PermissionsHelper.checkPermissionForExternalStorage())) {
                mPermission.requestPermissionForExternalStorage(this);
                return;
            }

            if (!StringHelper.isEmpty(pdfUrl)){
                // The third argument "SI" makes the task return the downloaded file, so that
                // onPostExecute shares it.
                new DownloadFile().execute(pdfUrl, "comprobante_" + System.currentTimeMillis(), "SI");
            }
            else if (mUri != null){
                ResourcesHelper.shareFile(this, new File(mUri.getPath()), "application/pdf");
            }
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
            // This task reads the third argument without a length check, so every caller must pass
            // it.
            String share = strings[2];
            File extStorageDirectory = getExternalFilesDir(null);
            File pdfFile = new File(extStorageDirectory, fileName);

            try{
                // A failure to create the file is only logged, and the download still writes to
                // the same path.
                pdfFile.createNewFile();
            }catch (Exception e){
                Log.e("ERROR", e.getMessage());
            }

            // No progress label or activity is passed, so the download runs without visible
            // progress.
            FileDownloader.downloadFile(fileUrl, pdfFile, null, null);
            // Any other flag value still downloads the file but returns null, so nothing is
            // shared.
            if(share.compareTo("SI") == 0) {
                return pdfFile;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the UI thread after the download, which is where the share is started.
            if(file != null) {
                ResourcesHelper.shareFile(FullWebViewActivity.this, file, "application/pdf");
            }
        }
    }

    /**
     * Returning false lets the WebView load each link itself instead of handing it to another app.
     */
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }
}
