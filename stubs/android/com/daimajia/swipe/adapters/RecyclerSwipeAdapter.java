/*
 * Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter, from daimajia's
 * AndroidSwipeLayout library (com.daimajia.swipe:library), an outside library that no package
 * registry serves. Written for this app from its callers (OrderAdapter and the other swipe
 * adapters); only the members they use.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView adapter whose rows hold SwipeLayouts. mItemManger.closeAllItems() closes every open
 * row of the lists this adapter is attached to.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    /**
     * Id of the row's SwipeLayout at this position; 0 means "look for any SwipeLayout in the row".
     */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mItemManger.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mItemManger.detach(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Knows the lists showing this adapter's rows (weakly, so a closed screen's list is not kept).
     */
    public class ItemManager {

        private final List<WeakReference<RecyclerView>> mRecyclerViews = new ArrayList<>();

        void attach(RecyclerView recyclerView) {
            mRecyclerViews.add(new WeakReference<>(recyclerView));
        }

        void detach(RecyclerView recyclerView) {
            Iterator<WeakReference<RecyclerView>> it = mRecyclerViews.iterator();
            while (it.hasNext()) {
                RecyclerView rv = it.next().get();
                if (rv == null || rv == recyclerView)
                    it.remove();
            }
        }

        public void closeAllItems() {
            for (WeakReference<RecyclerView> ref : new ArrayList<>(mRecyclerViews)) {
                RecyclerView recyclerView = ref.get();
                if (recyclerView == null)
                    continue;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View row = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
                    int position = holder.getAdapterPosition();
                    int id = position == RecyclerView.NO_POSITION ? 0 : getSwipeLayoutResourceId(position);
                    View swipe = id != 0 ? row.findViewById(id) : null;
                    if (swipe instanceof SwipeLayout)
                        ((SwipeLayout) swipe).close();
                    else
                        closeIn(row);
                }
            }
        }

        private void closeIn(View view) {
            if (view instanceof SwipeLayout)
                ((SwipeLayout) view).close();
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                    closeIn(group.getChildAt(i));
            }
        }
    }
}
