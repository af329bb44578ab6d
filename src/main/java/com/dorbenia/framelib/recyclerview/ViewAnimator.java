/*
 * Holds one counter, lastAnimatedPosition, shared by all rows of one adapter.
 * animateViewIfNecessary compares each bound position to it. It then either plays the given
 * animators together for DURATION milliseconds, or puts the view back to full alpha and no
 * translation.
 */
package com.dorbenia.framelib.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Runs the appear animation of a row the first time its adapter position is shown, so rows
 * animate while the list grows downwards but not when scrolled back to.
 */
class ViewAnimator {
    private static final int DURATION = 300;
    private int lastAnimatedPosition = -1;

    void animateViewIfNecessary(int position, View view, Animator[] animators) {
        // After rows 0 to 9 have animated, binding 3 again only resets the view, while 10 animates
        // and becomes the new mark.
        if (position <= lastAnimatedPosition) {
            reset(view);
            return;
        }
        lastAnimatedPosition = position;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(DURATION);
        set.start();
    }

    /**
     * Only alpha and translationY are restored, the two properties the shown animators change.
     */
    void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationY(0f);
    }
}
