/*
 * Scrolls by moving its child views itself rather than through the View scroll offset. Drags and
 * flings shift every child with offsetLeftAndRight, then fill() drops children that left the
 * padded area and adds adapter items at either side. Only items overlapping the visible area exist
 * as children, and child i shows position mFirstPosition + i. Removed views go into queues per
 * view type and are handed back to the adapter as convertView. Data changes only set a flag, and
 * the next layout rebuilds the children from the stored first position and left edge.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;

/**
 * A ListView laid out horizontally: items from a ListAdapter side by side, scrolled and flung with
 * the finger, with item views reused by view type. A tap on an item goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /** Adapter position of the first child. */
    private int mFirstPosition = 0;
    /** Left edge of the first child, kept across data changes. */
    private int mFirstLeft = 0;
    /**
     * Set by data changes, setAdapter and setSelection. It tells onLayout to rebuild the children
     * without reusing old views.
     */
    private boolean mDataChanged = false;
    /**
     * Keyed by the adapter's view type, so a view only goes back into getView for a position of
     * the same type.
     */
    private final SparseArray<ArrayDeque<View>> mRecycled = new SparseArray<>();
    /**
     * Drives flings: it gives positions over time, and mFlingRunnable turns them into scroll
     * steps.
     */
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * The scroller's x at the previous frame, so each frame scrolls only by the difference.
     */
    private int mLastFlingX;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the first position and its left edge, so the list stays where it was.
            // onInvalidated starts over from position 0.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
            invalidate();
        }
    };

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                // Frames at x = 0, 40 and 70 scroll by 40 and then by 30.
                int dx = x - mLastFlingX;
                mLastFlingX = x;
                if (dx != 0 && !scrollByInternal(dx)) {
                    // The end was reached; nothing more to fling.
                    mScroller.forceFinished(true);
                    return;
                }
                // Reposted every animation frame until the scroller finishes.
                ViewCompat.postOnAnimation(HorizontalListView.this, this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops any running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a mostly horizontal drag stops the parent from taking the gesture, so an
                // outer vertical list can still scroll.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and moves the content left.
                scrollByInternal((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastFlingX = 0;
                // The velocity is negated because a leftward swipe has negative velocity but must
                // scroll forward. The bounds are unlimited because scrollByInternal stops at the
                // ends.
                mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                ViewCompat.postOnAnimation(HorizontalListView.this, mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit test in this view's coordinates; the child bounds already include the scroll
                // shift.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter no longer notifies this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Starts at position 0 with nothing recycled, since old views may not suit the new
        // adapter.
        reset();
        requestLayout();
    }

    private void reset() {
        // The InLayout variants change the children without requesting another layout.
        removeAllViewsInLayout();
        mRecycled.clear();
        mFirstPosition = 0;
        mFirstLeft = getPaddingLeft();
        mDataChanged = true;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the given position is the first shown.
     */
    @Override
    public void setSelection(int position) {
        removeChildren(true);
        // A negative position is treated as 0. A position past the end is pulled back to the last
        // item in onLayout.
        mFirstPosition = Math.max(0, position);
        mFirstLeft = getPaddingLeft();
        mDataChanged = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height, the view is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            // Only item 0 is measured, with no limits. Items of other heights are later centred
            // within this height by addAndLayoutChild.
            View child = obtainView(0);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rebuilds only after a data change or a change of size or position; plain scrolling never
        // comes through here.
        if (mDataChanged || changed) {
            if (getChildCount() > 0) {
                // Saves the first child's current left edge so the rebuild keeps the scroll
                // position.
                mFirstLeft = getChildAt(0).getLeft();
            }
            // After a data change the old views may hold stale content or the wrong type, so they
            // are not reused.
            removeChildren(!mDataChanged);
            if (mDataChanged) {
                mRecycled.clear();
            }
            mDataChanged = false;
            // If the list shrank below the first position, it jumps to the last item at the left
            // edge; an empty adapter gives 0.
            if (mFirstPosition >= mAdapter.getCount()) {
                mFirstPosition = Math.max(0, mAdapter.getCount() - 1);
                mFirstLeft = getPaddingLeft();
            }
            if (mAdapter.getCount() > 0) {
                addAndLayoutChild(mFirstPosition, true, mFirstLeft);
                fill();
                // A zero scroll applies the end corrections, for example closing a gap on the
                // right after items were removed.
                scrollByInternal(0);
            }
        }
    }

    /**
     * Removes all children; they are kept for reuse unless the data changed under them.
     */
    private void removeChildren(boolean recycle) {
        // Walks backwards so child indexes stay valid during removal. Positions come from
        // mFirstPosition, which does not change here.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeViewInLayout(child);
            if (recycle) {
                recycle(mFirstPosition + i, child);
            }
        }
    }

    private View obtainView(int position) {
        ArrayDeque<View> queue = mRecycled.get(mAdapter.getItemViewType(position));
        // With no queued view of this type, the adapter gets null and creates a new view.
        View convertView = queue == null ? null : queue.poll();
        return mAdapter.getView(position, convertView, this);
    }

    private void recycle(int position, View view) {
        // Positions outside the adapter are dropped, because their view type cannot be looked up.
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        ArrayDeque<View> queue = mRecycled.get(type);
        if (queue == null) {
            queue = new ArrayDeque<>();
            mRecycled.put(type, queue);
        }
        queue.offer(view);
    }

    /**
     * Adds the view of the position with its left edge (atEnd) or right edge at the given x.
     */
    private View addAndLayoutChild(int position, boolean atEnd, int edge) {
        View child = obtainView(position);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends after the last child; 0 inserts before the first.
        addViewInLayout(child, atEnd ? -1 : 0, lp, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A fixed width is used as is; anything else lets the item take its natural width.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The height follows the item's layout params within the content height; the default
        // MATCH_PARENT fills it.
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height);
        child.measure(widthSpec, heightSpec);
        int childTop = getPaddingTop() + (height - child.getMeasuredHeight()) / 2;
        int width = child.getMeasuredWidth();
        // Placing an item of 60px before a child whose left is at 100 gives a left edge of 40.
        int childLeft = atEnd ? edge : edge - width;
        child.layout(childLeft, childTop, childLeft + width, childTop + child.getMeasuredHeight());
        return child;
    }

    /**
     * Drops children that left the view and adds the ones that came into it.
     */
    private void fill() {
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        // At least one child always stays, so positions remain known and scrolling has an anchor.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            View child = getChildAt(0);
            removeViewInLayout(child);
            // Recycled under the position it showed, and then the first position moves on.
            recycle(mFirstPosition, child);
            mFirstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            View child = getChildAt(getChildCount() - 1);
            removeViewInLayout(child);
            // After the removal, getChildCount() equals the removed child's old index, so
            // mFirstPosition + getChildCount() is its position.
            recycle(mFirstPosition + getChildCount(), child);
        }
        // Adds items after the last child while there is room on the right, up to the adapter's
        // end.
        while (getChildCount() > 0 && mFirstPosition + getChildCount() < mAdapter.getCount()
                && getChildAt(getChildCount() - 1).getRight() < end) {
            addAndLayoutChild(mFirstPosition + getChildCount(), true, getChildAt(getChildCount() - 1).getRight());
        }
        // Adds items before the first child while a gap shows on the left, down to position 0.
        while (getChildCount() > 0 && mFirstPosition > 0 && getChildAt(0).getLeft() > start) {
            mFirstPosition--;
            addAndLayoutChild(mFirstPosition, false, getChildAt(0).getLeft());
        }
    }

    private void offsetChildren(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
    }

    /**
     * Moves the content left by dx (right for a negative dx), stopping at both ends.
     *
     * @return whether the content moved
     */
    private boolean scrollByInternal(int dx) {
        if (mAdapter == null || getChildCount() == 0) {
            return false;
        }
        // Children move opposite to dx, and fill() then brings in the items uncovered by the move.
        offsetChildren(-dx);
        fill();
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        int correction = 0;
        // A gap at the start is closed by pulling the content back: a first left edge at 30 with
        // no padding gives a correction of -30.
        if (mFirstPosition == 0 && first.getLeft() > start) {
            correction = start - first.getLeft();
        } else if (mFirstPosition + getChildCount() == mAdapter.getCount() && last.getRight() < end) {
            correction = end - last.getRight();
            if (mFirstPosition == 0) {
                // Items narrower than the view stay at the left.
                correction = Math.min(correction, start - first.getLeft());
            }
        }
        if (correction != 0) {
            offsetChildren(correction);
            fill();
        }
        invalidate();
        // The net shift is correction - dx. For example dx 50 fully undone by a correction of 50
        // returns false, which ends a fling at an edge.
        return correction - dx != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children get the events as usual; the gesture detector sees them all for scrolling,
        // flinging and item taps.
        super.dispatchTouchEvent(ev);
        // Always returns true, so this view receives the whole gesture even when no child takes
        // the down event.
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posted fling frames from running after the view is detached.
        removeCallbacks(mFlingRunnable);
        super.onDetachedFromWindow();
    }
}
