/*
 * Bottom sheet for choosing among three payment rows (blances, wxPay, aliPay) before confirming.
 * Tapping a row or its checkbox checks that option and unchecks the other two. Since balance
 * starts checked, exactly one option stays checked. add_pay reports the checked option as a code
 * string through OnClickLinstener, and setBlances fills in the balance label.
 */
package com.calnora.mall.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.WrapBottomSheetDialog;

public class PayMethodDialog extends WrapBottomSheetDialog implements  View.OnClickListener {

    private RelativeLayout rl_close;
    private RelativeLayout rl_blances;
    private RelativeLayout rl_wxPay;
    private RelativeLayout rl_aliPay;
    private CheckBox checkBlance;
    private CheckBox checkWx;
    private CheckBox checkAlipay;
    private OnClickLinstener linstener;
    private TextView tv_oldMoney;


    public PayMethodDialog(Context context) {
        super(context);
        // The inflated view is passed to initView, which finds most controls on it. rl_close and
        // add_pay are looked up through the dialog instead, which works once setContentView has
        // run.
        View view = LayoutInflater.from(context).inflate(R.layout.popu_pay, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        rl_blances = (RelativeLayout) view.findViewById(R.id.rl_blances);
        rl_wxPay = (RelativeLayout) view.findViewById(R.id.rl_wxPay);
        rl_aliPay = (RelativeLayout) view.findViewById(R.id.rl_aliPay);
        checkBlance = (CheckBox) view.findViewById(R.id.checkBlance);
        // Balance starts selected, so add_pay has a choice even if the user never taps a row.
        checkBlance.setChecked(true);
        checkWx = (CheckBox) view.findViewById(R.id.checkWx);
        checkAlipay = (CheckBox) view.findViewById(R.id.checkAlipay);
        rl_blances.setOnClickListener(this);
        checkBlance.setOnClickListener(this);
        rl_wxPay.setOnClickListener(this);
        checkWx.setOnClickListener(this);
        rl_aliPay.setOnClickListener(this);
        checkAlipay.setOnClickListener(this);

        tv_oldMoney = (TextView) view.findViewById(R.id.tv_oldMoney);

        findViewById(R.id.add_pay).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.rl_close:
                dismiss();
                break;
            // A checkbox tap first toggles the box itself, then this handler sets it back to
            // checked, so tapping the selected option again keeps it selected.
            case R.id.checkBlance:
            case R.id.rl_blances:
                checkBlance.setChecked(true);
                checkWx.setChecked(false);
                checkAlipay.setChecked(false);
                break;
            case R.id.checkWx:
            case R.id.rl_wxPay:
                checkBlance.setChecked(false);
                checkWx.setChecked(true);
                checkAlipay.setChecked(false);
                break;
            case R.id.checkAlipay:
            case R.id.rl_aliPay:
                checkBlance.setChecked(false);
                checkWx.setChecked(false);
                checkAlipay.setChecked(true);
                break;
            // The codes sent are 10 for balance, 11 for wx and 13 for alipay. The dialog stays
            // open, and nothing is sent without a listener.
            case R.id.add_pay:
                if (linstener != null){
                    if(checkBlance.isChecked()){
                        linstener.confirmPay("10");
                    }else if(checkWx.isChecked()){
                        linstener.confirmPay("11");
                    }else if(checkAlipay.isChecked()){
                        linstener.confirmPay("13");
                    }
                }
                break;
        }
    }

    public void setLinstener(OnClickLinstener linstener) {
        this.linstener = linstener;
    }

    /**
     * Only updates the label text, inserting balance as given, so "25.00" shows 余额（￥25.00）.
     */
    public void setBlances(String balance){
        tv_oldMoney.setText("余额（￥"+balance+"）");
    }

    public interface OnClickLinstener {
        void confirmPay(String payType);
    }

}
