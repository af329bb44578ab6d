/*
 * Draws page dots on a Canvas, sized from a density-scaled radius and gap. bindWithViewPager adds
 * a page listener that moves the highlight. setCellCount sets how many dots there are. drawaLater
 * measures and draws again on a later pass. Drawing reads only mCellCount and mCurrent.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots for a ViewPager: one dot per cell, the current page's dot in the main colour.
 * Call setCellCount, bindWithViewPager and then drawaLater.
 */
public class BannerIndicatorView extends View {
    private static final int COLOR_SELECTED = 0xFFFF6908;
    private static final int COLOR_NORMAL = 0xFFD8D8D8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 3dp radius and an 8dp gap, turned into pixels in the constructor. At density 2 the radius
     * is 6px and the gap is 16px.
     */
    private final float mRadius;
    private final float mSpace;
    private int mCellCount;
    private int mCurrent;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpace = 8 * density;
    }

    public void setCellCount(int cellCount) {
        this.mCellCount = cellCount;
        // Keeps the highlight in range: shrinking from 5 cells to 3 with dot 4 selected falls back
        // to dot 0.
        if (mCurrent >= cellCount) {
            mCurrent = 0;
        }
    }

    public void bindWithViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so it no longer moves these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        // Starts on the pager's current page instead of waiting for the first page change.
        mCurrent = viewPager.getCurrentItem();
    }

    /**
     * Sizes and draws the dots again after the cell count or the pager changed. A single page
     * shows no dot.
     */
    public void drawaLater() {
        // INVISIBLE keeps the view's space, so the views around it don't shift when only one page
        // is left.
        setVisibility(mCellCount > 1 ? VISIBLE : INVISIBLE);
        // Posted to the view's queue, so the relayout runs after the caller returns rather than
        // inside it.
        post(() -> {
            requestLayout();
            invalidate();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All diameters plus the gaps between them: 4 cells at density 2 give 4*12 + 3*16 = 96px
        // plus padding. max() keeps zero cells from producing a negative gap.
        int width = (int) (mCellCount * 2 * mRadius + Math.max(0, mCellCount - 1) * mSpace)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCellCount <= 0) {
            return;
        }
        // The dots are centred in the view.
        float total = mCellCount * 2 * mRadius + (mCellCount - 1) * mSpace;
        // x is the centre of the first dot: left padding, plus half the unused width, plus one
        // radius.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCellCount; i++) {
            mPaint.setColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mRadius, mPaint);
            // Steps one diameter plus one gap to the next centre.
            x += 2 * mRadius + mSpace;
        }
    }
}
