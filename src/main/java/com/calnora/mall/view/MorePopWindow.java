/*
 * A drop-down popup built from popupwindow_add. The constructor configures it and wires a click
 * anywhere on its content to the listener's confirmPay. showPopupWindow toggles it open under an
 * anchor or closed.
 */
package com.calnora.mall.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.srt.shangrentong.R;

public class MorePopWindow extends PopupWindow {

    public interface OnClickLinstener {
        void confirmPay();
    }

    private OnClickLinstener linstener;

    @SuppressLint("InflateParams")
    public MorePopWindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_add, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A fully transparent background lets outside touches dismiss the popup on older Android
        // releases without drawing anything.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.AnimationPreview);
        view.setOnClickListener(v -> {
            // Clicks made before setLinstener is called are ignored rather than crashing.
            if (null != linstener) {
                linstener.confirmPay();
            }
        });
    }

    public void showPopupWindow(View view) {
        // Calling this again while the popup is open dismisses it. The offsets shift it 60 px left
        // and 15 px down from the anchor's bottom-left corner.
        if (!this.isShowing()) {
            this.showAsDropDown(view, -60, 15);
        } else {
            this.dismiss();
        }
    }

    public void setLinstener(OnClickLinstener linstener) {
        this.linstener = linstener;
    }

}
