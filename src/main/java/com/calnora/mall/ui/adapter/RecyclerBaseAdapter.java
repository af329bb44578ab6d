/*
 * Generic RecyclerView adapter base that holds a list of items and leaves the layout choice and
 * the binding to subclasses. onCreateViewHolder asks createContentView for a layout id, inflates
 * it into a BaseViewHolder and attaches the click and long-click listeners once per holder.
 * onBindViewHolder records the position on the holder and then calls bindItemViewHolder. The
 * listeners look up their item through getItemData, using the position recorded at the last bind.
 * Of the data setters, setDatas copies, addDatas may adopt the caller's list, and only
 * notifySetDatas refreshes the view.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDatas;
    public Context mContext;
    public LayoutInflater mInflater;
    protected OnItemClickListener<T> listener;
    protected OnItemLongClickListenter<T> listenter;



    public void setOnItemLongClickListenter(OnItemLongClickListenter<T> listenter) {
        this.listenter = listenter;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener){
        this.listener = listener;
    }

    public RecyclerBaseAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter; no redraw is triggered here.
     */
    public void setDatas(List<T> datas){
        mDatas = new ArrayList<>(datas);
    }

    /**
     * When there is no data yet, the given list itself is kept, so later addDatas calls append
     * into the caller's list. Otherwise items go into the adapter's own list. The view is not
     * notified in either case.
     */
    public void addDatas(List<T> datas) {
        if (mDatas == null) {
            mDatas = datas;
        } else {
            mDatas.addAll(datas);
        }
    }

    /**
     * 替换数据并刷新
     */
    public void notifySetDatas(List<T> datels){
        setDatas(datels);
        if (mDatas != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when there is no data or the position is negative, such as -1. A position at or
     * past the size reaches List.get and throws.
     */
    public T getItemData(int position) {
        if (mDatas == null || position < 0) {
            return null;
        }
        return mDatas.get(position);
    }

    private int layoutResId;
    public View view;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ZLog.d(getClass().getSimpleName(), "onCreateViewHolder");
        // The subclass maps the view type to a layout id; layoutResId and view keep only the
        // values from the most recent call.
        layoutResId = createContentView(viewType);
        view = mInflater.inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(mContext, view);
        holder.setViewType(viewType);
        // The listeners are attached here rather than on bind, so each holder gets a single pair
        // however often it is rebound.
        initView(holder, viewType);
        return holder;
    }



    protected abstract int createContentView(int viewType) ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZLog.d(getClass().getSimpleName(), "onBindViewHolder position:" + position);
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Stores the position on the holder before the subclass binds, because the click listeners
        // read it back to find their item.
        viewHolder.setPostion(position);
        bindItemViewHolder(viewHolder, position);
    }
    protected abstract void bindItemViewHolder(BaseViewHolder holder, int position) ;

    @Override
    public int getItemCount() {
        if (mDatas == null) return 0;
        return mDatas.size();
    }

    public void initView(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(holder, holder.getPostion(), v, getItemData(holder.getPostion()));
                }
            }
        });
    }

    public void initView(final BaseViewHolder holder, int viewType) {
        initView(holder);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listenter) {
                    listenter.onItemLongClick(holder, holder.getPostion(), v, getItemData(holder.getPostion()));
                }
                // Returns true even when no listener is set, so every long press is consumed and
                // does not also fire the ordinary click.
                return true;
            }
        });

    }

    /**
     * 数据点击事件监听
     */
    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder holder, int position, View v, T data);
    }

    /**
     * Long-press counterpart of OnItemClickListener, called with the same holder, position, view
     * and item.
     */
    public interface OnItemLongClickListenter<T> {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v, T data);
    }
}
