/*
 * Lays out a one-row carousel from a single scroll state, mOffset. onLayoutChildren measures the
 * first item to size every cell, applies a pending jump and clamps; fill then places the items
 * near the centre with scale and alpha taken from their distance. scrollHorizontallyBy moves
 * mOffset and refills, and scrollToPosition stores a pending position for the next layout. A
 * smooth scroll steers by computeScrollVectorForPosition, then centres the target through
 * calculateDtToFit. The setters request a new layout, since scale and alpha are applied only while
 * filling.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A horizontal card carousel: the item at the centre is drawn at full size, and its neighbours
 * shrink (down to minScale) and fade (down to minAlpha) with their distance from the centre. Items
 * are itemSpace apart. With infinite on, the items repeat in both directions.
 * <p>
 * The scroll position is kept as an offset in pixels: offset = position * (item width + itemSpace)
 * puts that position at the centre.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private final Context mContext;
    private final int mItemSpace;
    private float mMinScale = 0.8f;
    /**
     * 1 means no fading by default; only a smaller value dims the side items.
     */
    private float mMinAlpha = 1f;
    private boolean mInfinite = false;

    /**
     * Scroll distance in pixels; in infinite mode it is not clamped and can go below zero or past
     * the last item.
     */
    private int mOffset;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * A position from scrollToPosition, turned into an offset on the next layout.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public ScaleLayoutManager(Context context, int itemSpace) {
        this.mContext = context;
        this.mItemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
        requestLayout();
    }

    public void setMinAlpha(float minAlpha) {
        this.mMinAlpha = minAlpha;
        requestLayout();
    }

    public void setInfinite(boolean infinite) {
        this.mInfinite = infinite;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int getInterval() {
        return mItemWidth + mItemSpace;
    }

    private int getMaxOffset() {
        // With 5 items 300 px apart, the last one is centred at offset 1200.
        return Math.max(0, (getItemCount() - 1) * getInterval());
    }

    /**
     * The position whose centre is nearest the view's centre.
     */
    private int getCurrentPosition() {
        int interval = getInterval();
        if (interval <= 0 || getItemCount() == 0) {
            return 0;
        }
        // Example: an interval of 300 and an offset of 450 round to index 2; an offset of -300
        // gives -1, which the double modulo turns into 4 for 5 items.
        int index = Math.round((float) mOffset / interval);
        return ((index % getItemCount()) + getItemCount()) % getItemCount();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // A new adapter starts at its first item.
        removeAllViews();
        mOffset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Every item takes the size of the first one.
        detachAndScrapAttachedViews(recycler);
        // Measured once per layout; items of a different size are still placed in cells of this
        // size.
        View template = recycler.getViewForPosition(0);
        addView(template);
        measureChildWithMargins(template, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(template);
        mItemHeight = getDecoratedMeasuredHeight(template);
        // Scrapped again so that fill can reuse the same view for position 0.
        detachAndScrapView(template, recycler);

        if (mPendingPosition != RecyclerView.NO_POSITION) {
            // A pending jump replaces the current offset and is then dropped, so it applies only
            // once.
            mOffset = mPendingPosition * getInterval();
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        if (!mInfinite) {
            // Keeps a finite list from showing space before the first item or after the last, also
            // after items are removed.
            mOffset = Math.max(0, Math.min(mOffset, getMaxOffset()));
        }
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int interval = getInterval();
        if (count == 0 || interval <= 0) {
            return;
        }
        int width = getWidth();
        int centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2;
        int centerIndex = Math.round((float) mOffset / interval);
        // Half the width in cells, plus two on each side; a width of 1080 and an interval of 300
        // give span 3, so seven indexes are tried.
        int span = width / 2 / interval + 2;
        List<Integer> indexes = new ArrayList<>();
        for (int i = centerIndex - span; i <= centerIndex + span; i++) {
            // Only infinite mode keeps indexes outside the item range; they are mapped back to
            // positions below.
            if (!mInfinite && (i < 0 || i >= count)) {
                continue;
            }
            int left = centerX + i * interval - mOffset - mItemWidth / 2;
            // Keeps only the cells that overlap the view horizontally.
            if (left + mItemWidth >= 0 && left <= width) {
                indexes.add(i);
            }
        }
        // Farthest first, so the centre item is added last and drawn on top.
        Collections.sort(indexes, (a, b) -> Math.abs(b * interval - mOffset) - Math.abs(a * interval - mOffset));
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2;
        for (int i : indexes) {
            // Wraps any index into 0..count-1; for example, -1 becomes count-1.
            int position = ((i % count) + count) % count;
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int distance = i * interval - mOffset;
            int left = centerX + distance - mItemWidth / 2;
            layoutDecoratedWithMargins(child, left, top, left + mItemWidth, top + mItemHeight);
            // Capped at one interval: a distance of 150 with an interval of 300 gives 0.5, so a
            // minScale of 0.8 yields a scale of 0.9; items a full interval or more away get
            // minScale.
            float fraction = Math.min(1f, Math.abs(distance) / (float) interval);
            float scale = 1f - (1f - mMinScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - (1f - mMinAlpha) * fraction);
        }
        // Scrapped views not reused above are sent to the pool; the list is copied because
        // recycling removes entries from it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        int target = mOffset + dx;
        if (!mInfinite) {
            // Example: offset 1100, max 1200 and dx 300 give a target of 1200 with only 100
            // consumed; returning less than dx tells RecyclerView the edge was reached.
            target = Math.max(0, Math.min(target, getMaxOffset()));
        }
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Positions outside the adapter are ignored above; this one is applied on the layout
        // requested next.
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Example: a view spanning 700 to 1000 in a 1080-wide box gives 540 - 850 = -310, which
        // the scroller turns into a 310 px scroll that centres the view.
        LinearSmoothScroller scroller = new LinearSmoothScroller(mContext) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Brings the item's centre to the view's centre.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Only the direction matters; the scroller moves that way until the target view is laid
        // out. It goes by position order, not by a shorter wrap-around path.
        return new PointF(targetPosition < getCurrentPosition() ? -1 : 1, 0);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The range is the offset span plus one view width, so with the extent equal to the width,
        // the scrollbar thumb reaches the end at the max offset.
        return getMaxOffset() + getWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
