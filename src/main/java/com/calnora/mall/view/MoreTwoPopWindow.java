/*
 * An edit/delete menu popup built from popupwindow_two_add and sized from the x193 and x212
 * dimensions. Tapping tv_edit_more calls onEidt, and tapping tv_delete_more calls onDelete, on
 * whatever listener setLinstener stored. showPopupWindow toggles it, opening it under an anchor or
 * dismissing it if it is already shown.
 */
package com.calnora.mall.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.ValuesUtil;

public class MoreTwoPopWindow extends PopupWindow {

    public interface OnClickLinstener {
        void onDelete();

        void onEidt();
    }

    private OnClickLinstener linstener;

    @SuppressLint("InflateParams")
    public MoreTwoPopWindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_two_add, null);
        this.setContentView(view);
        this.setWidth((int) ValuesUtil.getDimensResources(context, com.dorbenia.framelib.R.dimen.x193));
        this.setHeight((int) ValuesUtil.getDimensResources(context, com.dorbenia.framelib.R.dimen.x212));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // The transparent background lets outside touches dismiss the menu without drawing a
        // backdrop.
        this.setBackgroundDrawable(new ColorDrawable(0));

        this.setAnimationStyle(R.style.AnimationPreview);
        view.findViewById(R.id.tv_edit_more).setOnClickListener(v -> {
            // The null check means taps made before a listener is set do nothing instead of
            // crashing.
            if (null != linstener) {
                linstener.onEidt();
            }
        });
        view.findViewById(R.id.tv_delete_more).setOnClickListener(v -> {
            if (null != linstener) {
                linstener.onDelete();
            }
        });
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // The offsets place the menu 60 px left of and 15 px below the anchor's bottom-left
            // corner; a second call while it is showing closes it.
            this.showAsDropDown(view, -60, 15);
        } else {
            this.dismiss();
        }
    }

    public void setLinstener(OnClickLinstener linstener) {
        this.linstener = linstener;
    }

}
