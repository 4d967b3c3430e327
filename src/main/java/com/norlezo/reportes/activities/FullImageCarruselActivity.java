/*
 * Shows a swipeable set of images from a list of URIs passed in the intent, starting at a given
 * page. A position counter, the matching delivery's order id and its photo date are kept in step
 * with the page shown. A ViewPager2 callback refreshes those labels on every page change. The
 * share button sends the current page's URI through a chooser.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.ImageCarruselAdapter;
import com.norlezo.reportes.model.entity.Delivery;

import java.util.ArrayList;
import java.util.List;

public class FullImageCarruselActivity extends BaseActivity {
    private ViewPager2 mViewPagerImages;
    private TextView mTvImageCounter;
    private ImageView mImgShare;
    private TextView mTvOrderId;
    private TextView mTvDate;
    private ImageCarruselAdapter mAdapter;
    private List<Uri> imageUris;
    public List<Delivery> mDeliveries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_carrusel);

        mViewPagerImages = findViewById(R.id.viewPagerImages);
        mTvImageCounter = findViewById(R.id.tvImageCounter);
        mImgShare = findViewById(R.id.imgShare);
        mTvOrderId = findViewById(R.id.tvOrderId);
        mTvDate = findViewById(R.id.tvDate);
        // BaseActivity is the click listener type here, and this class's onClick override receives
        // the share tap.
        mImgShare.setOnClickListener(this);

        // Obtener datos del Intent
        imageUris = getIntent().getParcelableArrayListExtra("KEY_IMAGE_URIS");
        mDeliveries = getIntent().getParcelableArrayListExtra("KEY_DELIVERIES");
        int position = getIntent().getIntExtra("KEY_IMAGE_POSITION", 0);

        // A missing URI list becomes empty so the adapter and counter still work; the deliveries
        // list gets no such default.
        if (imageUris == null) {
            imageUris = new ArrayList<>();
        }

        // Configurar el adaptador
        mAdapter = new ImageCarruselAdapter(imageUris, this);
        mViewPagerImages.setAdapter(mAdapter);
        // Passing false jumps straight to the start page without a scroll animation.
        mViewPagerImages.setCurrentItem(position, false);

        // Actualizar contador inicial
        updateImageCounter(position);

        // Callback para cambiar de página
        mViewPagerImages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateImageCounter(position);
            }
        });
    }

    /**
     * Position is zero-based, so page 0 of 5 shows 1/5. The delivery at the same index supplies
     * the order id and date, so both lists must line up by index and be at least as long as the
     * page count.
     */
    private void updateImageCounter(int position) {
        int totalImages = imageUris.size();
        mTvImageCounter.setText((position + 1) + "/" + totalImages);
        mTvOrderId.setText(String.valueOf(mDeliveries.get(position).getPedido_id()));
        mTvDate.setText(mDeliveries.get(position).getFecha_foto());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgShare) {
            shareCurrentImage();
        }
    }

    private void shareCurrentImage() {
        // The current page index picks the URI, so the shared image is the one on screen.
        int currentPosition = mViewPagerImages.getCurrentItem();
        Uri imageUri = imageUris.get(currentPosition);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Grants the app chosen from the chooser read access to the URI it is handed.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareIntent, "Compartir imagen usando"));
    }
}
