/*
 * Single-message dialog with a submit button and a close view, each forwarding to an optional
 * ReceiveClickListener. Neither one dismisses the dialog, so it stays open until the listener
 * closes it.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class WithDrawDialog extends Dialog {

    private TextView tv_content;
    public ReceiveClickListener receiveClickListener;

    public WithDrawDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }
    public WithDrawDialog(Context context, int style) {
        super(context, style);
        super.setContentView(R.layout.withdrww_dialog);
        initView(context);
        // Only touches outside the dialog are blocked; the back key can still cancel it under
        // Dialog's default cancelable setting.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the message shown in tv_content.
     */
    public void setData(String content){
        tv_content.setText(content);
    }

    private void initView(Context context) {
        tv_content = findViewById(R.id.tv_content);
        // Nothing happens on tap when no listener is set.
        findViewById(R.id.btn_submit).setOnClickListener((view)->{
            if(null != receiveClickListener){
                receiveClickListener.onDisClick();
            }
        });

        findViewById(R.id.close).setOnClickListener((view) -> {
            if(null != receiveClickListener){
                receiveClickListener.onClose();
            }
        });
    }

    public interface ReceiveClickListener {
        void onDisClick();
        void onClose();
    }

    public void setReceiveClickListener(ReceiveClickListener listener){
        this.receiveClickListener = listener;
    }
}
