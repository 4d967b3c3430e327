/*
 * Shows a list of Stock rows in a RecyclerView, with text search, an optional only-in-stock
 * filter, sorting and a click callback. The three list fields start as the same list given to the
 * constructor. getFilter matches against mOriginalValues, and publishResults points mStockList at
 * the result. getItemCount, onBindViewHolder, getItem and sortBy all read mStockList. The hosting
 * Activity must be a StockActivity, because publishResults casts to it to update the item count
 * and the empty state.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.StockActivity;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Stock;
import com.norlezo.reportes.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockAdapter extends RecyclerSwipeAdapter<StockAdapter.ClientViewHolder> implements Filterable {
    /**
     * Public and must be assigned before the first click, because onEvent calls it without a null
     * check.
     */
    public IStockCallBack mCallBack;

    /**
     * The list currently shown. Before any filtering, and after an empty-constraint filter, it is
     * the same object as mOriginalValues, so sortBy then reorders the source list too. After a
     * non-empty filter it is a new list holding only the matches.
     */
    private List<Stock> mStockList;
    /**
     * Source for every filter pass. An empty constraint hands this same object back as the result.
     */
    private List<Stock> mOriginalValues; // Original Values
    private List<Stock> mDisplayedValues;

    /**
     * Set in ClientViewHolder.onClick just before onEvent reads it.
     */
    private Stock mSelectedStock;
    /**
     * Must be a StockActivity for filtering, since publishResults casts it.
     */
    private Activity mContext;


    /**
     * Forwards the item stored by the last click, together with the view that was tapped.
     */
    void onEvent(View v) {
        mCallBack.callbackCall(mSelectedStock, v);
    }

    /**
     * No copy is made: all three fields refer to items, so later changes the caller makes to that
     * list show up here.
     */
    public StockAdapter(List<Stock> items, Activity ctx) {
        this.mStockList = items;
        this.mOriginalValues = items;
        this.mDisplayedValues = items;
        this.mContext = ctx;
    }



    @Override
    public android.widget.Filter getFilter() {

        // As with any android.widget.Filter, performFiltering runs on a worker thread and
        // publishResults runs on the main thread.
        return new android.widget.Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is either mOriginalValues itself, for an empty constraint, or a
                // fresh ArrayList of matches.
                mDisplayedValues = (ArrayList<Stock>) results.values; // has the filtered values
                mStockList = mDisplayedValues;  // now the mStockList is notified

                //Si por lo menos encontró uno, actualizar contador de ventanita de productos mostrados
                if(mDisplayedValues != null){
                    ((StockActivity)mContext).showTotalItemsInfo(mDisplayedValues.size());
                    // With zero matches the counter is still updated to 0 before the empty state
                    // is shown.
                    if(mDisplayedValues.size() == 0){
                        ((StockActivity)mContext).showEmpty();
                    }
                }else{
                    ((StockActivity)mContext).showEmpty();
                }

                // Without this the RecyclerView would keep drawing rows from the previous list.
                notifyDataSetChanged();  // notify the data set changed
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                ArrayList<Stock> FilteredArrList = new ArrayList<Stock>();

                // The constructor already sets this field, so the copy is taken only when the
                // constructor was given null.
                if (mOriginalValues == null) {

                    mOriginalValues = new ArrayList<Stock>(mStockList);  // saves the original data in mOriginalValues
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null returns mOriginalValues
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {

                    //Formato: texto-flag (flag "1" = solo con stock disponible)
                    String lowered = constraint.toString().toLowerCase();
                    String[] constraintSplitted = {lowered.substring(0, lowered.lastIndexOf('-')), lowered.substring(lowered.lastIndexOf('-') + 1)};
                    // The text is lowercased and split on the last "-". For "abc-1", sequence is "abc" and
                    // the flag is "1". For "ab-cd-1", sequence is "ab-cd" and the flag is "1". A
                    // constraint with no "-" makes substring throw and the list shows empty, so
                    // callers always append "-flag".
                    CharSequence sequence = constraintSplitted[0];
                    boolean onlyWithStock = false;
                    // Only exactly "1" turns the stock check on. "0", an empty suffix as in
                    // "abc-", or any other text leaves it off.
                    if(constraintSplitted[1].compareTo("1") == 0){
                        onlyWithStock = true;
                    }

                    // Results keep the order of mOriginalValues. The code test runs first and the
                    // title test is an else-if, so an item matching both is added only once.
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).getTitulo();

                        //Check searching by product code
                        String codigoUnico = mOriginalValues.get(i).getCodigo_unico();
                        // The code is lowercased and checked with contains, so the sequence "7a"
                        // matches the code "AB-17A".
                        if(!StringHelper.isEmpty(codigoUnico) && codigoUnico.toLowerCase().contains(sequence.toString())) {

                            boolean agregar = true;
                            if(onlyWithStock){
                                // Empty or non-numeric stock_disponible counts as 0.
                                // Zero and negative values are excluded.
                                if(parseDoubleOrDefault(mOriginalValues.get(i).getStock_disponible(), 0.0) <= 0){
                                    agregar = false;
                                }
                            }
                            if(agregar){
                                FilteredArrList.add(mOriginalValues.get(i));
                            }
                        }
                        else if(data != null && data.toLowerCase().contains(sequence.toString())){

                            boolean agregar = true;
                            if(onlyWithStock){
                                // Same stock rule as the code branch: a value of 0, an empty value
                                // or text that is not a number excludes the item.
                                if(parseDoubleOrDefault(mOriginalValues.get(i).getStock_disponible(), 0.0) <= 0){
                                    agregar = false;
                                }
                            }
                            if(agregar){
                                FilteredArrList.add(mOriginalValues.get(i));
                            }


                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }


    //region ON CREATE VIEW HOLDER
    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built from R.layout.item_stock; the same layout is used by StockGeneralAdapter.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock, parent, false);
        return createViewHolder(v);
    }


    private ClientViewHolder createViewHolder(View v) {
        ClientViewHolder ovh = new ClientViewHolder(v);
        // Holders are never recycled, and getItemViewType gives every position its own type.
        // onBindViewHolder only sets text, colors and GONE and never restores the defaults, so it
        // relies on always getting freshly inflated views.
        ovh.setIsRecyclable(false);
        return ovh;
    }
    //endregion


    //region ON BIND VIEW HOLDER
    @Override
    public void onBindViewHolder(final ClientViewHolder holder, int position) {

        // Indexes the current list, which is the filtered list when a filter is active.
        Stock item = mStockList.get(position);

        if (item != null && holder != null) {
            holder.txtCodigo.setText(item.getCodigo_unico());

            // Markup in the title is rendered rather than shown as text.
            holder.txtProducto.setText(Html.fromHtml(item.getTitulo()));

            //Medida Unidades --> Un
            String medida = item.getMedida();
            // The "UNIDADES" test ignores case and surrounding spaces. On a landscape tablet the
            // full unit is kept.
            if (!StringHelper.isEmpty(item.getMedida()) && item.getMedida().trim().toUpperCase().compareTo("UNIDADES") == 0 && !ResourcesHelper.isLandscapeTablet(mContext)) {
                // Only the displayed unit changes; the Stock object keeps its own unit.
                medida = "un.";
            }

            //Formatear cantidades para mejor visualización
            String strStock = String.valueOf(item.getStock());
            // Above 1000, the text becomes StringHelper.formatAmount's output cut at the first
            // comma.
            if (item.getStock() > 1000) {
                strStock = StringHelper.formatAmount(strStock).split(",")[0];
            }

            // Color.parseColor is not inside a try, so getSemaforo must return a color string it
            // accepts, such as "#FF0000".
            holder.txtStock.setTextColor(Color.parseColor(item.getSemaforo()));
            holder.txtStock.setText(strStock);
            holder.txtMedida.setText(ResourcesHelper.standardizedMeasure(medida));

            try {
                // This parses the text just put into txtStock, not item.getStock(). Both values
                // must be strictly above 0. A parse or color failure jumps to the catch and leaves
                // the reserved views as inflated, neither filled nor hidden.
                if (!StringHelper.isEmpty(item.getStock_reservado()) && Double.valueOf(holder.txtStock.getText().toString().trim()) > 0 && Double.valueOf(item.getStock_reservado()) > 0) {
                    String strStockReservado = String.valueOf(item.getStock_reservado());

                    if (Double.valueOf(item.getStock_reservado()) > 1000) {
                        strStockReservado = StringHelper.formatAmount(strStockReservado).split(",")[0];
                    }

                    holder.txtStockReservado.setText(strStockReservado);
                    holder.txtMedidaReservado.setText(ResourcesHelper.standardizedMeasure(medida));

                    if(!StringHelper.isEmpty(item.getStock_reservado_color())){
                        holder.txtStockReservado.setTextColor(Color.parseColor(item.getStock_reservado_color()));
                    }
                } else {
                    // Reached when the reserved value is empty or either number is 0 or negative,
                    // for example a stock of 5 with a reserved value of "0".
                    holder.txtMedidaReservado.setVisibility(View.GONE);
                    holder.txtStockReservado.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                //Si no se puede convertir a número, se ignoran las reservas
            }

            // An empty available value leaves these views as inflated; they are not hidden.
            if (!StringHelper.isEmpty(item.getStock_disponible())) {
                String strStockDisponible = String.valueOf(item.getStock_disponible());
                // This parse is outside the try. A non-numeric stock_disponible counts as 0 and is shown as is.
                if (parseDoubleOrDefault(item.getStock_disponible(), 0.0) > 1000) {
                    strStockDisponible = StringHelper.formatAmount(strStockDisponible).split(",")[0];
                }

                holder.txtStockDisponible.setText(strStockDisponible);
                holder.txtMedidaDisponible.setText(ResourcesHelper.standardizedMeasure(medida));

                if(!StringHelper.isEmpty(item.getStock_disponible_color())){
                    // This color parse is outside the try as well, so a bad color string fails the
                    // whole bind.
                    holder.txtStockDisponible.setTextColor(Color.parseColor(item.getStock_disponible_color()));
                }


            }

            //Si el producto está activo, dejamos el stock en bold
            if(item.getActivo() == 1){
                // Any getActivo value other than 1 leaves the inflated typeface.
                holder.txtStock.setTypeface(null, Typeface.BOLD);
            }

        }
    }
    //endregion

    /**
     * Sort items
     *
     * @param criteria
     * @param ascending
     */
    public void sortBy(String criteria, boolean ascending) {
        // A null or empty list returns before any sort or notify.
        if (mStockList == null || mStockList.isEmpty()) return;

        // Sorts mStockList in place. Collections.sort is stable, so items with equal keys keep
        // their current order.
        Collections.sort(mStockList, new Comparator<Stock>() {
            @Override
            public int compare(Stock o1, Stock o2) {
                // Si el criterio es alfabético (KEY_CODIGO_PRODUCTO), ordena usando String.compareTo
                if (criteria.equals("KEY_CODIGO_PRODUCTO")) {
                    // A null code sorts as "". String.compareTo is case-sensitive, so "Z1" sorts
                    // before "a1".
                    String value1 = (o1.getCodigo_unico() != null) ? o1.getCodigo_unico() : "";
                    String value2 = (o2.getCodigo_unico() != null) ? o2.getCodigo_unico() : "";
                    return ascending ? value1.compareTo(value2) : value2.compareTo(value1);
                }
                // Si ordena por stock, compara como double
                else {
                    // An unknown criteria matches no case below, leaves both values at 0 and so
                    // leaves the order unchanged.
                    double value1 = 0.0, value2 = 0.0;

                    switch (criteria) {
                        case "KEY_STOCK_REAL":
                            value1 = o1.getStock();
                            value2 = o2.getStock();
                            break;
                        case "KEY_STOCK_RESERVADO":
                            // An empty reserved value or one that is not a number counts as 0, so
                            // ascending puts "" before "5".
                            value1 = parseDoubleOrDefault(o1.getStock_reservado(), 0.0);
                            value2 = parseDoubleOrDefault(o2.getStock_reservado(), 0.0);
                            break;
                        case "KEY_STOCK_DISPONIBLE":
                            value1 = parseDoubleOrDefault(o1.getStock_disponible(), 0.0);
                            value2 = parseDoubleOrDefault(o2.getStock_disponible(), 0.0);
                            break;
                    }

                    // Descending order comes from swapping the arguments, not from negating the
                    // result.
                    return ascending ? Double.compare(value1, value2) : Double.compare(value2, value1);
                }
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Convert stock value to double
     *
     * @param value
     * @param defaultValue
     * @return
     */
    private double parseDoubleOrDefault(String value, double defaultValue) {
        // For example, "12.5" gives 12.5, while null, "" or "n/a" give defaultValue. The caller
        // picks that default; every call in this class uses 0.0.
        if (value == null || value.isEmpty()) return defaultValue;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    //region HELPERS
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // A null list reports no rows instead of throwing.
        if (mStockList == null){
            return 0;
        }
        return mStockList.size();
    }


    public List<Stock> getItems() {
        return this.mStockList;
    }


    public Stock getItem(int position) {
        // No bounds check. The position indexes the current, possibly filtered, list.
        return mStockList.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets a distinct view type, which together with setIsRecyclable(false)
        // keeps holders from being shared between rows.
        return position;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return -1;
    }
    //endregion


    //region CLIENT VIEW HOLDER
    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardStock;
        SwipeLayout swipeLayout;
        MaterialRippleLayout ripple;
        CustomTextView txtCodigo;
        CustomTextView txtProducto;
        CustomTextView txtStock;
        CustomTextView txtMedida;

        CustomTextView txtStockReservado;
        CustomTextView txtStockDisponible;
        CustomTextView txtMedidaReservado;
        CustomTextView txtMedidaDisponible;


        /**
         * Both the ripple and the code view send clicks to onClick, so the callback can tell them
         * apart by the view it receives.
         */
        ClientViewHolder(View itemView) {
            super(itemView);
            cardStock = itemView.findViewById(R.id.cardStock);

            txtCodigo = itemView.findViewById(R.id.txtCodigo);
            txtProducto = itemView.findViewById(R.id.txtProducto);
            txtStock = itemView.findViewById(R.id.txtStock);
            txtStockReservado = itemView.findViewById(R.id.txtStockReservado);
            txtStockDisponible = itemView.findViewById(R.id.txtStockDisponible);
            txtMedidaReservado = itemView.findViewById(R.id.txtMedidaReservado);
            txtMedidaDisponible = itemView.findViewById(R.id.txtMedidaDisponible);

            txtMedida = itemView.findViewById(R.id.txtMedida);

            ripple = itemView.findViewById(R.id.rippleStock);
            ripple.setOnClickListener(this);
            txtCodigo.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {
            int position = 0;
            int viewID = view.getId();
            // The layout position is looked up in mStockList, so after filtering it selects from
            // the filtered list.
            position = getLayoutPosition();
            mSelectedStock = getItem(position);
            onEvent(view);
        }
    }
    //endregion


    //region CALLBACK INTERFACE
    public interface IStockCallBack {
        /**
         * Receives the tapped item and the clicked view, which is either the ripple or txtCodigo.
         */
        void callbackCall(Stock item, View view);
    }

}
//endregion
