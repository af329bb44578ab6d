/*
 * Holds one change listener at a time: setting another replaces it, and notifyDataChanged does
 * nothing until one is set.
 */
package com.calnora.mall.view.adapter;

import android.view.View;

import com.calnora.mall.view.FlexboxListView;

import java.util.List;

/**
 * Feeds the tiles of a FlexboxListView. The list is kept by reference, so changes the caller makes
 * to it show after notifyDataChanged.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.mTagDatas = datas;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.mOnDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as empty, so an adapter built with null reports zero tiles.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Rebuilds every tile of the bound FlexboxListView.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlexboxListView parent, int position, T t);
}
