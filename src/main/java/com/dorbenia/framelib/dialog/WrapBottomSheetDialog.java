/*
 * Reapplies the sheet settings in every onStart, so each show opens fully expanded again, even
 * after an earlier drag.
 */
package com.dorbenia.framelib.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.dorbenia.framelib.R;

/**
 * A BottomSheetDialog as tall as its content: the sheet opens fully expanded, skips the
 * half-open state, and its container is transparent so the content's own background (e.g.
 * rounded corners) shows.
 */
public class WrapBottomSheetDialog extends BottomSheetDialog {

    public WrapBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // design_bottom_sheet is the support library's sheet container; if it is not found, the
        // settings are skipped.
        View sheet = findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            // With the collapsed state skipped, dragging down hides the sheet instead of stopping
            // at the peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
