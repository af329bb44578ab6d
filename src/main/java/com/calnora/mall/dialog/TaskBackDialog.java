/*
 * Two-choice alert dialog that forwards a tap on expense_tv to cancelClick and a tap on confirm_tv
 * to confirmClick of an optional listener. It never dismisses itself, so the listener decides when
 * it closes.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class TaskBackDialog extends Dialog implements View.OnClickListener {

    private TextView expense_tv;
    private TextView confirm_tv;
    public ReceiveClickListener receiveClickListener;

    /**
     * Falls back to the theme_dialog_alert style.
     */
    public TaskBackDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }
    public TaskBackDialog(Context context, int style) {
        super(context, style);
        // The layout must be set before initView, because findViewById only finds views once
        // content exists.
        super.setContentView(R.layout.taskback_dialog);
        initView(context);
    }


    private void initView(Context context) {
        expense_tv = findViewById(R.id.expense_tv);
        expense_tv.setOnClickListener(this);
        confirm_tv = findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either view do nothing.
        if (v.getId() == R.id.expense_tv) {
            if(null != receiveClickListener)
            receiveClickListener.cancelClick();
        }else if (v.getId() == R.id.confirm_tv){
            if(null != receiveClickListener)
                receiveClickListener.confirmClick();
        }
    }

    public interface ReceiveClickListener {
        void confirmClick();
        void cancelClick();
    }

    public void setReceiveClickListener(ReceiveClickListener listener){
        this.receiveClickListener = listener;
    }
}
