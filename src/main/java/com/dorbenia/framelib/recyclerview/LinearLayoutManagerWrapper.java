/*
 * Linear layout manager that catches an IndexOutOfBoundsException thrown during a layout pass,
 * logs it through ZLog and drops that pass, and switches off predictive item animations.
 */
package com.dorbenia.framelib.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorbenia.framelib.utlis.ZLog;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash, which comes
 * when the data changes between a notify call and the next layout.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught the rest of this layout pass is skipped; the next
            // layout request starts again from the current data.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ZLog.d("LinearLayoutManagerWrapper", e.toString());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView runs no pre-layout pass for item animations, so
        // onLayoutChildren is called only with current positions.
        return false;
    }
}
