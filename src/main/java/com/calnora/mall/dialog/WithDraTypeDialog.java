/*
 * Bottom-anchored, full-width sheet for picking a withdrawal channel. Tapping one of three rows
 * records a numeric pay type and shows only that row's check image. It then reports the type
 * through confirmPay and closes the dialog. The close icon only closes the dialog. payType
 * persists across shows, but each row tap sets it anew before reporting.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.srt.shangrentong.R;

public class WithDraTypeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView close;
    private RelativeLayout rlAli;
    private ImageView imvAli;
    private RelativeLayout rlWx;
    private ImageView imvWx;
    private RelativeLayout rlBalance;
    private ImageView imvBalance;
    /**
     * Codes as set in onClick: rl_balance gives 10, rl_wx gives 11 and rl_ali gives 13.
     */
    private int payType=10;//默认余额提现
    private OnClickLinstener linstener;


    public WithDraTypeDialog(Context context) {
        super(context, R.style.DirectPurchaseDialogStyle);
        setContentView(R.layout.dialog_withdraw);
        this.context = context;
        initView();
    }

    private void initView() {
        // Bottom gravity, zero decor padding, full width and wrap-content height make the sheet
        // span edge to edge along the bottom of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置窗口高度为包裹内容
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        rlAli = (RelativeLayout) findViewById(R.id.rl_ali);
        rlAli.setOnClickListener(this);
        imvAli = (ImageView) findViewById(R.id.imv_ali);

        rlWx = (RelativeLayout) findViewById(R.id.rl_wx);
        rlWx.setOnClickListener(this);
        imvWx = (ImageView) findViewById(R.id.imv_wx);

        rlBalance = (RelativeLayout) findViewById(R.id.rl_balance);
        rlBalance.setOnClickListener(this);
        imvBalance = (ImageView) findViewById(R.id.imv_balance);
    }

    /**
     * Hides all three indicators and then shows the given one, so exactly one check image is
     * visible after any row tap.
     */
    private void setVisibility(ImageView image) {
        imvAli.setVisibility(View.GONE);
        imvWx.setVisibility(View.GONE);
        imvBalance.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Closing here skips the listener, so the caller receives no pay type.
                dismiss();
                break;
            case R.id.rl_ali:
                payType=13;
                // The indicator is updated before the callback and before dismissal.
                setVisibility(imvAli);
                if (linstener != null) {
                    linstener.confirmPay(payType);
                }
                dismiss();
                break;
            case R.id.rl_wx:
                payType=11;
                setVisibility(imvWx);
                if (linstener != null) {
                    linstener.confirmPay(payType);
                }
                dismiss();
                break;
            case R.id.rl_balance:
                payType=10;
                setVisibility(imvBalance);
                if (linstener != null) {
                    linstener.confirmPay(payType);
                }
                dismiss();
                break;
        }
    }

    public void setLinstener(OnClickLinstener linstener) {
        this.linstener = linstener;
    }

    public interface OnClickLinstener {
        void confirmPay(int payType);
    }
}
