/*
 * Shows a list of Drawables as tappable icons in a RecyclerView. Every position gets its own view
 * type and a non-recyclable holder. A tap on an item stores its Drawable in mSelectedIcon and
 * passes it, with the tapped view, to mCallBack, which must be assigned before any tap.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.R;

import java.util.List;

public class IconTypeOrderAdapter extends RecyclerView.Adapter<IconTypeOrderAdapter.CashViewHolder> {

    private List<Drawable> mTipeList;
    private Activity mContext;

    private Drawable mSelectedIcon;

    public IIconTypeAdapterCallback
            mCallBack;

    void onEvent(View v){
        mCallBack.callbackCall(mSelectedIcon,v);
    }

    public IconTypeOrderAdapter(List<Drawable> tipeOrderList, Activity context) {
        this.mTipeList = tipeOrderList;
        this.mContext = context;
    }

    @Override
    public CashViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_imgtipe, viewGroup, false);
        return createViewHolder(v);
    }

    private CashViewHolder createViewHolder(View v) {
        CashViewHolder cvh = new CashViewHolder(v);
        cvh.setIsRecyclable(false);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CashViewHolder holder, final int pos) {
        final CashViewHolder cashViewHolder = holder;
        final Drawable aBank = mTipeList.get(pos);

        if (aBank == null || cashViewHolder == null) return;

        cashViewHolder.imgCheck.setImageDrawable(aBank);
        // setPadding takes pixels, so this is a 15-pixel left inset whose physical size varies
        // with screen density.
        cashViewHolder.imgCheck.setPadding(15, 0, 0, 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        if (mTipeList == null) return 0;
        return mTipeList.size();
    }

    public Drawable getItem(int position) {
        return mTipeList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so holders are never shared
        // between positions.
        return position;
    }

    public class CashViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgCheck;

        CashViewHolder(View itemView) {
            super(itemView);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            // The whole item view is the click target, not just the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            switch (v.getId()) {
                default:
                    mSelectedIcon = getItem(position);
                    onEvent(v);
                    break;
            }
        }
    }

    public interface IIconTypeAdapterCallback {
        public void callbackCall(Drawable accountBank, View view);
    }
}
