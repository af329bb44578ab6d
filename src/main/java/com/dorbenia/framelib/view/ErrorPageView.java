/*
 * Error page view that extends the app's NormalErrorPage, plus a static helper that shows an error
 * inside a ViewStub. showInStub inflates the stub once and keeps the result in the stub's tag. It
 * then fills the page in one of two ways. A NormalErrorPage is filled through its setters. Any
 * other layout is searched depth-first for a TextView and an ImageView.
 */
package com.dorbenia.framelib.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnora.mall.view.NormalErrorPage;
import com.dorbenia.framelib.R;

/**
 * The full-screen error/empty page of the framework: the app's NormalErrorPage (image, message,
 * retry button). EmptyLayout puts one above its content; showInStub fills a layout's error
 * ViewStub with one.
 */
public class ErrorPageView extends NormalErrorPage {

    public ErrorPageView(Context context) {
        super(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates stub on first use (with framelib_error_stub, an ErrorPageView, when the stub names
     * no layout), sets msg and the image imgRes, and shows it.
     *
     * @return the inflated error view, to hide later
     */
    public static View showInStub(ViewStub stub, String msg, int imgRes) {
        // ViewStub.inflate works only once, since the stub leaves the hierarchy; the tag keeps the
        // first inflated view so later calls reuse it.
        View view = (View) stub.getTag(R.id.framelib_error_page);
        if (view == null) {
            // 0 means the stub's XML named no layout.
            if (stub.getLayoutResource() == 0) {
                stub.setLayoutResource(R.layout.framelib_error_stub);
            }
            view = stub.inflate();
            stub.setTag(R.id.framelib_error_page, view);
        }
        if (view instanceof NormalErrorPage) {
            NormalErrorPage page = (NormalErrorPage) view;
            page.setErrorType(1);
            page.setErrorText(msg);
            // imgRes 0 keeps whatever image the page already shows.
            if (imgRes != 0) {
                page.setErrorImg(ContextCompat.getDrawable(view.getContext(), imgRes));
            }
        } else {
            // A layout of the app's own: its first TextView and ImageView take the message and image.
            TextView text = find(view, TextView.class);
            // Button and EditText are TextViews too, so whichever of them comes first in the tree
            // takes the message.
            if (text != null) {
                text.setText(msg);
            }
            ImageView image = find(view, ImageView.class);
            if (image != null && imgRes != 0) {
                image.setImageResource(imgRes);
            }
        }
        // Set on every call because the caller may have hidden the view returned earlier.
        view.setVisibility(VISIBLE);
        return view;
    }

    /**
     * Pre-order depth-first search: the view itself first, then each child subtree in index order;
     * null when nothing matches.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
