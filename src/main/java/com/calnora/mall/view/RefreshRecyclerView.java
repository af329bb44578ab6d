/*
 * Keeps two flags around a scroll listener. A downward scroll that reaches the last adapter item
 * calls loadMore, which fires the listener only when load-more is enabled and no load is in
 * flight, then marks one in flight. notifyMoreFinish or setLoadMoreEnable clears that mark, and
 * notifyMoreFinish also sets whether later pages may load.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calnora.mall.view.listener.OnRecyclerLoadMoreListener;

/**
 * A RecyclerView that asks for the next page when it is scrolled up to its last item. Pull to
 * refresh is left to the SwipeRefreshLayout around it.
 * <p>
 * One request at a time: after onLoadMore fires, no other fires until notifyMoreFinish is called.
 * A failed load that never calls it keeps load-more off until the next notifyMoreFinish, which the
 * callers make after a refresh.
 */
public class RefreshRecyclerView extends RecyclerView {
    private OnRecyclerLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable = true;
    private boolean mIsLoadingMore = false;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll towards the end (dy > 0) that shows the last item loads more.
                if (dy > 0 && isLastItemVisible()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        Adapter adapter = getAdapter();
        // With no adapter, no items or no laid-out children, there is no last item to see.
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return false;
        }
        // Takes the largest adapter position among attached children rather than trusting the last
        // child; a child with no position gives NO_POSITION and loses to any real one.
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        // With 20 items, this is true once position 19 is attached.
        return last >= adapter.getItemCount() - 1;
    }

    private void loadMore() {
        if (mLoadMoreListener != null && mLoadMoreEnable && !mIsLoadingMore) {
            // Set before the call, so a scroll event during onLoadMore cannot start a second
            // request.
            mIsLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    public void setOnRecyclerLoadMoreListener(OnRecyclerLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    /**
     * Ends the current load and shows the rows the caller put into the adapter; load-more stays on
     * only while hasMore is true (more pages remain).
     */
    public void notifyMoreFinish(boolean hasMore) {
        mLoadMoreEnable = hasMore;
        mIsLoadingMore = false;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // Also clears the in-flight mark, so this ends a pending load as well.
        mIsLoadingMore = false;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }
}
