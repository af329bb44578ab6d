/*
 * Lays out, in code, an icon over a single-line label. The label's colour comes from a
 * ColorStateList that picks colorAccent in the selected state and framelib_tab_text otherwise. The
 * setters only restyle these two children, so how the icon looks when selected depends wholly on
 * the drawable passed to setIcon.
 */
package com.dorbenia.framelib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.utlis.ValuesUtil;

/**
 * Custom TabLayout tab: an icon above a label. TabLayout marks the selected tab's views as
 * selected, so a selector drawable and the label color follow the selection.
 */
public class MainTabItem extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // The state_selected row must come before the empty state set, because a ColorStateList
        // uses the first row that matches and the empty set matches every state.
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{ValuesUtil.getColorResources(context, R.color.colorAccent),
                        ValuesUtil.getColorResources(context, R.color.framelib_tab_text)}));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 2 dp gap between icon and label, e.g. 6 px at density 3.0.
        textParams.topMargin = (int) (2 * context.getResources().getDisplayMetrics().density);
        addView(textView, textParams);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * @param selectorDrawableRes a drawable, normally a selector with a state_selected item
     */
    public void setIcon(int selectorDrawableRes) {
        iconView.setImageResource(selectorDrawableRes);
    }

    /**
     * Replaces the icon's WRAP_CONTENT size with explicit pixel values. The cast holds because the
     * constructor added iconView with LinearLayout.LayoutParams, and setLayoutParams is what
     * requests the new layout.
     */
    public void setIcoSize(int width, int height) {
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        iconView.setLayoutParams(lp);
    }

    /**
     * @param size in sp
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
