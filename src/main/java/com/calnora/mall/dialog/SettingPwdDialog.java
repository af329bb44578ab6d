/*
 * Alert-themed dialog from dialog_setting_paypwd with a single sure_tv button. Its tap is
 * forwarded to ReceiveClickListener.shareClick, and the dialog does not dismiss itself.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class SettingPwdDialog extends Dialog implements View.OnClickListener {

    public ReceiveClickListener receiveClickListener;
    private TextView shareTv;

    public SettingPwdDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }

    public SettingPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout has to be set before initView looks up sure_tv.
        super.setContentView(R.layout.dialog_setting_paypwd);
        initView(context);
    }

    private void initView(Context context) {
        shareTv = (TextView) findViewById(R.id.sure_tv);
        shareTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only sure_tv is registered, so this switch has a single case. With no listener set, the
        // tap is ignored.
        switch (view.getId()){
            case R.id.sure_tv:
                if (receiveClickListener != null) {
                    receiveClickListener.shareClick();
                }
                break;
        }
    }

    public void setReceiveClickListener(ReceiveClickListener listener) {
        this.receiveClickListener = listener;
    }

    public interface ReceiveClickListener {
        void shareClick();
    }
}
