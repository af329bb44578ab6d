/*
 * Shows a two-button alert dialog built from dialog_add_product and passes each button tap to a
 * caller-supplied ReceiveClickListener. The constructor inflates the layout and wires both
 * buttons, so the listener can be set any time before a tap.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class AddProductDialog extends Dialog implements View.OnClickListener {

    public ReceiveClickListener receiveClickListener;
    private TextView expenseTv, shareTv;

    public AddProductDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }

    public AddProductDialog(Context context, int themeResId) {
        super(context, themeResId);
        // initView looks the buttons up by id, so the content view has to be in place first.
        super.setContentView(R.layout.dialog_add_product);
        initView(context);
    }

    private void initView(Context context) {
        expenseTv = (TextView) findViewById(R.id.cancel_tv);
        shareTv = (TextView) findViewById(R.id.sure_tv);
        expenseTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // cancel_tv goes to expeseClick and sure_tv goes to shareClick. Neither tap dismisses the
        // dialog, and with no listener set a tap does nothing.
        if (v.getId() == R.id.cancel_tv) {
            if (receiveClickListener != null) {
                receiveClickListener.expeseClick();
            }
        } else if (v.getId() == R.id.sure_tv) {
            if (receiveClickListener != null) {
                receiveClickListener.shareClick();
            }
        }
    }

    public void setReceiveClickListener(ReceiveClickListener listener) {
        this.receiveClickListener = listener;
    }

    public interface ReceiveClickListener {
        void expeseClick();
        void shareClick();

    }
}
