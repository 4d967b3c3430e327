/*
 * Shows one remito received through the intent: the header fields are filled from the Remito, the
 * client name is looked up by CUIT, and the order is fetched in the background into mOrder. The
 * PDF is first looked up in memory by the key "PREFIX_PDF_REMITODETALLEANDEDIT_" plus the remito
 * id. On a miss, the DownloadFile task saves it under the app's external files directory, puts it
 * in the AppController document map under that same key, and shows it. The full-screen viewer
 * reads the PDF back through that key, so every place that builds the key must build it the same
 * way. Going back returns the remito as the activity result.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.pdfview.PDFView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Remito;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Muestra el detalle del remito
 */
public class RemitoDetalleActivity extends BaseActivity implements View.OnClickListener{

    /************* UI ************/
    private TextView mTxtCliente;
    private TextView mTxtCuit;
    private TextView mTxtFechaEmision;
    private TextView mTxtComprobante;
    private TextView mTxtMonto;
    private TextView mTxtOrderId;
    private TextView mTxtGeneradoPor;
    private PDFView mPdfViewer;
    private FloatingActionButton mFabFullscreen;
    private ProgressBar mProgressLoader;
    private FrameLayout mFrameNoPdf;
    private TextView mTxtProgressPercent;
    /********* END UI ***************/

    /********* DATA *********/
    private Remito mRemito;
    private Pedido mOrder;
    private Cliente mCliente;
    /**
     * Written by DownloadFile on its background thread, then read on the UI thread to cache and
     * display the downloaded file.
     */
    private File mPdf;
    /************ END DATA ********************/

    /********** FLAGS *******************/
    private boolean isLoading;
    /**
     * Order id from the intent; it drives both the background order fetch and the detail request
     * made when the order id is tapped, while the text view itself shows the remito's own pedido
     * field.
     */
    private String mOrderId;
    /**
     * Id used to build the PDF cache key; showDetails decides which of the remito's two ids it
     * holds.
     */
    private String mRemitoId;
    // Flag guardado en preferencias que indica si al volver se regresa a los documentos del pedido
    private boolean canReturnToDetails;

    // Flag para saber desde donde se llamó a los pdfs
    private String mFrom;
    /********* END FLAGS ****************/


    /****************** LIFE CYCLE ******************************************************************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_remito_detalle);
        setupNavigationDrawer();

        // Elements
        mTxtCliente = findViewById(R.id.txtCliente);
        mTxtCuit = findViewById(R.id.txtCuit);
        mTxtFechaEmision = findViewById(R.id.txtFechaEmision);
        mTxtComprobante = findViewById(R.id.txtComprobante);
        mTxtMonto = findViewById(R.id.txtMonto);
        mTxtOrderId = findViewById(R.id.txtOrderId);
        mPdfViewer = findViewById(R.id.pdfViewer);
        mFabFullscreen = findViewById(R.id.fab_fullscreen);
        mTxtGeneradoPor = findViewById(R.id.txtGeneradoPor);
        mProgressLoader = findViewById(R.id.progressLoader);
        mFrameNoPdf = findViewById(R.id.frame_no_pdf);
        mTxtProgressPercent = findViewById(R.id.txtProgressPercent);

        mTxtOrderId.setOnClickListener(this);
        setListenerIfExists(mFabFullscreen, this);

        // Without a remito nothing is filled, the screen keeps its layout defaults, and back falls
        // through to the default behaviour.
        mRemito = getIntent().getParcelableExtra("KEY_REMITO");
        mOrderId = getIntent().getStringExtra("KEY_PEDIDO_ID");
        mFrom = getIntent().getStringExtra("KEY_CAM_SCANNER_FROM");
        canReturnToDetails = StorageHelper.getInstance().getBoolPreferences("KEY_PEDIDO_DETALLE");

        if(mRemito != null){
            showDetails();
        }
    }

    /***************** HELPER METHODS *****************************************************************************************************************************************************/

