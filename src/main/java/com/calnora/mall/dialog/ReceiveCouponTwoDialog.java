/*
 * Reward dialog showing a task's reward and coupon prices. Go-to-store, share and close taps are
 * forwarded to a ReceiveClickListener, and an optional partner image opens
 * PartTimePartNerActivity. The constructor inflates the layout and wires the buttons; setData
 * fills the prices and decides whether the partner image is shown. None of the handlers dismiss
 * the dialog themselves.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.calnora.mall.json.response.AnswerResponse;
import com.calnora.mall.ui.activity.PartTimePartNerActivity;

public class ReceiveCouponTwoDialog extends Dialog implements View.OnClickListener {

    public ReceiveClickListener receiveClickListener;
    private TextView tv_coupon_price,tv_roward_price;
    private Context mContext;
    /**
     * mContext is assigned by the chained constructor before initView runs, and again here.
     */
    public ReceiveCouponTwoDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
        mContext = context;
    }

    public ReceiveCouponTwoDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        super.setContentView(R.layout.receive_coupon_dialog);
        initView(context);
        // Outside touches are ignored, so closing relies on the listener reacting to onDisClick or
        // on a back press.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Call this after construction, since it writes to views found in initView. Prices are shown
     * with string concatenation. Only a partner_wifi_status of 1 (合伙人未开通) keeps the partner
     * image, which then opens PartTimePartNerActivity; any other value hides both the image and its
     * text.
     */
    public void setData(AnswerResponse.TaskInfo taskInfo,int partner_wifi_status){
        tv_roward_price.setText(taskInfo.reward_price+"");
        tv_coupon_price.setText(taskInfo.coupon_price+"");
        if (partner_wifi_status==1){
            findViewById(R.id.imv_parnter_status).setOnClickListener(v -> {
                // Uses the stored dialog context, and starting the activity does not dismiss the
                // dialog.
                Intent intent=new Intent(mContext, PartTimePartNerActivity.class);
                mContext.startActivity(intent);
            });
        }else {
            (findViewById(R.id.imv_parnter_status)).setVisibility(View.GONE);
            (findViewById(R.id.imv_parnter_status_text)).setVisibility(View.GONE);
        }

    }




    private void initView(Context context) {
        tv_roward_price=(TextView)findViewById(R.id.tv_roward_price);
        tv_coupon_price =(TextView)findViewById(R.id.tv_coupon_price);

        // rl_close only notifies the listener through onDisClick; with no listener set, the tap
        // does nothing.
        findViewById(R.id.rl_close ).setOnClickListener(v -> {
            if (receiveClickListener != null) {
                receiveClickListener.onDisClick();
            }
        });
        findViewById(R.id.imv_go_store).setOnClickListener(this);
        findViewById(R.id.imv_go_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // imv_go_store maps to expeseClick and imv_go_share maps to shareClick.
        if (v.getId() == R.id.imv_go_store) {
            if (receiveClickListener != null) {
                receiveClickListener.expeseClick();
            }
        } else if (v.getId() == R.id.imv_go_share) {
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
        void onDisClick();
    }

}
