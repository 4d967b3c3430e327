/*
 * Lists Producto prices in a RecyclerSwipeAdapter, showing each product's unique code, HTML title,
 * category name, currency and price. Tapping a row's ripple stores the product at that row's
 * layout position in mSelectedPrice and then calls onEvent, which passes it to mCallBack, so the
 * field holds the most recently tapped product. Binding prefers the minimum final authorized
 * price, labelled "FINAL", and falls back to the plain price when that is null.
 */
package com.norlezo.reportes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.view.CustomTextView;

import java.util.List;

public class PriceGeneralAdapter extends RecyclerSwipeAdapter<PriceGeneralAdapter.ClientViewHolder> {

    private List<Producto> mPriceList;
    private Activity mContext;
    private Producto mSelectedPrice;

    public interface IPriceGeneralCallBack {
        void callbackCall(Producto price, View v);
    }

    public PriceGeneralAdapter.IPriceGeneralCallBack mCallBack;

    void onEvent(View v) {
        // mCallBack is public and must be assigned by the owner before any row is tapped,
        // otherwise this throws a NullPointerException.
        mCallBack.callbackCall(mSelectedPrice, v);
    }

    public PriceGeneralAdapter(List<Producto> items, Activity ctx) {
        mPriceList = items;
        mContext = ctx;
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SwipeLayout swipeLayout;
        CardView cardStock;
        CustomTextView txtCodigo;
        CustomTextView txtTitulo;
        CustomTextView txtProducto;
        CustomTextView txtPrecio;
        CustomTextView txtPrecioEnd;
        CustomTextView txtMoneda;

        MaterialRippleLayout ripple;


        ClientViewHolder(View itemView) {
            super(itemView);
            cardStock = itemView.findViewById(R.id.cardStock);


            txtCodigo = itemView.findViewById(R.id.txtCodigo);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);
            txtProducto = itemView.findViewById(R.id.txtProducto);
            txtPrecio = itemView.findViewById(R.id.txtPrecio);
            txtPrecioEnd = itemView.findViewById(R.id.txtPrecioEnd);
            txtMoneda = itemView.findViewById(R.id.txtMoneda);

            ripple = itemView.findViewById(R.id.rippleStock);
            ripple.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rippleStock:
                    // The product is looked up before onEvent runs because onEvent reads
                    // mSelectedPrice rather than taking the product as an argument.
                    mSelectedPrice = getItem(getLayoutPosition());
                    onEvent(view);
                    break;
            }
        }

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false);
        return createViewHolder(v);
    }

    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Holders are kept out of the recycle pool, so the "FINAL" label set in one branch below
        // is never left over on a row bound through the other branch.
        ovh.setIsRecyclable(false);
        return ovh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        ClientViewHolder vh = holder;
        final Producto item = mPriceList.get(position);
        if (item != null && vh != null) {
            vh.txtCodigo.setText(item.getCodigo_unico());

            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            vh.txtProducto.setText(Html.fromHtml( item.getTitulo()));
            vh.txtTitulo.setText(item.getCategoria_nombre());
            vh.txtMoneda.setText(item.getPrecio_moneda());

            if(item.getPrecio_minimo_final_autorizado()!= null){
                vh.txtPrecio.setText(StringHelper.formatAmount( item.getPrecio_minimo_final_autorizado()));
                vh.txtPrecioEnd.setText("FINAL");
            } else {
                // Without an authorized final price, txtPrecioEnd keeps whatever text the layout
                // gives it.
                vh.txtPrecio.setText(StringHelper.formatAmount(item.getPrecio()));
            }


        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mPriceList == null ? 0 : mPriceList.size();
    }

    public Producto getItem(int position) {
        return mPriceList.get(position);
    }

    /**
     * Each position is its own view type; onCreateViewHolder ignores viewType, so the layout is
     * the same for every row.
     */
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return -1;
    }

}
