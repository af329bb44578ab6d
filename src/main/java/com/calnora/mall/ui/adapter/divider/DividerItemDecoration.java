/*
 * Draws dividers between RecyclerView children using the theme's listDivider drawable and reserves
 * room for them through item offsets. The constructor reads the drawable and checks the
 * orientation. onDraw then sends each frame to the vertical or horizontal drawing routine.
 * getItemOffsets adds the divider's intrinsic height below each item in vertical mode, or its
 * intrinsic width to the right in horizontal mode. setOffset indents only the left edge of
 * vertical dividers and returns this, so it can be chained after the constructor.
 */
package com.calnora.mall.ui.adapter.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * In vertical mode, a child whose layout position is below this value gets no divider.
     */
    private int startDrawPostion;
    /**
     * divider默认样式的属性集合
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * 列表方向
     */
    private int mOrientation;

    /**
     * divider图片
     */
    private Drawable mDivider;
    private int offset;

    public DividerItemDecoration(Context context, int orientation) {
        // 获得divider图片，用于绘制
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Index 0 is the single entry of ATTRS, so this is the theme's listDivider drawable.
        mDivider = a.getDrawable(0);
        // Recycling must come after getDrawable, because the TypedArray cannot be read once it is
        // returned to the pool.
        a.recycle();
        // 设置方向
        setOrientation(orientation);
    }

    /**
     * 设置分割线的左侧偏移宽度
     */
    public DividerItemDecoration setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    // 设置列表方向
    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, so mOrientation only
        // ever holds one of them.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    // 绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    // 绘制垂直型列表的分割线
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            // 线性布局的最后一项不绘制分割线
            if (i == childCount - 1 &&
                    parent.getLayoutManager() instanceof LinearLayoutManager) {
                // Returning at the last attached child skips its divider, but getItemOffsets still
                // reserves the gap below that item. The check is against the last visible child,
                // not the last adapter item.
                return;
            }

            final View child = parent.getChildAt(i);
            RecyclerView rv = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            if (params.getViewLayoutPosition() >= startDrawPostion) {
                // The divider starts below the child's bottom margin. For example, with a bottom
                // of 200, a margin of 8 and an intrinsic height of 2, it spans 208 to 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                // Only the left edge takes the offset; the right edge stays at the parent's inner
                // padding.
                mDivider.setBounds(left + offset, top, right, bottom);
                mDivider.draw(c);
            }


        }
    }

    // 绘制水平列表的分割线
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The divider starts right after the child's right margin and spans the parent's full
            // inner height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Without these offsets, the drawn dividers would overlap the next item instead of
            // sitting in a gap.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
