/*
 * Wraps a single XML-declared content child and overlays a full-size error page and loading view,
 * switching between them by visibility. The overlays are built in the constructor but attached
 * only in onFinishInflate, which also captures the content child, so the layout must be inflated
 * from XML before setShowLoading or setStatus run. setStatus maps a Status onto that switch, and
 * setBelow pushes the layout under another view once that view's height is known.
 */
package com.dorbenia.framelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorbenia.framelib.R;

public class EmptyLayout extends RelativeLayout {
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Exactly one child is required; it becomes contentView at index 0, and the loading view,
        // added last, draws above the error page.
        if (getChildCount() != 1) {
            throw new IllegalAccessError("child count only one");
        }
        contentView = getChildAt(0);
        addView(errorLayout);
        addView(loadingLayout);
        setShowLoading(false);
    }

    private View contentView;
    private LoadingView loadingLayout;
    private ErrorPageView errorLayout;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        loadingLayout = new LoadingView(getContext());
        loadingLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingLayout.setBackgroundResource(R.color.color_loading_bg);

        errorLayout = new ErrorPageView(getContext());
        errorLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorLayout.setBackgroundResource(R.color.color_error_bg);
    }

    /**
     * The error page is hidden in both branches; for example, true leaves only the loading view
     * visible, while false leaves only the content visible.
     */
    public void setShowLoading(boolean isLoading) {
        if (isLoading) {
            errorLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public static enum Status {
        /**
         * 没有数据
         */
        NO_DATA,
        // 加载正常
        NORMAL,
        // 加载中
        LOADING,
        // 没有网络
        NO_NETWORK
    }

    private Status status = Status.NORMAL;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        if (status == Status.NORMAL) {
            setShowLoading(false);
        } else if (status == Status.LOADING) {
            setShowLoading(true);
        } else if (status == Status.NO_DATA) {

        }
    }

    public void setBelow(int resId) {
        // The id is looked up only within this layout's own subtree.
        setBelow(findViewById(resId));
    }

    public void setBelow(final View view) {
        // Posting defers the read until the view has been laid out, so getHeight returns its
        // measured height rather than zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = view.getHeight();
                // The cast needs the parent to supply RelativeLayout params, so this layout must
                // sit inside a RelativeLayout.
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.topMargin = height;
                setLayoutParams(layoutParams);
                view.removeCallbacks(this);
            }
        });
    }
}
