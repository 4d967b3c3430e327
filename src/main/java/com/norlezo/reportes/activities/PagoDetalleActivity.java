/*
 * Displays one payment taken from the launching Intent: its date, order, client, seller, type,
 * descriptions, verification and amounts, plus bank details for deposits. When the payment has a
 * voucher file, the file name decides whether it is treated as a PDF or an image. A copy already
 * held in AppController under a key built from the payment id is reused; otherwise the file is
 * fetched from the files host, images through Glide and PDFs through the DownloadFile task into
 * app storage. That same key lets the fullscreen button and voucher icon open the loaded document.
 * The order of work is fixed: onCreate binds views and listeners, then showDetails fills them and
 * ends in checkIfShouldShowVoucher.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.pdfview.PDFView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.utils.FileDownloader;
import com.norlezo.reportes.utils.GlideImageLoader;
import com.norlezo.reportes.utils.SMTransformation;
import com.norlezo.reportes.view.IconTextView;

import java.io.File;

public class PagoDetalleActivity extends BaseDetailActivity implements View.OnClickListener {

    /**
     * Payment read from the "KEY_PAYMENT" extra; when it is absent, showDetails never runs and the
     * views keep their layout defaults.
     */
    Pago mPago;

    private TextView
            mTxtPedidoId,
            mTxtVendedor,
            mTxtClienteNombre,
            mTxtDetalle,
            mTxtDescripcion,
            mTxtAmount,
            mTxtUsdAmount,
            mTxtFechaPago,
            mTxtVerificado,
            mTxtTipoPago,
            mTxtUsdCotizacion,
            mTxtComprobanteTitle,
            mTxtFileType,
            mTxtCheckDetails,
            mTxtProgress,
            mTxtBank,
            mTxtNroAccount;

    FloatingActionButton mFabFullscreen;
    private IconTextView mIconComprobante;
    private LinearLayout mLinearComprobante, mLinearDeposit, mLinearDetalle, mLinearDescripcion;
    private PDFView mPdfInternalViewer;
    private FrameLayout mFramePdfViewer;
    private FrameLayout mFrameNoPdf;
    /**
     * Last file written by DownloadFile; the UI-thread callback reads its length to choose between
     * the viewer and the no-PDF frame.
     */
    private File mPdf;
    /**
     * Set only by checkIfShouldShowVoucher from the voucher name and read by showVoucher; it stays
     * false unless a ".pdf" name was seen, so unmatched names go down the image path.
     */
    private boolean mIsPdf;
    private FrameLayout mFramePdf;
    private ImageView mImgViewer;
    private String mPdfURL;
    private ProgressBar mProgressLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is inflated before super.onCreate, so any view work done in the base onCreate
        // already sees this screen's views.
        setOrientation();

        setContentView(R.layout.activity_pago_detalle);
        super.onCreate(savedInstanceState);

        mPago = getIntent().getParcelableExtra("KEY_PAYMENT");
        mPedidoDetalle = getIntent().getParcelableExtra("KEY_ORDER_DETAIL");

        // Views guarded by a null check below may be missing from some layout variants;
        // mTxtAmount, mTxtTipoPago, mTxtDetalle and mTxtDescripcion are used without a check, so
        // every layout must contain them.
        mTxtFechaPago = findViewById(R.id.txtFechaPago);

        mLinearDeposit = findViewById(R.id.linear_deposit);
        mTxtAmount = findViewById(R.id.txtAmount);
        mTxtUsdAmount = findViewById(R.id.txtUsdAmount);
        mTxtUsdCotizacion = findViewById(R.id.txtUsdCotizacion);
        mTxtPedidoId = findViewById(R.id.txtPedidoId);

        mTxtClienteNombre = findViewById(R.id.txtClienteNombre);
        mTxtVendedor = findViewById(R.id.txtVendedor);
        mTxtTipoPago = findViewById(R.id.txtTipoPago);
        mTxtDetalle = findViewById(R.id.txtDetalle);
        mTxtDescripcion = findViewById(R.id.txtDescripcion);
        mTxtVerificado = findViewById(R.id.txtVerificado);
        mTxtComprobanteTitle = findViewById(R.id.txtComprobanteTitle);
        mIconComprobante = findViewById(R.id.iconComprobante);
        mLinearComprobante = findViewById(R.id.linear_comprobante);
        mPdfInternalViewer = findViewById(R.id.pdfInternalViewer);
        mProgressLoader = findViewById(R.id.progressImageLoader);
        mFramePdfViewer = findViewById(R.id.frame_pdf_viewer);
        mFrameNoPdf = findViewById(R.id.frame_no_pdf);
        mTxtFileType = findViewById(R.id.txtFileType);
        mTxtBank = findViewById(R.id.txtBank);
        mTxtNroAccount = findViewById(R.id.txtNroAccount);
        mImgViewer = findViewById(R.id.imgViewer);
        mFabFullscreen = findViewById(R.id.fab_fullscreen);
        mFramePdf = findViewById(R.id.frame_pdf);
        mTxtProgress = findViewById(R.id.txtProgress);
        mLinearDescripcion = findViewById(R.id.linear_descripcion);
        mLinearDetalle = findViewById(R.id.linear_detalle);

        setListenerIfExists(mFabFullscreen, this);

        if (mTxtFileType != null)
        mTxtFileType.setOnClickListener(PagoDetalleActivity.this);

        if (mIconComprobante != null)
        mIconComprobante.setOnClickListener(PagoDetalleActivity.this);

        if (mTxtPedidoId != null)
        mTxtPedidoId.setOnClickListener(PagoDetalleActivity.this);

        mTxtAmount.setOnClickListener(PagoDetalleActivity.this);
        if (mTxtFechaPago != null)
            mTxtFechaPago.setOnClickListener(PagoDetalleActivity.this);

        if (mTxtClienteNombre != null)
            mTxtClienteNombre.setOnClickListener(PagoDetalleActivity.this);

        mTxtTipoPago.setOnClickListener(PagoDetalleActivity.this);
        mTxtDetalle.setOnClickListener(PagoDetalleActivity.this);
        mTxtDescripcion.setOnClickListener(PagoDetalleActivity.this);

        setupNavigationDrawer();

        if (mPago != null) {
            showDetails();
        }
    }

    /**
     * Classifies a file by its last three characters, upper-cased. "recibo.jpeg" gives "PEG" and
     * counts as an image, "a.pdf" gives "PDF", and a two-letter name like "ab" is under three
     * characters and reports unknown. Math.max keeps substring from going negative on short names.
     */
    private String getFileType(String fileName) {

        if (StringHelper.isEmpty(fileName))
            return getString(R.string.unknown_file_type);

        String type = fileName.substring(Math.max(fileName.length() - 3, 0));

        if (StringHelper.isEmpty(type) || type.length() < 3)
            return getString(R.string.unknown_file_type);

        if (type.toUpperCase().compareTo("PDF") == 0) {
            return getString(R.string.pdf_file_type);
        } else if (type.toUpperCase().compareTo("JPG") == 0 ||
                type.toUpperCase().compareTo("PEG") == 0 ||
                type.toUpperCase().compareTo("GIF") == 0 ||
                type.toUpperCase().compareTo("PNG") == 0 ||
                type.toUpperCase().compareTo("BMP") == 0) {
            return getString(R.string.image_file_type);
        }

        return getString(R.string.unknown_file_type);
    }

    private void showDetails() {

        // With no voucher the voucher row and the fullscreen button are hidden. When the row is
        // absent from the layout the button is left as it is.
        if (StringHelper.isEmpty(mPago.getComprobante())) {
            if (mLinearComprobante != null) {
                mLinearComprobante.setVisibility(View.GONE);
                mFabFullscreen.setVisibility(View.GONE);
            }
        } else {
            if (mTxtFileType != null)
                mTxtFileType.setText(getFileType(mPago.getComprobante()));
        }

        showOrHide(mTxtFechaPago, mPago.getFecha_pago());

        showOrHide(mTxtPedidoId, mPago.getPedido_id());

        showOrHide(mTxtClienteNombre, mPago.getCliente_nombre());

        // The seller name from the order is preferred; if that leaves the view empty, the seller
        // stored on the payment is used instead.
        if (mPedido != null)
            showOrHide(mTxtVendedor, mPedido.getVendedor_nombre());

        if (StringHelper.isEmpty(mTxtVendedor.getText().toString()))
            mTxtVendedor.setText(mPago.getVendedor());

        setTipoPagoStyle(mTxtTipoPago, mPago.getTipo_pago());

        // The detail text falls back to the full description when empty.
        String description = mPago.getDetalle();

        if (StringHelper.isEmpty(description))
            description = mPago.getDescipcion_completa();

        showOrHide(mTxtDetalle, description);
        // The separate description row is hidden when it repeats the detail text, ignoring case,
        // so the same words do not appear twice.
        if (description != null && mPago.getDescripcion() != null && (description.compareToIgnoreCase(mPago.getDescripcion()) == 0 || StringHelper.isEmpty(mPago.getDescripcion())))
            setVisibilityIfExist(mLinearDescripcion, View.GONE);
        showOrHide(mTxtDescripcion, mPago.getDescripcion());

        if (StringHelper.isEmpty(mPago.getDetalle()))
            setVisibilityIfExist(mLinearDetalle, View.GONE);

        setVerificadoStyle(mTxtVerificado, mPago.getPago_verificado());

        // The symbol is "$" unless the trimmed currency equals "USD", in which case "USD" is
        // printed before the amount.
        String cymbol = "$";

        if (mPago.getMoneda().trim().compareTo("USD ".trim()) == 0)
            cymbol = mPago.getMoneda().trim();

        // INVISIBLE rather than GONE keeps the amount's space in the layout, while a missing rate
        // removes its view entirely.
        if (StringHelper.isEmpty(mPago.getMonto())) {
            mTxtAmount.setVisibility(View.INVISIBLE);
        } else {
            mTxtAmount.setText(Html.fromHtml("<small>" + cymbol + "</small> " + StringHelper.formatAmount(mPago.getMonto())));
        }

        if (StringHelper.isEmpty(mPago.getMonto_usd())) {
            mTxtUsdAmount.setVisibility(View.INVISIBLE);
        } else {
            mTxtUsdAmount.setText(Html.fromHtml("<small>USD </small>" + StringHelper.formatAmount(mPago.getMonto_usd())));
        }

        if (StringHelper.isEmpty(mPago.getCotizacion_dolar())) {
            mTxtUsdCotizacion.setVisibility(View.GONE);
        } else {
            showOrHide(mTxtUsdCotizacion, "(" + mPago.getCotizacion_dolar() + ")");
        }

        checkIfDetailPaymentTypeIfNeeded(mPago.getTipo_pago());

        checkIfShouldShowVoucher();

    }

    private void checkIfDetailPaymentTypeIfNeeded(String type) {
        // Only the type "deposito", in any case, makes the bank and account section visible.
        if (type != null && type.toLowerCase().compareTo("deposito") == 0) {
            showDepositDetails();
        }
    }

    /**
     * Landscape hands loading and rotation to ResourcesHelper under the shared cache key. Portrait
     * starts a background task that at once posts back to the UI thread, so the Glide request
     * itself is set up on the main thread.
     */
    private void showImageVoucher(String voucherFile) {

        setVisibilityIfExist(mImgViewer, View.VISIBLE);

        if (ResourcesHelper.isLandscape(this)) {
            ResourcesHelper.loadImageAndRotate(this, "https://files.example/" + voucherFile,
                    mImgViewer, mFabFullscreen, "PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId());
        } else {

            AsyncTask.execute(() -> PagoDetalleActivity.this.runOnUiThread(() -> {

                try {

                    RequestOptions requestOptions = new RequestOptions()
                            .error(R.drawable.ic_placeholder)
                            .transform(new SMTransformation(this, 180))
                            .priority(Priority.HIGH);

                    GlideImageLoader mImageLoader = new GlideImageLoader(mImgViewer, mProgressLoader, mTxtProgress, null);

                    mImageLoader.load("https://files.example/" + mPago.getComprobante(), requestOptions);

                    // Keeps the loaded image in memory for the full screen viewer
                    mImageLoader.mCallBack = new GlideImageLoader.IImageReadyCallBack() {
                        @Override
                        public void callbackCall(Bitmap resource) {
                            AppController.getInstance().getmRepoDocImgList().put("PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId(), resource);

                            if (mFabFullscreen != null) {
                                mFabFullscreen.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                } catch (Exception e) {
                    Log.e("error decodeByteArray", e.getMessage());
                }

            }));
        }
        // Posted to the UI thread right after the request is set up, so it does not wait for the
        // image to arrive.
        hideProgressPdf();
    }

    private void showVoucher() {

        String voucherFile = mPago.getComprobante();

        if (!StringHelper.isEmpty(voucherFile)) {
            // A PDF already held in memory under this payment's key is shown directly, so coming
            // back to the same payment skips the download.
            if (mIsPdf) {
                File voucher = getPdfFileFromMemory("PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId());

                if (voucher != null) {

                    showPdfFromFile(voucher);

                } else {
                    showPdf(voucherFile);
                }
            } else {
                showImageVoucher(voucherFile);
            }
        } else {
            showNoPdfFrame();
        }
    }

    /**
     * Shared by the cached path and the end of a download. It shows the viewer and the fullscreen
     * button and clears both progress views.
     */
    private void showPdfFromFile(File voucher) {
        mPdfInternalViewer
                .fromFile(voucher)
                .setVisibility(View.VISIBLE);

        mFabFullscreen.setVisibility(View.VISIBLE);
        mPdfInternalViewer.show();
        setVisibilityIfExist(mTxtProgress, View.GONE);

        hideProgressPdf();
    }

    private void showDepositDetails() {

        showOrHide(mTxtBank, mPago.getDeposito_banco());
        showOrHide(mTxtNroAccount, mPago.getDeposito_cuenta());

        mLinearDeposit.setVisibility(View.VISIBLE);
    }

    private void checkIfShouldShowVoucher() {

        // Cash and special payments hide the PDF frame and call showVoucher while mIsPdf is still
        // false, so any voucher they carry takes the image path.
        if (mPago.getTipo_pago().compareToIgnoreCase("Efectivo") == 0 ||
                mPago.getTipo_pago().compareToIgnoreCase("Especial") == 0) {
            mFramePdf.setVisibility(View.GONE);

            showVoucher();

        } else if (!StringHelper.isEmpty(mPago.getComprobante())) {

            // The test is a case-sensitive substring check, so ".pdf" anywhere in the name counts,
            // and ".PDF" does not.
            if (mPago.getComprobante().contains(".pdf")) {
                mIsPdf = true;

                if (mIconComprobante != null)
                    mIconComprobante.setText(getString(R.string.icon_pdf));

            } else {

                // These are also substring checks; a name matching none of them leaves mIsPdf
                // false and the icon text unchanged.
                String[] suffix = {"jpg", "jpeg", "png", "tiff", "bmp"};

                for (String s : suffix) {
                    if (mPago.getComprobante().contains(s)) {
                        mIsPdf = false;

                        if (mIconComprobante != null)
                            mIconComprobante.setText(getString(R.string.icon_image));
                    }
                }
            }

            showVoucher();
            mTxtComprobanteTitle.setVisibility(View.VISIBLE);
            if (mIconComprobante != null)
                mIconComprobante.setVisibility(View.VISIBLE);
        } else {
            mTxtComprobanteTitle.setVisibility(View.GONE);
            if (mIconComprobante != null)
                mIconComprobante.setVisibility(View.GONE);
            setVisibilityIfExist(mFramePdfViewer, View.GONE);
            setVisibilityIfExist(mFrameNoPdf, View.VISIBLE);
        }
    }

    /**
     * Unlisted types keep the default colour. Color.parseColor does not accept three-digit forms,
     * so the literal passes through toHexa6 first.
     */
    private void setTipoPagoStyle(TextView txtTipoPago, String tipoPago) {

        String color = "#963";

        switch (tipoPago.toUpperCase()) {
            case "CHEQUE":
                color = "#336";
                break;
            case "ESPECIAL":
                color = "#633";
                break;
            case "EFECTIVO":
                color = "#363";
                break;
        }
        color = StringHelper.toHexa6(color);
        showWithColorOrHide(txtTipoPago, tipoPago, color);

    }

    private void setVerificadoStyle(TextView txtVerificado, String verificado) {

        int color = R.color.red;
        String value = "NO";

        // Only the exact string "1" shows "SI" in the OK colour; empty, "0" or any other value
        // shows "NO" in red.
        if (StringHelper.isEmpty(verificado)) {
            color = R.color.red;
            value = "NO";
        } else if (verificado.compareTo("1") == 0) {
            color = R.color.state_ok;
            value = "SI";
        }
        txtVerificado.setTextColor(getResources().getColor(color));
        txtVerificado.setText(value);
    }


    /**
     * An empty value hides the view but keeps its space, and the colour is applied only when there
     * is text.
     */
    private void showWithColorOrHide(TextView t, String value, String color) {
        if (StringHelper.isEmpty(value)) {
            t.setVisibility(View.INVISIBLE);
        } else {
            t.setTextColor(Color.parseColor(color));
            t.setText(StringHelper.getValue(value));
        }
    }

    /**
     * Arguments are the URL, a base file name that gets ".pdf" added, and an optional share flag.
     * Only "SI" returns the file to onPostExecute; any other flag shows it in place and returns
     * null.
     */
    private class DownloadFile extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... strings) {

            String fileUrl = strings[0];

            if (fileUrl.contains("=")) {
                String[] splUrl = fileUrl.split("\\=");
                fileUrl = splUrl[splUrl.length - 1];
            }

            String fileName = strings[1] + ".pdf";
            String share = "0";

            if (strings.length > 2) {
                share = strings[2];
            }

            File folder = getExternalFilesDir(null);

            File pdf = new File(folder, fileName);
            try {
                // A failure to create the file is only logged, and the download is still attempted
                // on the same File.
                pdf.createNewFile();
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
            }

            FileDownloader.downloadFile(fileUrl, pdf, mTxtProgress, PagoDetalleActivity.this);

            mPdf = pdf;

            // Only a shared file is handed to onPostExecute; otherwise it is shown here
            if (share.compareTo("SI") == 0)
                return pdf;
            else PagoDetalleActivity.this.runOnUiThread(() -> {
                PagoDetalleActivity.this.hideProgressPdf();

                // An empty file after the download counts as failure. A non-empty one is cached
                // under the payment key for the fullscreen view and later visits, then displayed.
                if (mPdf.length() > 0) {

                    AppController.getInstance().getmRepoDocList().put("PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId(), mPdf);

                    showPdfFromFile(mPdf);

                } else
                    showNoPdfFrame();
            });
            return null;
        }

        @Override
        protected void onPostExecute(File pdf) {
            // Only the share path reaches here with a file, opening it by its file URI in
            // FullWebViewActivity.
            if (pdf != null) {

                Intent viewPdf = new Intent(PagoDetalleActivity.this, FullWebViewActivity.class);

                Uri path = Uri.fromFile(pdf);

                viewPdf.putExtra("KEY_FILE_URI", path);
                startActivity(viewPdf);
            }
        }
    }

    private void showPdf(String src) {
        DownloadFile df = new DownloadFile();

        // The time-stamped name gives each download its own file in the app's external files
        // directory. The "0" flag keeps the result in this screen.
        String filename = "pago_" + System.currentTimeMillis();

        df.execute("https://files.example/" + src, filename, "0");
    }

    @Override
    public void onClick(View v) {
        // Views registered as listeners without a case here, such as the client name, type, detail
        // and description texts, do nothing on tap.
        switch (v.getId()) {
            case R.id.txtPedidoId:
                goToPedido(null);
                break;
            case R.id.iconComprobante:
            case R.id.fab_fullscreen:
                // Both caches are checked; a PDF and an image under the same key would open two
                // fullscreen screens in turn.
                File voucher = getPdfFileFromMemory("PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId());
                Bitmap voucherImage = getImgBitmapFileFromMemory("PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId());

                if (voucher != null) {
                    Bundle params = new Bundle();
                    params.putString("PREFIX_PDF_KEY", "PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId());
                    IntentHelper.goToFullScreenPDFFromMemory(PagoDetalleActivity.this, params);
                }

                if (voucherImage != null) {
                    ResourcesHelper.showFullScreenFromMemoryImage(PagoDetalleActivity.this, "PREFIX_PDF_PAGODETALLEANDEDIT_" + mPago.getId(), true);
                }

                break;
            case R.id.txtFechaPago:
            case R.id.txtAmount:
                // Date and amount open the order with the payment action, while the order id opens
                // it with a null action.
                goToPedido("KEY_ACTION_PAYMENT");

                break;
        }
    }

    private void goToPedido(String action) {
        // The order id is parsed back from the text shown in mTxtPedidoId, so that view must hold
        // a number; Long.parseLong throws NumberFormatException on empty or non-numeric text.
        Pedido pedido = new Pedido(Long.parseLong(mTxtPedidoId.getText().toString().trim()));

        Bundle params = new Bundle();
        params.putParcelable("KEY_PEDIDO_ID", pedido);
        params.putString("KEY_PEDIDO_ACTION", action);
        IntentHelper.goToPedidoDetalleWithParams(PagoDetalleActivity.this, params, Constantes.REQUEST_PEDIDO_DETALLE);
    }

    /**
     * Posting to the UI thread lets this be called from background work as well as from the main
     * thread.
     */
    private void hideProgressPdf() {

        PagoDetalleActivity.this.runOnUiThread(() -> mProgressLoader.setVisibility(View.GONE));
    }

    /**
     * Shows the placeholder frame in place of the viewer and stops the progress loader, for a
     * missing voucher or an empty download.
     */
    private void showNoPdfFrame() {
        mFrameNoPdf.setVisibility(View.VISIBLE);
        setVisibilityIfExist(mFramePdfViewer, View.GONE);
        hideProgressPdf();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are read only when the array is non-empty, as a cancelled request can deliver an
        // empty one.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {

                case PermissionsHelper.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                    int receiptWritePermission = grantResults[0];


                    break;

                default:
                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
