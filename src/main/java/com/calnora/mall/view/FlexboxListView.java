/*
 * Connects a TagAdapter to the wrapping layout of HorizontalLabelLayout. setAdapter subscribes to
 * the adapter's change signal, and every signal removes all tiles and builds them again from the
 * adapter, with no view reuse between rebuilds.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calnora.mall.view.adapter.TagAdapter;

/**
 * Flows the tiles of a TagAdapter left to right, wrapping to new lines (see HorizontalLabelLayout).
 * A tap on a tile goes to the OnTagItemClickListener with the tile's position.
 */
public class FlexboxListView extends HorizontalLabelLayout {
    private TagAdapter<?> mAdapter;
    private OnTagItemClickListener mOnTagItemClickListener;

    public FlexboxListView(Context context) {
        this(context, null);
    }

    public FlexboxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagItemClickListener {
        void onFilexClick(FlexboxListView parent, View view, int position);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.mOnTagItemClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.mAdapter = adapter;
        // A later data change calls changeAdapter, which rebuilds every tile.
        adapter.setOnDataChangedListener(this::changeAdapter);
        // Builds the tiles at once instead of waiting for a first change.
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    private void changeAdapter() {
        removeAllViews();
        if (mAdapter != null) {
            addTags(mAdapter);
        }
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Copied into a final local so each click lambda keeps its own index.
            final int position = i;
            tagView.setOnClickListener(v -> {
                if (mOnTagItemClickListener != null) {
                    mOnTagItemClickListener.onFilexClick(this, v, position);
                }
            });
            // Added in adapter order; the parent layout decides where lines break.
            addView(tagView);
        }
    }
}
