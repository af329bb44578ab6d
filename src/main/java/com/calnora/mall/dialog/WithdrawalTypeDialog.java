/*
 * Bottom sheet that toggles between two withdrawal options held as mutually exclusive checkboxes.
 * The show listener remembers which option was checked. Taps on either option switch its styling
 * and check state, and cancel restores the remembered option before closing. On every dismissal,
 * whatever its cause, the checkboxes are read and the listener gets 2 for aliPay, 1 for bank or 0
 * for neither.
 */
package com.calnora.mall.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.WrapBottomSheetDialog;

public class WithdrawalTypeDialog extends WrapBottomSheetDialog implements View.OnClickListener {

    protected TextView btnCancel;
    protected TextView btnOk;
    protected CheckBox tvAliPay;
    protected CheckBox tvBank;
    /**
     * 1 for bank, 2 for aliPay, recorded on show. It stays 0 until a show with a checked option
     * and keeps its previous value if neither is checked.
     */
    private int current;
    private OnChooseTypeListener listener;

    public WithdrawalTypeDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_withdrawal_dialog, null);
        setContentView(view);
        initView(view);
        // Bank is tested last, so it wins if both boxes are checked. Example: shown with bank
        // checked sets current to 1; the user taps aliPay and then cancel; chooseBank restores
        // bank and this listener reports 1.
        setOnDismissListener(di -> {

            int type = 0;
            if (tvAliPay.isChecked()) {
                type = 2;
            }
            if (tvBank.isChecked()) {
                type = 1;
            }
            if (null != listener)
                listener.onChoose(type);
        });

        setOnShowListener(di -> {
            //记录原始选择  如果是取消 还原为原始选择
            if (tvAliPay.isChecked()) {
                current = 2;
            }
            if (tvBank.isChecked()) {
                current = 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            // When current is 0, nothing is restored, so the option tapped during this show stays
            // checked and is reported.
            if (current == 1) {
                chooseBank();
            } else if (current == 2) {
                chooseAliPay();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            // OK simply dismisses, and the dismiss listener reports the current checkbox state.
            dismiss();
        } else if (v.getId() == R.id.tv_aliPay) {
            chooseAliPay();
        } else if (v.getId() == R.id.tv_bank) {
            chooseBank();
        }
    }

    /**
     * Each choose method sets both boxes, so afterwards exactly one is checked and highlighted.
     */
    private void chooseAliPay() {
        tvAliPay.setTextColor(Color.parseColor("#333333"));
        tvAliPay.setBackgroundColor(Color.parseColor("#dfdfdf"));
        tvAliPay.setChecked(true);
        tvBank.setTextColor(Color.parseColor("#999999"));
        tvBank.setBackgroundColor(Color.TRANSPARENT);
        tvBank.setChecked(false);
    }

    private void chooseBank() {
        tvBank.setTextColor(Color.parseColor("#333333"));
        tvBank.setBackgroundColor(Color.parseColor("#dfdfdf"));
        tvBank.setChecked(true);
        tvAliPay.setTextColor(Color.parseColor("#999999"));
        tvAliPay.setBackgroundColor(Color.TRANSPARENT);
        tvAliPay.setChecked(false);
    }

    private void initView(View view) {
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnOk = (TextView) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        tvAliPay = (CheckBox) view.findViewById(R.id.tv_aliPay);
        tvAliPay.setOnClickListener(this);
        tvBank = (CheckBox) view.findViewById(R.id.tv_bank);
        tvBank.setOnClickListener(this);
    }


    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseTypeListener {
        void onChoose(int type);
    }
}
