/*
 * Single-method callback with no arguments, so it can be given as a lambda.
 */
package com.calnora.mall.view.listener;

/**
 * Called by RefreshRecyclerView when the list is scrolled to its last item and load-more is on.
 */
@FunctionalInterface
public interface OnRecyclerLoadMoreListener {
    void onLoadMore();
}
