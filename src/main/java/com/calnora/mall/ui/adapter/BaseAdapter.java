/*
 * Holds the context and a LayoutInflater built from it, for subclasses that create their own
 * ViewHolder rows; binding, view types and counts are left to each subclass.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

/**
 * Base for RecyclerView adapters that bring their own ViewHolder type (e.g. rows of a
 * SwipeMenuRecyclerView). It only keeps the context and its inflater; RecyclerBaseAdapter is the
 * base for adapters bound through BaseViewHolder.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * Built once in the constructor, so getInflater returns the same inflater for every call.
     */
    private LayoutInflater mInflater;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }
}
