package com.norlezo.reportes.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ImagesAdapter;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Delivery;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery photos of one order (BaseDetailActivity.goToPhotos): "KEY_ORDER_IMAGES" holds the
 * photos, "KEY_PEDIDO_ID" the order and "KEY_ORDER_DETAIL" its detail, from which
 * BaseDetailImageActivity draws the order header on every resume. Nothing is fetched here; the
 * images come from the file server through ImagesAdapter. A tap on a photo opens the carousel on
 * it.
 */
public class PedidoImagenActivity extends BaseDetailImageActivity {

    /** The carousel returns nothing; the code only has to differ from the app's other ones. */
    private static final int REQUEST_IMAGE_CARRUSEL = 117;

    private RecyclerView mRecyclerImages;
    private TextView mTxtClienteNombre;
    private RelativeLayout mRelativeEmptyImages;
    private ImagesAdapter mImagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and extras come before super.onCreate: BaseDetailImageActivity looks its views up
        // right after it, and its onResume draws the header from mPedidoDetalleResponse.
        setContentView(R.layout.activity_pedido_imagen);
        mDeliveries = getIntent().getParcelableArrayListExtra("KEY_ORDER_IMAGES");
        if (mDeliveries == null) {
            mDeliveries = new ArrayList<>();
        }
        mPedido = getIntent().getParcelableExtra("KEY_PEDIDO_ID");
        mPedidoDetalleResponse = getIntent().getParcelableExtra("KEY_ORDER_DETAIL");

        super.onCreate(savedInstanceState);

        mRecyclerImages = findViewById(R.id.recyclerImages);
        mRelativeEmptyImages = findViewById(R.id.relativeEmptyImages);
        mTxtClienteNombre = findViewById(R.id.txtClienteNombre);
        mFrameWait = findViewById(R.id.frame_wait);

        setupNavigationDrawer();

        showCliente();
        showImages();
    }

    /**
     * The client's full name when the client is in the cached list, its name otherwise, then the
     * order's own razon social or client. (The header's client view is not txtCliente: with that
     * id BaseDetailImageActivity.showDetails dereferences getClienteByCuit's result, which is
     * null for a client missing from the cached list.)
     */
    private void showCliente() {
        String nombre = null;
        Cliente cliente = mPedidoDetalleResponse != null ? mPedidoDetalleResponse.getCliente() : null;
        if (cliente != null) {
            Cliente cached = getClienteByCuit(cliente.getCuit());
            nombre = cached != null && !StringHelper.isEmpty(cached.getNombre_completo()) ? cached.getNombre_completo() : cliente.getNombre();
        }
        if (StringHelper.isEmpty(nombre) && mPedido != null) {
            nombre = !StringHelper.isEmpty(mPedido.getRazon_social()) ? mPedido.getRazon_social() : mPedido.getCliente();
        }
        mTxtClienteNombre.setText(StringHelper.getValue(nombre));
    }

    private void showImages() {
        if (mDeliveries.isEmpty()) {
            mRelativeEmptyImages.setVisibility(View.VISIBLE);
            mRecyclerImages.setVisibility(View.GONE);
        } else {
            mRelativeEmptyImages.setVisibility(View.GONE);
            mRecyclerImages.setVisibility(View.VISIBLE);
        }

        int columns = ResourcesHelper.isTablet(this) ? 3 : 2;
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerImages.setLayoutManager(slm);
        mImagesAdapter = new ImagesAdapter(mDeliveries, PedidoImagenActivity.this);
        mRecyclerImages.setAdapter(mImagesAdapter);
        mImagesAdapter.mCallBack = (delivery, view) -> goToCarrusel(delivery);
    }

    /**
     * Opens the carousel with the photos already loaded (ImagesAdapter keeps one Uri per loaded
     * row), positioned on the tapped one. The Uri and Delivery lists are built side by side, as
     * FullImageCarruselActivity indexes both by the same position.
     */
    private void goToCarrusel(Delivery selected) {
        List<Uri> loaded = mImagesAdapter.mListBitmap;
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<Delivery> deliveries = new ArrayList<>();
        int position = -1;

        synchronized (loaded) {
            for (int i = 0; i < mDeliveries.size() && i < loaded.size(); i++) {
                Uri uri = loaded.get(i);
                if (uri == null) {
                    continue;
                }
                if (mDeliveries.get(i) == selected) {
                    position = uris.size();
                }
                uris.add(uri);
                deliveries.add(mDeliveries.get(i));
            }
        }

        // The tapped photo has not finished loading yet.
        if (position < 0) {
            DialogHelper.showTopToast(this, getString(R.string.pedido_imagen_cargando), AlertType.WarningType.getValue());
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_IMAGE_URIS", uris);
        bundle.putParcelableArrayList("KEY_DELIVERIES", deliveries);
        bundle.putInt("KEY_IMAGE_POSITION", position);
        IntentHelper.goToImagenCarrouselWithParams(this, bundle, REQUEST_IMAGE_CARRUSEL);
    }

    @Override
    public void onBackPressed() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }
}
