/*
 * Subclass of AnimatorAdapter whose extra animator moves each newly shown row up from half the
 * RecyclerView's measured height to its place while the base fade runs.
 */
package com.dorbenia.framelib.recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wraps an adapter so that new rows slide in from the bottom half of the list while fading in.
 */
public class SlideInBottomAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public SlideInBottomAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    Animator[] getAnimators(View view) {
        // The shift is half the height: a 1600 px list gives 800. It is read on every bind, and
        // before the list is measured it is 0, so rows only fade.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", mRecyclerView.getMeasuredHeight() >> 1, 0)};
    }
}
