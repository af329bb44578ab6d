/*
 * Overrides only the fling target of LinearSnapHelper. The snap view and the scroll distance still
 * come from the base class, so a fling lands on a neighbour of the centred item.
 */
package com.calnora.mall.view;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the item nearest the centre to the centre when a scroll ends, and moves a fling on by one
 * item at most, like a ViewPager. Meant for ScaleLayoutManager.
 */
public class CenterSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View centerView = findSnapView(layoutManager);
        if (centerView == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(centerView);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        // A positive velocity scrolls towards the end of the list.
        int target = velocity > 0 ? position + 1 : position - 1;
        // Clamped to the list, so a forward fling on the last of 5 items stays at 4. A zero
        // velocity counts as going back.
        return Math.max(0, Math.min(target, layoutManager.getItemCount() - 1));
    }
}
