/*
 * A ListView that measures to the full height of all its rows instead of scrolling, so it can sit
 * inside another scrolling container.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MicListView extends ListView {

    public MicListView(Context context) {
        super(context);
    }

    public MicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two to
        // fit. AT_MOST with this huge bound lets the list take its whole content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
