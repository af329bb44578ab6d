/*
 * Bottom-anchored, full-width dialog around a PasswordView that reports how password entry ended.
 * When input finishes, the typed password goes to the refresh listener. The cancel image and the
 * forget text each call their own listener. All three paths dismiss the dialog whether or not a
 * listener is set.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.srt.shangrentong.R;
import com.calnora.mall.view.PasswordView;

public class PayPasswordDialog extends Dialog {
    private Context context;
    private PasswordView pwdView;
    private onRefreshUIListener mRefreshUIListener;
    private onCancelPayListener mCancelPayListener;
    private onForgetThePasswordListener moOForgetThePasswordListener;

    public PayPasswordDialog(Context context) {
        super(context, R.style.DirectPurchaseDialogStyle);
        setContentView(R.layout.dialog_pay_password);
        this.context = context;
        setView();
        addListener();
    }

    private void setView() {
        pwdView = (PasswordView) findViewById(R.id.pwd_view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        View decorView = dialogWindow.getDecorView();
        // The decor padding is cleared and the width set to MATCH_PARENT so the content spans the
        // screen edge to edge at the bottom.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    private void addListener() {
        // The password is read from PasswordView before dismiss runs and is passed on as its
        // string.
        pwdView.setOnFinishInput(() -> {
            if (null != mRefreshUIListener) {
                mRefreshUIListener.onRefresh(pwdView.getStrPassword());
            }
            dismiss();
        });
        pwdView.getCancelImageView().setOnClickListener(view -> {
            if (null != mCancelPayListener) {
                mCancelPayListener.onCancelPay();
            }
            dismiss();
        });
        pwdView.getForgetTextView().setOnClickListener(view -> {
            if (null != moOForgetThePasswordListener) {
                moOForgetThePasswordListener.onForgetThePassword();
            }
            dismiss();
        });
    }

    /**
     * Listeners are read when the callback fires, so they can be set any time after construction.
     * Passing null stops the callback but not the dismiss.
     */
    public void setRefreshUI(onRefreshUIListener listener) {
        this.mRefreshUIListener = listener;
    }

    public void setForgetThePassword(onForgetThePasswordListener listener) {
        this.moOForgetThePasswordListener = listener;
    }

    public interface onRefreshUIListener {
        void onRefresh(String password);
    }

    public interface onForgetThePasswordListener {
        void onForgetThePassword();
    }

    public interface onCancelPayListener {
        void onCancelPay();
    }
}
