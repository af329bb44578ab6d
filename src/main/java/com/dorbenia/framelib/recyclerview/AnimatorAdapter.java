/*
 * Decorates another RecyclerView adapter. View creation, binding, counts, ids and view types go
 * straight to the wrapped adapter. Every bind then hands the row's view to a ViewAnimator,
 * together with the subclass's animators and a 0-to-1 alpha fade. An observer registered on the
 * wrapped adapter re-issues each of its change notifications from this wrapper. The RecyclerView
 * sees only the wrapper, so this keeps it in step with the wrapped data.
 * SlideInBottomAnimatorAdapter is the shown subclass, and it reads mRecyclerView to size its
 * slide.
 */
package com.dorbenia.framelib.recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and animates each row when it first appears: a fade-in plus the animators
 * that the subclass adds in getAnimators. Data changes of the wrapped adapter are passed on.
 */
abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * The adapter whose data and views are shown; rows are animated only when this wrapper, not
     * the wrapped adapter, is the one set on the RecyclerView.
     */
    private final RecyclerView.Adapter<T> mAdapter;
    /**
     * One per adapter, so the last animated position it keeps applies to this list only.
     */
    private final ViewAnimator mViewAnimator = new ViewAnimator();
    protected final RecyclerView mRecyclerView;

    AnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        this.mAdapter = adapter;
        this.mRecyclerView = recyclerView;
        // A RecyclerView observes only the adapter set on it, so without this observer the wrapped
        // adapter's notify calls would reach no list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move is replayed as one move per item, item i going from fromPosition +
                // i to toPosition + i; with itemCount 1 it is a single notifyItemMoved.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    /**
     * Animators for the row's view, played together with the base fade-in.
     */
    abstract Animator[] getAnimators(View view);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // The wrapped adapter binds first, so the view already holds its data when the fade
        // starts.
        mAdapter.onBindViewHolder(holder, position);
        Animator alpha = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
        // getAnimators and the fade are built on every bind; ViewAnimator decides whether they
        // play or the view is only reset.
        mViewAnimator.animateViewIfNecessary(position, holder.itemView,
                AnimatorUtil.concatAnimators(getAnimators(holder.itemView), alpha));
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(T holder) {
        // Clears any alpha or translation left on the view before the holder returns to the pool,
        // so a reused view never starts half faded.
        mViewAnimator.reset(holder.itemView);
        mAdapter.onViewRecycled(holder);
    }
}
