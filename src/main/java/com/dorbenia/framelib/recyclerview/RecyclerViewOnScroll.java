/*
 * Scroll listener that asks a PullLoadMoreRecyclerView for its next page. On each downward scroll
 * it finds the last visible adapter position for linear, grid or staggered layouts. When that
 * position is the last item and the view's refresh, load-more and has-more flags allow it, it
 * marks the view as loading and then calls loadMore.
 */
package com.dorbenia.framelib.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Starts a load-more on PullLoadMoreRecyclerView when the list is scrolled down to its last item
 * while neither a refresh nor a load-more runs and more pages exist.
 */
public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {
    private final PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    public RecyclerViewOnScroll(PullLoadMoreRecyclerView pullLoadMoreRecyclerView) {
        this.mPullLoadMoreRecyclerView = pullLoadMoreRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls never load, and neither do purely sideways ones, whose dy is 0.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // The value stays -1 for any other layout manager, so those never trigger a load.
        int lastItem = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One position comes back per span and the largest is taken; spans at 18 and 19 give
            // 19, which with 20 items counts as the last.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastItem = Math.max(lastItem, position);
            }
        }
        int totalItemCount = layoutManager.getItemCount();
        // The count check stops an empty list from loading: with 0 items, lastItem -1 would
        // otherwise pass as >= -1.
        if (totalItemCount > 0 && lastItem >= totalItemCount - 1
                && !mPullLoadMoreRecyclerView.isRefresh()
                && !mPullLoadMoreRecyclerView.isLoadMore()
                && mPullLoadMoreRecyclerView.isHasMore()) {
            // The flag is set before loadMore, so later scroll events of the same fling see
            // isLoadMore and start no second load.
            mPullLoadMoreRecyclerView.setIsLoadMore(true);
            mPullLoadMoreRecyclerView.loadMore();
        }
    }
}
