/*
 * Shows delivery photos in a RecyclerView, one non-recycled row per Delivery, loading each photo
 * through GlideImageLoader with an error fallback image and a full disk cache. When a photo's
 * bitmap arrives it is turned into a Uri and stored in mListBitmap at the row's own position. That
 * list lines up with mDeliveryList by index, but it may hold null gaps for photos that have not
 * loaded or that failed. A click on a row stores the tapped Delivery in mDeliverySelected, then
 * passes it and the clicked view to mCallBack, which the owner must set before any click.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.model.entity.Delivery;
import com.norlezo.reportes.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ProductViewHolder> {

	private List<Delivery> mDeliveryList;
	private Delivery mDeliverySelected;
	public IDeliveryCallBack mCallBack;

	/**
	 * Indexed by adapter position and filled in whatever order images finish loading, so check the
	 * size and null entries before reading it.
	 */
	public List<Uri> mListBitmap = new ArrayList<>();

	Activity mContext;

	public interface IDeliveryCallBack{
		void callbackCall(Delivery delivery,  View v);
	}

	public ImagesAdapter(List<Delivery> items, Activity ctx) {
		mDeliveryList = items;
		mContext = ctx;
	}

	void onEvent(View v){
		mCallBack.callbackCall(mDeliverySelected, v);
	}


	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_image, parent, false);
		ProductViewHolder pvh = new ProductViewHolder(v);

		// Rows are kept out of recycling, so an image that arrives late lands on the row it was
		// started for rather than on a holder rebound to another item.
		pvh.setIsRecyclable(false);

		return pvh;
	}

	@Override
	public void onBindViewHolder(final ProductViewHolder vh, final int position) {

		final Delivery item = mDeliveryList.get(position);

		if (item == null || vh == null)
			return;

		// The background task only posts back to the UI thread, because Glide view loads must
		// start on the main thread; the outer catch logs anything thrown while posting.
		AsyncTask.execute(() -> {
			try {
				mContext.runOnUiThread(() -> {
					
					RequestOptions options = new RequestOptions()
							.error(R.drawable.ic_logo)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.priority(Priority.HIGH);

					GlideImageLoader gil = new GlideImageLoader(vh.img, vh.progress, vh.txtProgress, null);
					gil.load("https://archivos.example/" + item.getFoto_archivo(), options);
					gil.mCallBack = new GlideImageLoader.IImageReadyCallBack() {
						@Override
						public void callbackCall(Bitmap bitmap) {
							// Missing or recycled bitmaps cannot be converted, so they are logged
							// and the slot stays unset.
							if (bitmap == null || bitmap.isRecycled()) {
								Log.e("ImagesAdapter", "Bitmap is null or recycled.");
								return;
							}

							try {
								// Conversión a URI usando ResourcesHelper
								Uri uri = ResourcesHelper.getUriFromBitmap(bitmap, mContext);

								// Asignar el URI en la posición correspondiente del mListBitmap
								synchronized (mListBitmap) {
									// Pads with nulls so that set() has a slot; e.g. if position 3
									// loads first into an empty list, indexes 0 to 2 become null
									// and index 3 gets the Uri. The lock stops concurrent
									// callbacks from padding the list at the same time.
									while (mListBitmap.size() <= position) {
										mListBitmap.add(null); // Asegurarte de que la lista tenga el tamaño suficiente
									}
									mListBitmap.set(position, uri); // Guarda el URI
								}

							} catch (Exception e) {
								Log.e("ImagesAdapter", "Error inserting image into MediaStore", e);
							}
						}
					};
				});
			}catch (Exception e){
				Log.e("ImagesAdapter", "Error en onBindViewHolder", e);
			}
		});


	}


	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

	}

	public Delivery getItem(int position){

		// A position of -1, which RecyclerView reports as NO_POSITION, falls back to the first
		// delivery instead of calling get(-1).
		if(position > -1) {
			return mDeliveryList.get(position);
		}else{
			return mDeliveryList.get(0);
		}

	}

	@Override
	public int getItemCount() {
		return mDeliveryList.size();
	}

	public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		RelativeLayout relativeContainer;
		TextView txt, txtProgress;
		ImageView img;
		ProgressBar progress;

		ProductViewHolder(View itemView) {
			super(itemView);

			relativeContainer = itemView.findViewById(R.id.relativeContainer);
			img = itemView.findViewById(R.id.img);
			progress = itemView.findViewById(R.id.progress);
			txt = itemView.findViewById(R.id.txt);
			txtProgress = itemView.findViewById(R.id.txtProgress);



			// The row container is the click target, and the tapped item is resolved from the
			// layout position at click time.
			relativeContainer.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			int position = getLayoutPosition();

			mDeliverySelected = getItem(position);

			onEvent(view);
		}

	}




}