    private void showDetails(){
        // Primero buscamos el pedido
        getPedido(mOrderId);

        // The CUIT comes from the remito's cuit field and falls back to its cliente field when
        // that is empty; either value goes through the CUIT formatter.
        if(!StringHelper.isEmpty(mRemito.getCuit())){
            mTxtCuit.setText(StringHelper.getCuitFormat(mRemito.getCuit()));
        }else{
            mTxtCuit.setText(StringHelper.getCuitFormat(mRemito.getCliente()));
        }

        // Luego buscamos los datos del cliente
        if(!StringHelper.isEmpty(mTxtCuit.getText().toString())){
            // The lookup uses the formatted text with dashes removed, so 20-12345678-9 is searched
            // as 20123456789; when no client is found the name view keeps its layout text.
            mCliente = getClienteByCuit(mTxtCuit.getText().toString().replace("-", ""));
        }
        if(mCliente != null) {
            mTxtCliente.setText(mCliente.getRazon_social());
        }

        mTxtFechaEmision.setText(mRemito.getFecha());

        if(!StringHelper.isEmpty(mRemito.getComprobante())){
            mTxtComprobante.setText(mRemito.getComprobante());
        }else{
            // Without a full comprobante string the number is composed as punto_venta-tipo-numero,
            // so 0001, R and 00000042 give 0001-R-00000042.
            mTxtComprobante.setText(mRemito.getPunto_venta()+"-"+mRemito.getTipo_comprobante()+"-"+mRemito.getNumero_comprobante());
        }

        mTxtMonto.setText(StringHelper.applyAmountFormat(mRemito.getMonto()));
        mTxtOrderId.setText(mRemito.getPedido());
        // The creator is resolved from the remito's usuario field, and the full name is shown in
        // upper case.
        mTxtGeneradoPor.setText(getUsuarioNombreCompleto(mRemito.getUsuario()).toUpperCase()); // seteo el nombre_completo

        // The cache key suffix is the id as text; when that yields "0" or is empty, remito_id is
        // used instead, so id 0 with remito_id "R15" gives the suffix R15.
        mRemitoId = String.valueOf(mRemito.getId());
        if(StringHelper.isEmpty(mRemitoId) || mRemitoId.compareTo("0") == 0){
            mRemitoId = mRemito.getRemito_id();
        }
        // An empty pdf path shows the no-PDF frame directly and no download is attempted.
        if(!StringHelper.isEmpty(mRemito.getPdf())) {
            isLoading = true;
            showVoucher();
        }else{
            showNoPdfFrame();
        }
        checkIfShouldRedirect();
    }

    private void showVoucher(){
        // A File stored under this key by an earlier download in this process is shown at once,
        // with no network request.
        File pdfFile = getPdfFileFromMemory("PREFIX_PDF_REMITODETALLEANDEDIT_"+mRemitoId);
        if(pdfFile != null){
            showPdfFromFile(pdfFile);
        }else{
            showPdf();
        }
    }

    /**
     * Loads and reveals the PDF, shows the full-screen button and clears the loader; it touches
     * views directly, so it must run on the UI thread.
     */
    private void showPdfFromFile(File pdf){
        mPdfViewer.fromFile(pdf);
        mPdfViewer.show();
        mPdfViewer.setVisibility(View.VISIBLE);
        mFabFullscreen.setVisibility(View.VISIBLE);
        hideProgressPdf();
        isLoading = false;
    }

    private void showPdf(){
        RemitoDetalleActivity.DownloadFile downloadNewVersionPdf = new RemitoDetalleActivity.DownloadFile();
        // Only the URL and the file name are passed, so the task's share argument stays "0" and
        // the file is cached and shown here; the timestamp gives each download its own file name.
        downloadNewVersionPdf.execute("https://files.example/"+mRemito.getPdf(), "remito_"+System.currentTimeMillis());
    }

    private void checkIfShouldRedirect(){
        Log.e("ERROR", "INSTANCIA: "+this.toString());
        StringHelper.isEmpty(mFrom);
    }

    /**
     * Starts the order-detail request and returns null at once. mOrder is only set when the
     * success callback, running on the UI thread, gets an order with a positive id. An error
     * response triggers re-login, and a failure offers a retry that repeats this call with the
     * same id.
     */
    public Pedido getPedido(String pedidoId) {
        OrderController.getInstance().onGetPedidoDetalle(UserController.getInstance().getUser(), pedidoId, new SMResponse<PedidoDetalleResponse>() {
            @Override
            public void onSuccess(PedidoDetalleResponse response, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    if(response != null){
                        if(checkErrors(response.getError())){
                            reLogin();
                        }else if(response.getPedido() != null && response.getPedido().getId() > 0){
                            mOrder = response.getPedido();
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(RemitoDetalleActivity.this, view -> getPedido(pedidoId));
                });
            }
        });
        return null;
    }

    private void showProgressPdf(){
        runOnUiThread((() -> {
            mProgressLoader.setVisibility(View.VISIBLE);
        }));
    }

    /**
     * Posts to the UI thread, so it can be called both from DownloadFile's background code and
     * from UI code.
     */
    private void hideProgressPdf(){
        runOnUiThread((() -> {
            mProgressLoader.setVisibility(View.GONE);
        }));
    }

