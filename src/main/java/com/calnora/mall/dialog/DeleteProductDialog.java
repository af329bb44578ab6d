/*
 * Asks the user to confirm a product deletion with a centered, untitled message over
 * TwoBtnDialog's two buttons. After the parent's onClick runs, either button simply dismisses the
 * dialog.
 */
package com.calnora.mall.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.srt.shangrentong.R;

public class DeleteProductDialog extends TwoBtnDialog {
    public DeleteProductDialog(Context context) {
        super(context);
        noTitle();
        contentView.setText("是否确定删除商品");
        contentView.setGravity(Gravity.CENTER);
        btn1.setText("取消");
        btn2.setText("确定");
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_1) {
            dismiss();
        } else if (v.getId() == R.id.btn_2) {
            dismiss();
        }
    }
}
