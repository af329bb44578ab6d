/*
 * Both constructors turn scrolling off straight after the parent constructor runs. This holds
 * whichever one the inflater or code calls, so touch never moves the page.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorbenia.framelib.view.ZNViewPager;

/**
 * A ViewPager whose pages change only from code (setCurrentItem): swiping is off.
 */
public class ViewPagerSlide extends ZNViewPager {

    public ViewPagerSlide(Context context) {
        super(context);
        setScrollEnable(false);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollEnable(false);
    }
}
