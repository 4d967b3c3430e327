package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlezo.reportes.R;

import java.util.List;

/**
 * One full-page image per Uri, for the ViewPager2 of FullImageCarruselActivity. ViewPager2 needs
 * pages that fill it, so each page is an ImageView matching the pager, the image fitted inside.
 */
public class ImageCarruselAdapter extends RecyclerView.Adapter<ImageCarruselAdapter.ImageViewHolder> {

    private final List<Uri> mImageUris;
    private final Activity mActivity;

    public ImageCarruselAdapter(List<Uri> imageUris, Activity activity) {
        mImageUris = imageUris;
        mActivity = activity;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Uri uri = mImageUris.get(position);
        // A slot the image list could not fill (null) shows the placeholder.
        if (mActivity.isFinishing() || mActivity.isDestroyed())
            return;
        Glide.with(holder.img)
                .load(uri)
                .apply(new RequestOptions().fitCenter().error(R.drawable.ic_placeholder))
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return mImageUris == null ? 0 : mImageUris.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        final ImageView img;

        ImageViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            img = itemView;
        }
    }
}
