/*
 * Measures the grid at its full content height, so a scrolling parent does the scrolling rather
 * than the grid.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows (no scrolling of its own), for use inside scrolling parents
 * and pager pages; the GridView counterpart of MicListView.
 */
public class ZNGridView extends GridView {

    public ZNGridView(Context context) {
        super(context);
    }

    public ZNGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZNGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the other 30;
        // Integer.MAX_VALUE >> 2 is the largest that does, and AT_MOST with it lets every row be
        // laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
