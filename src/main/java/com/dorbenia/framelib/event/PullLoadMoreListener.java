/*
 * Two methods, so implementations must be classes, not lambdas.
 */
package com.dorbenia.framelib.event;

/**
 * Pull-to-refresh and load-more callbacks of PullLoadMoreRecyclerView.
 */
public interface PullLoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
