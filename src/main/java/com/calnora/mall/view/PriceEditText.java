/*
 * An EditText that acts as its own price input filter. It rejects a decimal point typed at the
 * very start and drops every insertion once TextUtil.getDotBehind gives two or more characters for
 * the existing text.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.dorbenia.framelib.utlis.TextUtil;

public class PriceEditText extends AppCompatEditText implements android.text.InputFilter {

    protected PriceEditText() {
        super(null);
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This replaces any filters set in the layout. It runs only on inflation, so instances
        // built in code get no filter.
        setFilters(new InputFilter[]{this});
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dstart == 0 && source.equals(".")) {
            // An empty result drops the typed text. Deletions pass an empty source, so they still
            // go through.
            return "";
        }

        String dText = dest.toString();
        if (!TextUtil.isEmpty(dText)) {
            String str = TextUtil.getDotBehind(dText);
            if (!TextUtil.isEmpty(str) && str.length() >= 2) {
                return "";
            }
        }
        return source;
    }
}