    /**
     * Used both when the remito has no pdf path and when a download produced an empty file.
     */
    private void showNoPdfFrame(){
        mFabFullscreen.setVisibility(View.GONE);
        mFrameNoPdf.setVisibility(View.VISIBLE);
        hideProgressPdf();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only phones get menu_caja, with its first item made visible; tablets get no menu.
        if(!ResourcesHelper.isTablet(this)){
            getMenuInflater().inflate(R.menu.menu_caja, menu);
            menu.getItem(0).setVisible(true);
        }
        return true;
    }

    /**
     * Opens the invoices screen with mOrder under KEY_PEDIDO_ID; mOrder stays null until
     * getPedido's callback has stored it.
     */
    public void goToDocuments(boolean finish){
        Bundle params = new Bundle();
        params.putParcelable("KEY_PEDIDO_ID", mOrder);
        IntentHelper.goToInvoicesWithParams(this, finish, params);
    }

    /****************** OVERRIDE METHODS *******************************************************************************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The full-screen button and an imgEdit view both open the full-screen viewer, which finds
        // the PDF through the same cache key that showVoucher and DownloadFile use.
        if(view.getId() == R.id.fab_fullscreen || view.getId() == R.id.imgEdit){
            Bundle params = new Bundle();
            params.putString("PREFIX_PDF_KEY", "PREFIX_PDF_REMITODETALLEANDEDIT_"+mRemitoId);
            IntentHelper.goToFullScreenPDFFromMemory(this, params);
        }else if(view.getId() == R.id.txtOrderId){
            // Tapping the order number requests the detail for the order id taken from the intent.
            getPedidoDetalle(mOrderId);
        }
    }

    @Override
    public void onBackPressed() {
        // When the preference flag is set, the documents screen is opened first, and the remito
        // result below is still set before this activity finishes.
        if(canReturnToDetails){
            goToDocuments(true);
        }

        // The remito goes back to the caller as RESULT_OK data under KEY_REMITO.
        if(mRemito != null){
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_REMITO", mRemito);
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /******************** ASYNC TASKS ***************************************************************************************************************************************************/

    private class DownloadFile extends AsyncTask<String, Void, File> {
        /**
         * Runs off the UI thread and downloads the PDF into the app's external files directory,
         * reporting progress through mTxtProgressPercent. Unless the third argument is "SI", it
         * hands caching and display to the UI thread and returns null.
         */
        @Override
        protected File doInBackground(String... strings) {
            // Descarga el pdf del remito y lo guarda en la memoria del dispositivo
            String fileUrl = strings[0];
            if(fileUrl.contains("=")){
                String[] splUrl = fileUrl.split("\\=");
                fileUrl = splUrl[splUrl.length - 1];
            }
            String fileName = strings[1];
            fileName = fileName+".pdf";
            String share = "0";
            if(strings.length > 2){
                share = strings[2];
            }

            File path = getExternalFilesDir(null);
            File pdfFile = new File(path, fileName);

            // A failure to create the file is only logged, and the download still runs into the
            // same File.
            try {
                pdfFile.createNewFile();
            }catch (Exception ex) {
                Log.e("ERROR", ex.getMessage());
            }
            FileDownloader.downloadFile(fileUrl, pdfFile, mTxtProgressPercent, RemitoDetalleActivity.this);
            mPdf = pdfFile;
            // With "SI" the file is returned so onPostExecute can open it; the only caller here,
            // showPdf, passes two arguments.
            if(share.compareTo("SI") == 0){
                isLoading = false;
                return pdfFile;
            }else{
                // Guardamos el pdf en el repo para persistirlo
                runOnUiThread((()->{
                    hideProgressPdf();
                    // A zero-length file means nothing was downloaded; only non-empty files go
                    // into the cache, so the next visit tries the download again.
                    if(mPdf.length() > 0){
                        AppController.getInstance().getmRepoDocList().put("PREFIX_PDF_REMITODETALLEANDEDIT_"+mRemitoId, mPdf);
                        showPdfFromFile(mPdf);
                    }else{ // ACA SERIA QUE EL REMITO NO TIENE PDF Y TAMPOCO SE PUDO DESCARGAR. PONEMOS EL FRAME QUE LO INFORMA
                        isLoading = false;
                        showNoPdfFrame();
                    }
                }));
                isLoading = false;
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A returned file is opened in FullWebViewActivity as a file URI; a null result, as in
            // the cache-and-show path, does nothing.
            if(result != null){
                isLoading = false;
                Intent intent = new Intent(RemitoDetalleActivity.this, FullWebViewActivity.class);
                intent.putExtra("KEY_FILE_URI", Uri.fromFile(result));
                startActivity(intent);
            }
        }
    }

}
