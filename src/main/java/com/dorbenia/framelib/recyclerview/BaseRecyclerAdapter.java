/*
 * Holds a list of items for a RecyclerView and leaves row creation and binding to subclasses
 * through onCreate and onBind. When mHeaderView is set, adapter position 0 becomes a header row
 * and every data row moves down by one. onBindViewHolder maps each holder back to its row index,
 * binds it, and attaches click and long-click callbacks that report that index and item. In a grid
 * or staggered grid the header row spans the full width.
 */
package com.dorbenia.framelib.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorbenia.framelib.event.OnItemClickListener;
import com.dorbenia.framelib.event.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows, never null, because the constructor and setNewDatas both replace null with an
     * empty list. setNewDatas keeps the caller's list object itself.
     */
    private List<T> mDatas;
    private OnItemClickListener<T> mListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> mListener) {
        this.mListener = mListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public BaseRecyclerAdapter() {
        this.mDatas = new ArrayList<>();
    }

    /**
     * Replaces the contents in place, so the same list object stays in use, then redraws every
     * row. A null items throws in addAll.
     */
    public void addReDatas(List<T> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void setNewDatas(List<T> items) {
        mDatas = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    // 添加加载更多的数据
    public void addReDatas(List<T> items, int len) {
        final int pos = mDatas.size();
        mDatas.addAll(items);
        // Notifies only when rows were actually added: 10 rows plus 5 new inserts positions 10
        // to 14, whatever len is.
        if (mDatas.size() != pos) {
            notifyItemRangeInserted(pos, mDatas.size() - pos);
        }
    }

    public List<T> getListData() {
        return mDatas;
    }

    private View mHeaderView;

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a data row and 0 is the header. Without a header every position is a data row.
        if (mHeaderView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 reuses the single header view; every other type is built by the subclass's
        // onCreate.
        if (mHeaderView != null && viewType==0) {
            return new Holder(mHeaderView);
        }

        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header has no item to bind.
        if(getItemViewType(position)==0){
            return;
        }
        // With a header, layout position 3 maps to row 2; without one it stays 3.
        final int realPos = getRealPosition(holder);
        final T data = mDatas.get(realPos);
        onBind(holder, realPos, data);
        if (mListener != null) {
            // The lambda captures realPos and data as bound here, so a click reports the row this
            // holder last showed.
            holder.itemView.setOnClickListener((view) -> {
                mListener.onItemClick(realPos, data);
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                onItemLongClickListener.onItemLongClick(realPos, data);
                // Returning true consumes the long click, so no click follows it.
                return true;
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Replaces any span lookup already on the grid: the header takes all spans, for
            // example 3 in a 3-column grid, and each data row takes 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid the header is made full-span, as in a grid.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && getItemViewType(holder.getLayoutPosition()) == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
            return;
        }
    }


    /**
     * Uses the layout position and subtracts one for the header, so the result indexes mDatas.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position -1;
    }

    @Override
    public int getItemCount() {
        // One extra position when a header is present.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * True when there are no rows to show.
     */
    public boolean blnDataBind() {
        if (mDatas == null || mDatas.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Empties the same list in place and redraws.
     */
    public void cleanData() {
        this.mDatas.clear();
        notifyDataSetChanged();
    }
}
