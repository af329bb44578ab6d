/*
 * Wraps one RecyclerView item view. It caches child-view lookups by id in a SparseArray, so
 * repeated binding does not search the view tree again. Setters for text, color, image URL and
 * visibility go through the cached lookup and return this, so calls can be chained. The holder
 * also stores a position and a view type that the caller sets.
 */
package com.calnora.mall.ui.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbenia.framelib.utlis.TextUtil;

/**
 * 通用ViewHolder
 * <p>
 * 功能点
 * 获取view
 * 配置fresco
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays -1 until setPostion is called.
     */
    private int postion = -1;
    private int viewType;
    private final SparseArray<View> views;
    private View convertView;
    private final Context context;

    public BaseViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.views = new SparseArray<View>();
        this.convertView = view;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T findViewById(int viewId) {
        // A cache miss searches convertView and stores the result. If the id is not found, null is
        // stored, and the next call searches again because get returns null.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    /**
     * 设置文字
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView mTextView = findViewById(viewId);
        mTextView.setText(text);
        return this;
    }

    /**
     * 设置字体颜色
     */
    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView mTextView = findViewById(viewId);
        mTextView.setTextColor(color);
        return this;

    }

    /**
     * 设置SimpleDraweeView 显示网络图片
     */
    public BaseViewHolder setImageUrl(int viewId, String url) {
        // When TextUtil.isEmpty reports the URL as empty, the view is left untouched, so a
        // recycled holder keeps its previous image.
        if (TextUtil.isEmpty(url))
            return this;
        return setImageUrl(viewId, Uri.parse(url));
    }

    /**
     * 设置SimpleDraweeView 显示网络图片
     */
    public BaseViewHolder setImageUrl(int viewId, Uri url) {
        SimpleDraweeView draweeView = findViewById(viewId);
        draweeView.setImageURI(url);
        return this;
    }

    /**
     * 设置View是否可见，不可见时为gone，不占位置
     */
    public BaseViewHolder setVisible(int viewId, boolean mb) {
        // GONE removes the view from layout, so its neighbours move into its space.
        findViewById(viewId).setVisibility(mb ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置View是否可见，不可见时为invisible，仍占位置
     */
    public BaseViewHolder setINVisible(int viewId, boolean mb) {
        // INVISIBLE hides the view but keeps its space, so the layout does not shift.
        findViewById(viewId).setVisibility(mb ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
