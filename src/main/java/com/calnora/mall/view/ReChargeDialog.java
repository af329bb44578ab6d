/*
 * Reuses PayMethodDialog's layout and callback, hides the balance row and turns the parent's
 * string pay type into an int for the recharge caller.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.calnora.mall.dialog.PayMethodDialog;
import com.srt.shangrentong.R;

/**
 * The pay-channel picker of the recharge page: PayMethodDialog without the balance channel (a
 * recharge tops the balance up). The chosen channel comes back as 11 (WeChat) or 13 (Alipay),
 * and the dialog closes.
 */
public class ReChargeDialog extends PayMethodDialog {

    public ReChargeDialog(Context context) {
        super(context);
        findViewById(R.id.rl_blances).setVisibility(View.GONE);
        // Starts with 13 checked; passing any type other than 11 or 13 later leaves all three
        // boxes unchecked.
        setVisibility(13);
    }

    /**
     * Checks the channel of the given type (11 WeChat, 13 Alipay), the one chosen before.
     */
    public void setVisibility(int type) {
        ((CheckBox) findViewById(R.id.checkBlance)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkWx)).setChecked(type == 11);
        ((CheckBox) findViewById(R.id.checkAlipay)).setChecked(type == 13);
    }

    public void setLinstener(OnClickLinstener linstener) {
        // Wraps the caller's listener: the parent's string pay type is parsed with
        // Integer.parseInt, and the dialog is dismissed after every choice, even when the listener
        // is null.
        setLinstener((PayMethodDialog.OnClickLinstener) payType -> {
            if (linstener != null) {
                linstener.confirmPay(Integer.parseInt(payType));
            }
            dismiss();
        });
    }

    public interface OnClickLinstener {
        void confirmPay(int type);
    }
}
