package com.norlezo.reportes.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Requests the next page when the list is scrolled to its end, at most once every 2 seconds.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 0;
    // The current offset index of data you have loaded
    private int current_page = 1;
    // The total number of items in the dataset after the last load
    private int previousTotal = 22;

    int visibleItemCount, totalItemCount, firstVisibleItem;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = false;

    private StaggeredGridLayoutManager mGridLayoutManager;

    private long lastPageRequested;

    public EndlessScrollListener(StaggeredGridLayoutManager gridLayoutManager) {

        this.mGridLayoutManager = gridLayoutManager;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mGridLayoutManager.getItemCount();
        // The array must be at least the layout's span count, or findFirstVisibleItemPositions
        // throws. Only the first span's position is used.
        int[] firstVisibleItems = new int[3];
        mGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
        firstVisibleItem = firstVisibleItems[0];

        // A pending load ends only when the item count grows past the last recorded total, which
        // starts at 22.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        long requestTime = System.currentTimeMillis();

        // With threshold 0 this fires once the last item is on screen: 30 items, 10 visible and
        // the first at 20 gives 20 <= 20. The first page requested is 2.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // allow only one request every 2 seconds
            if (lastPageRequested == 0 || (requestTime - lastPageRequested) > 2000) {
                lastPageRequested = requestTime;
                current_page++;
                loading = true;
                onLoadMore(current_page);
            }
        }
    }
}
