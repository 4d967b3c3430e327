/*
 * Keeps two lists: the shown list that ArrayAdapter owns, and a private copy of the full list.
 * Each filter pass builds a new result from the full copy. publishResults then empties the shown
 * list, fills it with that result and notifies the view once. The Filter is created on the first
 * getFilter call and reused after that, so every pass reads the same full copy.
 */
package com.norlezo.reportes.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter for the autocomplete fields whose filter splits the typed text at spaces and keeps
 * the items that contain every word, in any order and anywhere in the item: "perez juan" finds
 * "JUAN CARLOS PEREZ". Case and accents are ignored. The caller's list is copied, never changed.
 */
public class FilterWithSpaceAdapter<T> extends ArrayAdapter<T> {

    /**
     * Every pass starts from this full list, never from what is shown, so a narrowed list widens
     * again when the user deletes letters.
     */
    private final List<T> mItemsOriginales;
    private Filter mFilter;

    public FilterWithSpaceAdapter(@NonNull Context context, int resource, @NonNull List<T> items) {
        // Two separate copies: clear and addAll change the list handed to super, so it must be
        // neither the caller's list nor mItemsOriginales.
        super(context, resource, new ArrayList<>(items));
        mItemsOriginales = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Created lazily and kept, so the widget always gets the same Filter instance.
        if (mFilter == null)
            mFilter = new FilterWithSpace();
        return mFilter;
    }

    private static String normalizar(CharSequence text) {
        // NFD splits an accented letter into its base letter plus a combining mark, and the regex
        // drops the marks: "Pérez" becomes "Perez", then "perez"; Locale.ROOT keeps the
        // lowercasing the same on any device locale.
        String sinAcentos = Normalizer.normalize(text.toString(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return sinAcentos.toLowerCase(Locale.ROOT);
    }

    private class FilterWithSpace extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> resultado = new ArrayList<>();
            // A null constraint counts as empty; trimming keeps a leading space from yielding an
            // empty first word after the split.
            String texto = constraint == null ? "" : normalizar(constraint).trim();

            if (texto.isEmpty()) {
                // Empty text restores the whole list, nulls included; nulls are skipped only when
                // words are typed.
                resultado.addAll(mItemsOriginales);
            } else {
                // "perez   juan" splits into ["perez", "juan"]; runs of spaces give no empty
                // words.
                String[] palabras = texto.split("\\s+");
                for (T item : mItemsOriginales) {
                    // Skipped because a null item has no toString to match.
                    if (item == null)
                        continue;
                    String valor = normalizar(item.toString());
                    boolean todas = true;
                    for (String palabra : palabras) {
                        // Substring match, so partial words count: for "JUAN CARLOS PEREZ",
                        // "perez" and "jua" both match, but "perez pedro" stops at "pedro".
                        if (!valor.contains(palabra)) {
                            todas = false;
                            break;
                        }
                    }
                    if (todas)
                        resultado.add(item);
                }
            }

            FilterResults results = new FilterResults();
            results.values = resultado;
            results.count = resultado.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Off so that clear and addAll don't each fire their own notification mid-update.
            setNotifyOnChange(false);
            clear();
            // With no result values, the list stays empty.
            if (results != null && results.values != null)
                addAll((List<T>) results.values);
            // notifyDataSetChanged also turns notify-on-change back on
            notifyDataSetChanged();
        }
    }
}
