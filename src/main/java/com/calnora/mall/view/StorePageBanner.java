/*
 * Stacks a ViewPager of Fresco images under a page-count label inside one frame. refreshBanner
 * copies the urls, gives the pager a fresh adapter over that list and starts or stops the
 * auto-play runnable. The page listener keeps the label current, and the attach and detach
 * callbacks restart and stop the runnable with the window. The adapter reads mUrls directly, so
 * the list is changed only together with setting a new adapter.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image pager for product pictures, with a "current/total" label in the bottom-right corner.
 */
public class StorePageBanner extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager mViewPager;
    private final TextView mIndicatorText;
    /**
     * Copied from the caller's list, so later changes to that list do not reach the pager.
     */
    private final List<String> mUrls = new ArrayList<>();
    private boolean mAutoPlay;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && mUrls.size() > 1) {
                // Wraps to the first page: with 5 urls, page 4 moves to (4 + 1) % 5 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.size());
                // Reschedules itself; the chain stops once auto play is off or there are fewer
                // than two urls.
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public StorePageBanner(Context context) {
        this(context, null);
    }

    public StorePageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorText = new TextView(context);
        mIndicatorText.setTextColor(0xFFFFFFFF);
        mIndicatorText.setTextSize(12);
        int padH = (int) (8 * density);
        int padV = (int) (2 * density);
        mIndicatorText.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(10 * density);
        mIndicatorText.setBackground(bg);
        mIndicatorText.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        // 12 dp in from the bottom-right corner.
        lp.rightMargin = lp.bottomMargin = (int) (12 * density);
        addView(mIndicatorText, lp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Shows the given image urls from the first one; autoPlay turns to the next page every three
     * seconds.
     */
    public void refreshBanner(List<String> urls, boolean autoPlay) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        // A new adapter each time, so the pager drops its old pages and starts again at the first.
        mViewPager.setAdapter(new ImageAdapter());
        // Set directly for the first page rather than left to the page listener; with no urls the
        // text reads 1/0 but stays hidden.
        updateIndicator(0);
        this.mAutoPlay = autoPlay;
        // Cancels a pending task first, so repeated refreshes never run two chains that turn pages
        // twice as fast.
        removeCallbacks(mAutoPlayTask);
        if (autoPlay) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    private void updateIndicator(int position) {
        mIndicatorText.setVisibility(mUrls.size() > 1 ? VISIBLE : GONE);
        mIndicatorText.setText((position + 1) + "/" + mUrls.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            // Restarts the chain that the detach callback removed; removing it first avoids a
            // duplicate.
            removeCallbacks(mAutoPlayTask);
            postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops page turns while the banner is off the window, so no posted task keeps running for
        // a detached view.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the image view itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            // A new image view is made for each page the pager creates; destroyItem removes it
            // again.
            imageView.setImageURI(mUrls.get(position));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
