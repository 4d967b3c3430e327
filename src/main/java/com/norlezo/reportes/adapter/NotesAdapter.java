/*
 * Lists notes as non-recyclable rows, each showing user, date, text, an optional icon for the note
 * type and per-audience flag icons. Binding reads each flag as a string, and only the exact value
 * "1" makes the matching icon or the alert image visible. The holders register no click listener,
 * so mCallBack is never invoked from the rows.
 */
package com.norlezo.reportes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Nota;
import com.norlezo.reportes.view.IconTextView;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ProductViewHolder> {

    public INoteCallBack mCallBack;
    private List<Nota> mNoteList;
    private Activity mContext;
    private Nota mNoteSelected;

    public NotesAdapter(List<Nota> items, Activity ctx) {
        this.mNoteList = items;
        this.mContext = ctx;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_order_note, viewGroup, false);
        ProductViewHolder pvh = new ProductViewHolder(v);
        // The type icon is only ever shown, never hidden, so holders are kept out of recycling to
        // avoid a previous row's icon staying visible.
        pvh.setIsRecyclable(false);
        return pvh;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {
        final Nota item = mNoteList.get(position);
        ProductViewHolder vh = viewHolder;
        if (item!=null && vh!=null){
            vh.txtUsuario.setText(item.getUsuario());
            vh.txtFecha.setText(item.getFecha());

            String nota = item.getNota();
            // When the table name equals the clients string resource, ignoring case, the clients
            // icon is shown; any other non-empty table gets the package icon. When the table is
            // empty, the icon keeps its layout visibility.
            if(!StringHelper.isEmpty(item.getTabla())) {
                vh.itvTipoNota.setVisibility(View.VISIBLE);
                vh.itvTipoNota.setText(item.getTabla().compareToIgnoreCase(mContext.getResources().getString(R.string.item_clients)) == 0 ?
                        mContext.getResources().getString(R.string.icon_clients) :
                        mContext.getResources().getString(R.string.icon_package));
            }
            vh.txtNota.setText(nota);

            showIcon(item.getAdministracion(), vh.imgAdmin);
            showIcon(item.getDeposito(), vh.imgDeposit);
            showIcon(item.getCliente(), vh.imgClient);

            // The alert image appears only for the exact string "1"; null, empty, "0" or " 1" hide
            // it.
            vh.imgAlert.setVisibility(
                    (StringHelper.isEmpty(item.getAlerta()) || item.getAlerta().compareTo("1") != 0) ?
                            View.GONE : View.VISIBLE);
        }
    }

    private void showIcon(String textFlag, IconTextView img) {
        // Shared flag rule for the admin, deposit and client icons: GONE unless the value is
        // exactly "1".
        img.setVisibility((StringHelper.isEmpty(textFlag) || textFlag.compareTo("1") != 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public Nota getItem(int position) {
        // A negative position, such as NO_POSITION (-1), falls back to the first note, which
        // itself throws if the list is empty.
        return ((position > -1) ? mNoteList.get(position) : mNoteList.get(0));
    }

    @Override
    public int getItemCount() {
        // Unlike the IVA adapter, a null list is not guarded here and throws.
        return mNoteList.size();
    }

    public interface INoteCallBack {
        void callbackCall(Nota item, View view);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout relativeContainer;
        TextView txtUsuario, txtFecha, txtNota;
        IconTextView imgAdmin, imgDeposit, imgClient, itvTipoNota;
        ImageView imgAlert;

        ProductViewHolder(View itemView) {
            super(itemView);
            relativeContainer = itemView.findViewById(R.id.relativeContainer);
            txtUsuario = itemView.findViewById(R.id.txtUsuario);
            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtNota = itemView.findViewById(R.id.txtNota);
            imgAdmin = itemView.findViewById(R.id.imgAdmin);
            imgDeposit = itemView.findViewById(R.id.imgDeposit);
            imgClient = itemView.findViewById(R.id.imgClient);
            imgAlert = itemView.findViewById(R.id.imgAlert);
            itvTipoNota = itemView.findViewById(R.id.itvTipoNota);
        }

        @Override
        public void onClick(View view) {
        }

    }
}
