/*
 * Arranges child views in rows from left to right, starting a new row when the next child does not
 * fit the inner width, like a flow of labels. Children carry FrameLayout.LayoutParams, so they
 * have margins and a gravity; the gravity sets where a child sits vertically within its row.
 * onMeasure runs the row-wrapping rule to find the widest row and the sum of row heights. onLayout
 * repeats that rule twice: once to record each row's height in mTempIntArray, then to place and
 * align each child. All three loops must wrap at the same children, or rows will not line up with
 * the measured size.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HorizontalLabelLayout extends ViewGroup {
    /**
     * Row heights from onLayout's first pass, indexed by row; kept between layouts and reused.
     */
    private int[] mTempIntArray;

    @Override
    public android.widget.FrameLayout.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        Log.d("devlog", "generateLayoutParams...");
        return new FrameLayout.LayoutParams(p);
    }
    
    @Override
    protected android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // FrameLayout.LayoutParams extends MarginLayoutParams, so this check keeps the
        // MarginLayoutParams casts in onMeasure and onLayout valid.
        return p instanceof FrameLayout.LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        Log.d("devlog", "specWidth: " + specWidth);
        Log.d("devlog", "specHeight: " + specHeight);

        // Inner width that rows must fit in; every wrap check compares against this.
        int myWidth = specWidth - getPaddingLeft() - getPaddingRight();

        int maxLineWidth = 0;

        // totalHeight = curLineHeight + totalHeight
        int usedHeight = 0;
        // current line used width
        int usedWidth = 0;
        // current line max height

        int curLineMaxHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used width and height are passed as 0, so each child is measured against the full
            // parent spec, not the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // childRequredWidth = childTotalWidth + childLeftMargin +
            // chilRightMargin
            int childRequredWidth = childWidth + params.leftMargin + params.rightMargin;
            int childRequredHeight = childHeight + params.topMargin + params.bottomMargin;
            
            Log.d("devlog", "childRequredHeight: " + childRequredHeight);

            // Wrap rule, shared with onLayout: with myWidth 100 and usedWidth 70, a child 25 wide
            // with margins 2 and 5 needs 32, giving 102. Without its right margin it needs 97,
            // which fits, so it stays on the row at width 27. A child wider than an empty row also
            // stays, because usedWidth is 0.
            int lineWillUsed = usedWidth + childRequredWidth;
            // 将要使用的空间已经超过了总空间
            if (lineWillUsed > myWidth) {
                // 如果再减去 child 的最右 margin 还是会超过总空间，且本行已有 child
                if (lineWillUsed - params.rightMargin > myWidth && usedWidth > 0) {
                    // 进入另外一行
                    maxLineWidth = Math.max(maxLineWidth, usedWidth);
                    usedHeight += curLineMaxHeight;
                    curLineMaxHeight = 0;
                    usedWidth = 0;
                } else {
                    // 不换行，将最后的 margin 去掉然后计算
                    childRequredWidth -= params.rightMargin;
                }
            }
            usedWidth += childRequredWidth;
            curLineMaxHeight = Math.max(curLineMaxHeight, childRequredHeight);
        }
        // The last row never wraps inside the loop, so its width is folded in here.
        maxLineWidth = Math.max(maxLineWidth, usedWidth);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // The last row's height is still in curLineMaxHeight and is added here along with the
        // padding.
        int maxHeight = Math.max(usedHeight + curLineMaxHeight + paddingHeight,
                getSuggestedMinimumHeight());
        int maxWidth = maxLineWidth + paddingWidth;
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        Log.d("devlog", "maxWidth: " + maxWidth);
        Log.d("devlog", "maxHeight: " + maxHeight);
        // resolveSize keeps the wanted size within the limits set by each MeasureSpec mode.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int myWidth = r - l - getPaddingLeft() - getPaddingRight();

        // totalHeight = curLineHeight + totalHeight
        int usedHeight = 0;
        // current line used width

        int usedWidth = 0;
        // current line max height
        int curLineMaxHeight = 0;

        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int childLeft = 0;
        int childTop = 0;
        int line = 0;

        // Rows never outnumber children, so an array of child count always holds every row. A
        // large enough array is reused and zeroed rather than reallocated.
        if ((mTempIntArray == null && count > 0)
                || (mTempIntArray != null && mTempIntArray.length < count)) {
            mTempIntArray = new int[count];
        } else if (mTempIntArray != null) {
            for (int i = 0; i < mTempIntArray.length; i++) {
                mTempIntArray[i] = 0;
            }
        }
        // first pass: record the max height of every line
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int childRequredWidth = childWidth + params.leftMargin + params.rightMargin;
                int childRequredHeight = childHeight + params.topMargin + params.bottomMargin;

                Log.d("devlog1", "childRequredWidth " + childRequredWidth);
                Log.d("devlog1", "parentWidth " + myWidth);
                Log.d("devlog1", "curLineWidth " + usedWidth);

                int lineWillUsed = usedWidth + childRequredWidth;
                // 将要使用的空间已经超过了总空间
                if (lineWillUsed > myWidth) {
                    // 如果再减去 child 的最右 margin 还是会超过总空间，且本行已有 child
                    if (lineWillUsed - params.rightMargin > myWidth && usedWidth > 0) {
                        // 进入另外一行
                        mTempIntArray[line] = curLineMaxHeight;
                        Log.d("devlog1", "index " + line + " curLineMaxHeight " + curLineMaxHeight);
                        // 换行
                        line++;
                        curLineMaxHeight = 0;
                        usedWidth = 0;
                    } else {
                        // 不换行，将最后的 margin 去掉然后计算
                        Log.d("devlog1", "最后一个 " + i);
                        childRequredWidth -= params.rightMargin;
                    }
                }
                Log.d("devlog1", "现在是 " + i);
                usedWidth += childRequredWidth;
                curLineMaxHeight = Math.max(curLineMaxHeight, childRequredHeight);
            }
            // Stores the final row's height once the last index is reached, even when that child
            // is GONE.
            if (i == count - 1) {
                mTempIntArray[line] = curLineMaxHeight;
                Log.d("devlog1", "index " + line + " curLineMaxHeight " + curLineMaxHeight);
            }
        }

        // Reset so the placing pass starts again at row 0 and walks the rows in the same order as
        // the first pass.
        usedWidth = 0;
        curLineMaxHeight = 0;
        line = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int childRequredWidth = childWidth + params.leftMargin + params.rightMargin;
            int childRequredHeight = childHeight + params.topMargin + params.bottomMargin;

            int lineWillUsed = usedWidth + childRequredWidth;
            // 将要使用的空间已经超过了总空间
            if (lineWillUsed > myWidth) {
                // 如果再减去 child 的最右 margin 还是会超过总空间，且本行已有 child
                if (lineWillUsed - params.rightMargin > myWidth && usedWidth > 0) {
                    // 进入另外一行
                    usedHeight += curLineMaxHeight;
                    // 换行
                    line++;
                    curLineMaxHeight = 0;
                    usedWidth = 0;
                } else {
                    // 不换行，将最后的 margin 去掉然后计算
                    childRequredWidth -= params.rightMargin;
                }
            }
            // The left margin is added here. The right margin is only counted in usedWidth, so it
            // spaces out the next child.
            childLeft = parentLeft + usedWidth + params.leftMargin;
            childTop = parentTop + usedHeight + params.topMargin;

            usedWidth += childRequredWidth;
            curLineMaxHeight = Math.max(curLineMaxHeight, childRequredHeight);

            if (params instanceof FrameLayout.LayoutParams) {
                int gravity = ((FrameLayout.LayoutParams) params).gravity;
                // An unset FrameLayout gravity is -1. It is treated as centered vertically, the
                // same as generateDefaultLayoutParams.
                if (gravity == -1) {
                    gravity = Gravity.CENTER_VERTICAL;
                }

                // Aligns within the row height from the first pass. For a row 40 high and a child
                // needing 30, CENTER_VERTICAL moves it down 5 and BOTTOM moves it down 10. TOP and
                // other values leave it at the row's top plus its top margin.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        childTop += (mTempIntArray[line] - childRequredHeight) / 2;
                        break;
                    case Gravity.BOTTOM:
                        childTop += mTempIntArray[line] - childRequredHeight;
                        break;
                }
            }
            // Bounds use the measured size without margins, because childLeft and childTop already
            // include the leading margins.
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    protected HorizontalLabelLayout() {
        super(null);
    }

    /**
     * The constructor that layout inflation calls with the XML attributes.
     */
    public HorizontalLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
