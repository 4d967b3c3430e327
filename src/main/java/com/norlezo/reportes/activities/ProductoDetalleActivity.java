/*
 * Shows the detail screen for one product passed in the launching intent. It fills in list and
 * tiered prices with their tax split at three rates, stock figures and, when the product names a
 * catalogue, catalogue data fetched from the server. The flow runs onCreate → showDetails, which
 * fills prices and stock and calls getCatalogo. The catalogue reply drives groupVariations,
 * showVariations and showCatalogDetails. The PDF icon opens a popup whose actions share the sheet
 * through the DownloadFile task, save it through the system DownloadManager after a permission
 * check, or view it online. mPrice and mCatalog are the state all these steps read.
 */
package com.norlezo.reportes.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.CatalogoResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Catalogo;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.Variante;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.utils.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the info icon, the PDF icon and the product code itself, so every click path
 * lands in onClick.
 */
public class ProductoDetalleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prices are laid out in three columns, C1, C2 and C3; each column shows the gross price, the
     * net price without IVA and the IVA amount.
     */
    private TextView mTxtCodigoProducto, mTxtDescripcion, mTxtCategoria, mTxtPrecioLista, mTxtPrecioC1, mTxtPrecioC2, mTxtPrecioC3, mTxtPrecioMinorista, mTxtPrecioMayorista, mTxtPrecioListaTipo, mTxtPrecioC1SinIVA
            , mTxtPrecioC2SinIVA, mTxtPrecioC3SinIVA, mTxtC1IVAPrecio, mTxtC2IVAPrecio, mTxtC3IVAPrecio;
    private TextView mTxtPrecioC1SinIVAMayorista, mTxtPrecioC2SinIVAMayorista, mTxtPrecioC3SinIVAMayorista, mTxtC1IVAPrecioMayorista, mTxtC2IVAPrecioMayorista, mTxtC3IVAPrecioMayorista, mTxtPrecioC1Mayorista, mTxtPrecioC2Mayorista, mTxtPrecioC3Mayorista;
    private TextView mTxtPrecioC1SinIVAMinorista, mTxtPrecioC2SinIVAMinorista, mTxtPrecioC3SinIVAMinorista, mTxtC1IVAPrecioMinorista, mTxtC2IVAPrecioMinorista, mTxtC3IVAPrecioMinorista, mTxtPrecioC1Minorista, mTxtPrecioC2Minorista, mTxtPrecioC3Minorista;
    private TextView mTxtStockReal, mTxtStockReservado, mTxtStockDisponible, mTxtPrecioMinFinalAuto;
    private TextView mTxtCatalogTitle, mTxtCatalogTitleBis, mTxtCatalogCode, mTxtCatalogDescrip, mTxtSimpleVariations;
    private WebView mTxtCatalogDetails;
    private ImageView mImgPdf, mImgInfo;
    private ScrollView mScroll;
    private RelativeLayout mRelativeCatalog;
    private ProgressBar mProgress;
    /**
     * Null until getCatalogo succeeds; the PDF actions read it, and they are only reachable once
     * showCatalogDetails has made the PDF icon visible.
     */
    private Catalogo mCatalog;
    /**
     * The product taken from the "KEY_PRICE" intent extra; every display method reads its fields.
     */
    private Producto mPrice;
    /**
     * Variant name mapped to its values, kept in the order names first appear in the catalogue.
     */
    private LinkedHashMap<String, List<String>> mVarationsMap;
    private LinearLayout mLinearPrecioMayorista, mLinearPrecioMinorista, mRelative_no_Catalog;
    /**
     * DownloadManager completion receivers that are still registered, so onDestroy can unregister
     * any that never fired.
     */
    private final List<BroadcastReceiver> mDownloadReceivers = new ArrayList<>();

    /**
     * Binds every view, wires the click listeners and shows the product if one was passed; with no
     * "KEY_PRICE" extra the views keep their layout defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producto_detalle);


        mTxtCodigoProducto = findViewById(R.id.txtCodigoProducto);
        mTxtDescripcion = findViewById(R.id.txtDescripcion);
        mTxtCategoria = findViewById(R.id.txtCategoria);
        mTxtPrecioListaTipo = findViewById(R.id.txtPrecioListaTipo);
        mTxtPrecioLista = findViewById(R.id.txtPrecioLista);
        mTxtPrecioC1 = findViewById(R.id.txtPrecioC1);
        mTxtPrecioC2 = findViewById(R.id.txtPrecioC2);
        mTxtPrecioC3 = findViewById(R.id.txtPrecioC3);
        mLinearPrecioMayorista = findViewById(R.id.linear_precio_mayorista);
        mLinearPrecioMinorista = findViewById(R.id.linear_precio_minorista);
        mTxtPrecioMayorista = findViewById(R.id.txtPrecioMayorista);
        mTxtPrecioMinorista = findViewById(R.id.txtPrecioMinorista);
        mTxtPrecioC1SinIVA = findViewById(R.id.txtPrecioC1SinIVA);
        mTxtPrecioC2SinIVA = findViewById(R.id.txtPrecioC2SinIVA);
        mTxtPrecioC3SinIVA = findViewById(R.id.txtPrecioC3SinIVA);
        mTxtC1IVAPrecio = findViewById(R.id.txtC1IVAPrecio);
        mTxtC2IVAPrecio = findViewById(R.id.txtC2IVAPrecio);
        mTxtC3IVAPrecio = findViewById(R.id.txtC3IVAPrecio);
        mTxtPrecioC1Mayorista = findViewById(R.id.txtPrecioC1Mayorista);
        mTxtPrecioC2Mayorista = findViewById(R.id.txtPrecioC2Mayorista);
        mTxtPrecioC3Mayorista = findViewById(R.id.txtPrecioC3Mayorista);
        mTxtPrecioC1SinIVAMayorista = findViewById(R.id.txtPrecioC1SinIVAMayorista);
        mTxtPrecioC2SinIVAMayorista = findViewById(R.id.txtPrecioC2SinIVAMayorista);
        mTxtPrecioC3SinIVAMayorista = findViewById(R.id.txtPrecioC3SinIVAMayorista);
        mTxtC1IVAPrecioMayorista = findViewById(R.id.txtC1IVAPrecioMayorista);
        mTxtC2IVAPrecioMayorista = findViewById(R.id.txtC2IVAPrecioMayorista);
        mTxtC3IVAPrecioMayorista = findViewById(R.id.txtC3IVAPrecioMayorista);
        mTxtPrecioC1Minorista = findViewById(R.id.txtPrecioC1Minorista);
        mTxtPrecioC2Minorista = findViewById(R.id.txtPrecioC2Minorista);
        mTxtPrecioC3Minorista = findViewById(R.id.txtPrecioC3Minorista);
        mTxtPrecioC1SinIVAMinorista = findViewById(R.id.txtPrecioC1SinIVAMinorista);
        mTxtPrecioC2SinIVAMinorista = findViewById(R.id.txtPrecioC2SinIVAMinorista);
        mTxtPrecioC3SinIVAMinorista = findViewById(R.id.txtPrecioC3SinIVAMinorista);
        mTxtC1IVAPrecioMinorista = findViewById(R.id.txtC1IVAPrecioMinorista);
        mTxtC2IVAPrecioMinorista = findViewById(R.id.txtC2IVAPrecioMinorista);
        mTxtC3IVAPrecioMinorista = findViewById(R.id.txtC3IVAPrecioMinorista);
        mRelativeCatalog = findViewById(R.id.relative_catalog);
        mTxtCatalogTitle = findViewById(R.id.txtCatalogTitle);
        mTxtCatalogTitleBis = findViewById(R.id.txtCatalogTitleBis);
        mTxtCatalogCode = findViewById(R.id.txtCatalogCode);
        mTxtCatalogDescrip = findViewById(R.id.txtCatalogDescrip);
        mTxtCatalogDetails = findViewById(R.id.txtCatalogDetails);
        mTxtSimpleVariations = findViewById(R.id.txtSimpleVariations);
        mScroll = findViewById(R.id.scrollView);
        mProgress = findViewById(R.id.progress);
        mImgPdf = findViewById(R.id.imgPdf);
        mImgInfo = findViewById(R.id.imgInfo);
        mRelative_no_Catalog = findViewById(R.id.relative_no_Catalog);
        mTxtStockReal = findViewById(R.id.txtStockReal);
        mTxtStockReservado = findViewById(R.id.txtStockReservado);
        mTxtStockDisponible = findViewById(R.id.txtStockDisponible);
        mTxtPrecioMinFinalAuto = findViewById(R.id.txtPrecioMinFinalAuto);


        mImgInfo.setOnClickListener(this);

        mTxtCodigoProducto.setOnClickListener(this);

        // Tablets never show the info icon, and showDetails repeats this check before making it
        // visible again.
        if(ResourcesHelper.isTablet(getApplicationContext())){
            mImgInfo.setVisibility(View.GONE);
        }

        mImgPdf.setOnClickListener(this);

        mPrice = getIntent().getParcelableExtra("KEY_PRICE");
        setupNavigationDrawer();

        // showDetails dereferences mPrice throughout, so it only runs when the extra was present.
        if (mPrice != null)
            showDetails();

    }


    /**
     * Fills the header, price rows and stock, then either starts the catalogue fetch or shows the
     * no-catalogue panel; the catalogue part finishes asynchronously in getCatalogo.
     */
    private void showDetails() {

        mTxtCodigoProducto.setText(mPrice.getCodigo_unico());
        mTxtDescripcion.setText(Html.fromHtml(mPrice.getTitulo()));
        mTxtCategoria.setText(mPrice.getCategoria_nombre());
        mTxtPrecioLista.setText(StringHelper.formatAmount(mPrice.getPrecio()));
        mTxtPrecioC1.setText(mPrice.getPrecio_c1());
        mTxtPrecioC2.setText(mPrice.getPrecio_c2());
        mTxtPrecioC3.setText(mPrice.getPrecio_c3());

        try {
            // Double.valueOf throws on a null or non-numeric price; the empty catch then leaves
            // the row with whatever visibility the layout gave it.
            if (!StringHelper.isEmpty(mPrice.getPrecio_mayorista()) && Double.valueOf(mPrice.getPrecio_mayorista()) > 0) {
                mLinearPrecioMayorista.setBackgroundColor(getResources().getColor(R.color.gray));
                mLinearPrecioMayorista.setVisibility(View.VISIBLE);
                mTxtPrecioMayorista.setText(mPrice.getPrecio_mayorista());
            } else {
                mLinearPrecioMayorista.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        try {
            if (!StringHelper.isEmpty(mPrice.getPrecio_minorista()) && Double.valueOf(mPrice.getPrecio_minorista()) > 0) {
                // The minorista row is given the lighter background only when the mayorista row is
                // hidden, so whichever row comes first gets its own shade.
                if (mLinearPrecioMayorista.getVisibility() == View.GONE) {
                    mLinearPrecioMinorista.setBackgroundColor(getResources().getColor(R.color.light_gray));
                }

                mTxtPrecioMinorista.setText(mPrice.getPrecio_minorista());

                mLinearPrecioMinorista.setVisibility(View.VISIBLE);
            } else {
                mLinearPrecioMinorista.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        //C1: 21%  C2: 10.5% C3: 0%
        setDetailPrices();
        // Both tier breakdowns run even when their rows are hidden; a missing tier price just
        // makes the method exit through its catch.
        setDetailPricesMayorista();
        setDetailPricesMinorista();

        // A non-empty catalogue code is the only trigger for the server request; otherwise the
        // catalogue panel is swapped for the no-catalogue panel.
        if (!StringHelper.isEmpty(mPrice.getCatalogo())) {
            if(!ResourcesHelper.isTablet(getApplicationContext())) {
                mImgInfo.setVisibility(View.VISIBLE);
            }
            getCatalogo();
        } else {
            setVisibilityIfExist(mRelativeCatalog, View.GONE);
            setVisibilityIfExist(mRelative_no_Catalog, View.VISIBLE);
        }

        mTxtStockReal.setText(StringHelper.formatAmountWithOutDecimals(String.valueOf(mPrice.getStock_real())));
        mTxtStockDisponible.setText(StringHelper.formatAmountWithOutDecimals(String.valueOf(mPrice.getStock_disponible())));
        // Stock reservado arrives as a nullable string, so null is shown as Constantes.EMPTY
        // instead of being formatted.
        mTxtStockReservado.setText(mPrice.getStock_reservado() != null ? StringHelper.formatAmountWithOutDecimals(mPrice.getStock_reservado()) : Constantes.EMPTY);
        mTxtPrecioMinFinalAuto.setText(StringHelper.formatAmount(mPrice.getPrecio_minimo_final_autorizado()));

    }

    /**
     * Builds mVarationsMap from the catalogue's variants and renders it when at least one pair
     * survived the filter.
     */
    private void groupVariations() {
        mVarationsMap = new LinkedHashMap<String, List<String>>();


        List<String> valuesList;
        for (Variante v : mCatalog.getVariantes()) {
            // A variant is skipped if either its name or its value is empty; duplicate values
            // under one name are all kept.
            if (!(StringHelper.isEmpty(v.getVariante_nombre()) || StringHelper.isEmpty(v.getVariante_valor()))) {
                valuesList = mVarationsMap.get(v.getVariante_nombre());
                // A missing list gets a new ArrayList; put then stores it, or stores the same list
                // again, under the name.
                if (valuesList == null || valuesList.size() == 0) {
                    valuesList = new ArrayList<String>();
                }
                valuesList.add(v.getVariante_valor());

                mVarationsMap.put(v.getVariante_nombre(), valuesList);
            }
        }

        if (mVarationsMap != null && mVarationsMap.size() > 0) {
            showVariations();
        }

    }

    /**
     * Joins the map into HTML, one bold name per line followed by its values separated by " - ".
     * For {color: [rojo, azul], talle: [M]} it yields "<b>Color</b>: rojo - azul <br><b>Talle</b>:
     * M ", with the name passed through StringHelper.toUpperFirst.
     */
    private void showVariations() {

        StringBuilder nameCom = new StringBuilder("");

        for (Map.Entry<String, List<String>> entry : mVarationsMap.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            // From the second name on, the trailing " - " is dropped before the line break. The
            // trimmed length drops the final space, and the extra -1 drops the dash.
            if ((nameCom.toString().trim()).length() > 0) {
                nameCom = new StringBuilder(nameCom.substring(0, ((nameCom.toString().trim()).length() - 1)));
                nameCom.append("<br>");
            }
            nameCom.append("<b>" + StringHelper.toUpperFirst(key) + "</b>: ");
            for (String item : values) {
                nameCom.append(item + " - ");
            }
        }

        if (!StringHelper.isEmpty(nameCom.toString().trim())) {
            // The same trim-and-cut step removes the last dangling " - " before the HTML is
            // rendered.
            mTxtSimpleVariations.setText(Html.fromHtml(nameCom.substring(0, (nameCom.toString().trim()).length() - 1)));
        }

    }

    /**
     * Fills the catalogue panel from mCatalog and makes it visible; the PDF icon appears only when
     * the catalogue has a sheet name (ficha).
     */
    private void showCatalogDetails() {
        mTxtCatalogTitle.setText(mCatalog.getCodigo_catalogo() + " - " + mCatalog.getTitulo());
        mTxtCatalogTitleBis.setText(mCatalog.getTitulo());
        mTxtCatalogCode.setText("Código: " + mCatalog.getCodigo());
        StringHelper.showHtml(mTxtCatalogDescrip, mCatalog.getDescripcion());
        if (!StringHelper.isEmpty(mCatalog.getFicha())) {
            mImgPdf.setVisibility(View.VISIBLE);
        }
        if (mCatalog.getImagenes() != null)
            if (mCatalog.getImagenes().length > 0) {
            }

        // The detail field is HTML, loaded with an empty base URL. The WebView is then made
        // transparent so the panel background shows through.
        mTxtCatalogDetails.loadDataWithBaseURL("", mCatalog.getDetalle(), "text/html", "UTF-8", "");
        mTxtCatalogDetails.setBackgroundColor(Color.TRANSPARENT);
        mRelativeCatalog.setVisibility(View.VISIBLE);


    }

    /**
     * Saves the catalogue sheet to the public Downloads folder through DownloadManager and shows
     * progress until a completion broadcast arrives.
     */
    private void downloadFile(Catalogo catalog) {

        // The code plus the current milliseconds gives each download a new file name, so repeated
        // downloads do not overwrite each other.
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        String fileName = mCatalog.getCodigo() + "_" + System.currentTimeMillis() + ".pdf";
        destination += fileName;
        // DownloadManager takes its destination as a file URI, so the absolute path is prefixed
        // with the file scheme.
        final Uri uri = Uri.parse("file://" + destination);

        // The source URL is built from the sheet name of the catalogue passed in, while the file
        // name above uses mCatalog's code.
        String url = "https://files.example/" + catalog.getFicha();

        //Get download service and enqueue file
        DownloadManager manager;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Downloading....");
        request.setTitle(catalog.getCodigo());
        request.setDestinationUri(uri);
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);


        // The receiver unregisters itself and leaves mDownloadReceivers on its first broadcast, so
        // onDestroy never unregisters it a second time; unregistering an unknown receiver throws
        // IllegalArgumentException.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                unregisterReceiver(this);
                mDownloadReceivers.remove(this);
                runOnUiThread(() -> {
                    hideProgress();
                    Log.e("ERROR", "Download completed");
                    Snackbar.make(findViewById(R.id.coordinator), "Archivo descargado correctamente.", Snackbar.LENGTH_LONG)
                            .setAction("Ver", view -> showFile())
                            .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                            .show();
                });

            }
        };

        // Progress is shown before registering, and only the receiver hides it again.
        showProgress();
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mDownloadReceivers.add(onComplete);
    }

    /**
     * Posting the scroll defers it until the view has been laid out, so getTop returns the panel's
     * real position.
     */
    private final void focusOnCatalog() {
        mScroll.post(() -> mScroll.scrollTo(0, mRelativeCatalog.getTop()));
    }

    /**
     * Requests the product's catalogue for the current user and updates the UI on the main thread
     * with either the result or a retry prompt.
     */
    private void getCatalogo() {

        showProgress();

        UserController.getInstance().onCatalago(UserController.getInstance().getUser(), null, mPrice.getCatalogo(), new SMResponse<CatalogoResponse>() {

            @Override
            public void onSuccess(CatalogoResponse response, int statusCode) {


                runOnUiThread(() -> {
                    hideProgress();
                    if (response != null) {
                        // An error that checkErrors flags sends the user to log in again instead
                        // of showing any catalogue data.
                        if (checkErrors(response.getError())) {
                            reLogin();
                        } else {
                            if (response == null || (response != null && response.getCatalogo() == null || response.getCatalogo().size() == 0)) {
                                Toast.makeText(getApplicationContext(), "No se encontraron catálogos para la categoría " + mPrice.getCategoria_id(), Toast.LENGTH_LONG).show();
                                setVisibilityIfExist(mRelativeCatalog, View.GONE);
                                setVisibilityIfExist(mRelative_no_Catalog, View.VISIBLE);
                            } else {
                                // Only the first catalogue of the list is used. Variations are
                                // grouped before the details are shown, but both methods only read
                                // mCatalog.
                                mCatalog = response.getCatalogo().get(0);
                                groupVariations();
                                showCatalogDetails();
                            }

                        }
                    }

                });

            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                runOnUiThread(() -> {
                    hideProgress();
                    // The retry dialog calls getCatalogo again, which shows progress and issues a
                    // new request.
                    DialogHelper.reintentar(ProductoDetalleActivity.this, v -> {
                        getCatalogo();
                    });
                });

            }
        });


    }

    /**
     * Shows a centred popup with three actions for the catalogue sheet. Each action dismisses the
     * popup first, since mPopupWindow is the only reference to it.
     */
    private void manageFileChooser() {

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_file_chooser, null);
        mPopupWindow = DialogHelper.createPopup(popupView);
        mPopupWindow.showAtLocation((View) findViewById(R.id.coordinator), Gravity.CENTER, 0, 0);

        RelativeLayout relativeShare = popupView.findViewById(R.id.relative_share);
        RelativeLayout relativeDownload = popupView.findViewById(R.id.relative_download);
        RelativeLayout relativeView = popupView.findViewById(R.id.relative_view);

        // Share downloads the sheet and hands it to the share sheet; download saves it through
        // DownloadManager.
        relativeShare.setOnClickListener(view -> {
            mPopupWindow.dismiss();
            // Arguments are URL, file name and share flag. "SI" makes the task return the file so
            // it is handed to the share sheet.
            new DownloadFile().execute("https://files.example/" + mCatalog.getFicha(), mCatalog.getCodigo() + ".pdf", "SI");
        });

        relativeDownload.setOnClickListener(view -> {
            mPopupWindow.dismiss();
            checkPermissionAndDownloadFile();
        });

        relativeView.setOnClickListener(view -> {
            mPopupWindow.dismiss();
            showFile();
        });
    }

    /**
     * Storage permission is requested at runtime only on API 23 through 28. Below 23 it is granted
     * at install, and from 29 the download goes ahead without asking.
     */
    private void checkPermissionAndDownloadFile() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!PermissionsHelper.checkPermissionForExternalStorage()) {
                // Here the download does not start; it resumes in onRequestPermissionsResult if
                // the user grants the permission.
                mPermission.requestPermissionForExternalStorage(this);
            } else {
                downloadFile(mCatalog);
            }
        } else {
            downloadFile(mCatalog);
        }
    }

    /**
     * Opens FullWebViewActivity on a web viewer address wrapping the sheet's remote URL, so
     * nothing has to be downloaded first.
     */
    private void showFile() {
        Intent goTo = new Intent(this, FullWebViewActivity.class);
        goTo.putExtra("KEY_PDF_URL", "https://docs.google.com/viewer?url=https://files.example/" + mCatalog.getFicha());
        startActivity(goTo);
    }


    /**
     * Splits each gross price into net and IVA by dividing by 1 plus the rate. For precio_c1
     * "121", net is 121 / 1.21 = 100 and IVA is 21; for precio_c2 "110.5", net is 100 and IVA
     * 10.5; C3 divides by 1, so its IVA is always 0.
     */
    private void setDetailPrices() {
        try {
            // A null or non-numeric price throws here, and the empty catch leaves all six
            // breakdown views unchanged.
            Double c1D = Double.valueOf(mPrice.getPrecio_c1());
            Double c2D = Double.valueOf(mPrice.getPrecio_c2());
            Double c3D = Double.valueOf(mPrice.getPrecio_c3());

            //C1: 21%  C2: 10.5% C3: 0%

            double c1SinIVA = (c1D / 1.21);
            double c2SinIVA = (c2D / 1.105);
            double c3SinIVA = (c3D / 1.);

            double c1IVA = (c1D - c1SinIVA);
            double c2IVA = (c2D - c2SinIVA);
            double c3IVA = (c3D - c3SinIVA);


            mTxtPrecioC1SinIVA.setText(StringHelper.formatAmount(String.valueOf(c1SinIVA)));
            mTxtPrecioC2SinIVA.setText(StringHelper.formatAmount(String.valueOf(c2SinIVA)));
            mTxtPrecioC3SinIVA.setText(StringHelper.formatAmount(String.valueOf(c3SinIVA)));

            mTxtC1IVAPrecio.setText(StringHelper.formatAmount(String.valueOf(c1IVA)));
            mTxtC2IVAPrecio.setText(StringHelper.formatAmount(String.valueOf(c2IVA)));
            mTxtC3IVAPrecio.setText(StringHelper.formatAmount(String.valueOf(c3IVA)));

        } catch (Exception e) {

        }
    }

    /**
     * Applies the same split to the single mayorista price in all three columns. For 1210, C1
     * gives 1000 net and 210 IVA; C2 gives about 1095.02 net and 114.98 IVA; C3 gives 1210 net and
     * 0 IVA.
     */
    private void setDetailPricesMayorista() {
        try {
            Double c1D = Double.valueOf(mPrice.getPrecio_mayorista());
            Double c2D = Double.valueOf(mPrice.getPrecio_mayorista());
            Double c3D = Double.valueOf(mPrice.getPrecio_mayorista());

            //C1: 21%  C2: 10.5% C3: 0%

            double c1SinIVA = (c1D / 1.21);
            double c2SinIVA = (c2D / 1.105);
            double c3SinIVA = (c3D / 1.);

            double c1IVA = (c1D - c1SinIVA);
            double c2IVA = (c2D - c2SinIVA);
            double c3IVA = (c3D - c3SinIVA);


            // The gross column shows the raw mayorista string formatted, not the parsed double.
            mTxtPrecioC1Mayorista.setText(StringHelper.formatAmount(mPrice.getPrecio_mayorista()));
            mTxtPrecioC2Mayorista.setText(StringHelper.formatAmount(mPrice.getPrecio_mayorista()));
            mTxtPrecioC3Mayorista.setText(StringHelper.formatAmount(mPrice.getPrecio_mayorista()));

            mTxtPrecioC1SinIVAMayorista.setText(StringHelper.formatAmount(String.valueOf(c1SinIVA)));
            mTxtPrecioC2SinIVAMayorista.setText(StringHelper.formatAmount(String.valueOf(c2SinIVA)));
            mTxtPrecioC3SinIVAMayorista.setText(StringHelper.formatAmount(String.valueOf(c3SinIVA)));

            mTxtC1IVAPrecioMayorista.setText(StringHelper.formatAmount(String.valueOf(c1IVA)));
            mTxtC2IVAPrecioMayorista.setText(StringHelper.formatAmount(String.valueOf(c2IVA)));
            mTxtC3IVAPrecioMayorista.setText(StringHelper.formatAmount(String.valueOf(c3IVA)));

        } catch (Exception e) {

        }
    }

    /**
     * Same breakdown as the mayorista method, applied to the minorista price; it also exits
     * through its catch without touching the views when the price is missing or not numeric.
     */
    private void setDetailPricesMinorista() {
        try {
            Double c1D = Double.valueOf(mPrice.getPrecio_minorista());
            Double c2D = Double.valueOf(mPrice.getPrecio_minorista());
            Double c3D = Double.valueOf(mPrice.getPrecio_minorista());

            //C1: 21%  C2: 10.5% C3: 0%

            double c1SinIVA = (c1D / 1.21);
            double c2SinIVA = (c2D / 1.105);
            double c3SinIVA = (c3D / 1.);

            double c1IVA = (c1D - c1SinIVA);
            double c2IVA = (c2D - c2SinIVA);
            double c3IVA = (c3D - c3SinIVA);


            mTxtPrecioC1Minorista.setText(StringHelper.formatAmount(mPrice.getPrecio_minorista()));
            mTxtPrecioC2Minorista.setText(StringHelper.formatAmount(mPrice.getPrecio_minorista()));
            mTxtPrecioC3Minorista.setText(StringHelper.formatAmount(mPrice.getPrecio_minorista()));

            mTxtPrecioC1SinIVAMinorista.setText(StringHelper.formatAmount(String.valueOf(c1SinIVA)));
            mTxtPrecioC2SinIVAMinorista.setText(StringHelper.formatAmount(String.valueOf(c2SinIVA)));
            mTxtPrecioC3SinIVAMinorista.setText(StringHelper.formatAmount(String.valueOf(c3SinIVA)));

            mTxtC1IVAPrecioMinorista.setText(StringHelper.formatAmount(String.valueOf(c1IVA)));
            mTxtC2IVAPrecioMinorista.setText(StringHelper.formatAmount(String.valueOf(c2IVA)));
            mTxtC3IVAPrecioMinorista.setText(StringHelper.formatAmount(String.valueOf(c3IVA)));

        } catch (Exception e) {

        }
    }

    /**
     * Downloads a file on a background thread into the app's own external Downloads/CATALOGO
     * folder. It then either shares the file or offers to view the sheet online.
     */
    private class DownloadFile extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... strings) {
            // Parameters are positional: URL, file name, then a flag that must equal "SI" for the
            // file to be shared.
            String fileUrl = strings[0];
            String fileName = strings[1];
            String share = strings[2];
            // This folder is app-specific storage, which is why this path needs no storage
            // permission check, unlike downloadFile.
            String extStorageDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/CATALOGO/";
            File folder = new File(extStorageDirectory);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File pdfFile = new File(folder, fileName);

            try {
                // A failure to create the file is only logged; FileDownloader.downloadFile is
                // still called with the same File.
                pdfFile.createNewFile();
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            // Any flag other than "SI" returns null, which onPostExecute treats as plain download
            // and answers with the snackbar.
            return share.compareTo("SI") == 0 ? pdfFile : null;
        }


        @Override
        protected void onPostExecute(File file) {
            // onPostExecute runs on the main thread, so the share intent and snackbar can touch
            // views directly.
            if (file != null) {
                ResourcesHelper.shareFile(ProductoDetalleActivity.this, file, "application/pdf");
            } else {
                Snackbar.make(findViewById(R.id.coordinator), "Archivo descargado correctamente.", Snackbar.LENGTH_LONG)
                        .setAction("Ver", view -> showFile())
                        .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                        .show();
            }
        }
    }


    /**
     * Unregisters receivers for downloads that have not completed, so they are not leaked with the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : mDownloadReceivers) {
            unregisterReceiver(receiver);
        }
        mDownloadReceivers.clear();
        super.onDestroy();
    }

    /**
     * Completes the download that checkPermissionAndDownloadFile deferred; a denial, or a
     * cancelled request with empty results, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults != null && grantResults.length > 0)
            switch (requestCode) {

                case PermissionsHelper.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadFile(mCatalog);
                    }
                    break;
            }

    }

    /**
     * Routes the three registered views: the info icon scrolls to the catalogue, the PDF icon
     * opens the file popup, and the product code opens stock movements for the displayed code.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgInfo:
                focusOnCatalog();
                break;

            case R.id.imgPdf:

                manageFileChooser();
                break;

            case R.id.txtCodigoProducto:
                goToStockMovementsByProductCode(mTxtCodigoProducto.getText().toString());
                break;

        }

    }

    /**
     * The orientation toggle is added only on tablets; returning true shows the menu either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_orientation:
                // The stored preference is read as a long and cast to int. A stored 1 switches to
                // 2, and any other value, including one never set, switches to 1.
                int orientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");

                changeOrientation(orientation == 1 ? 2 : 1);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
