/*
 * A payment-option row with a name label and a selection icon. setCheck stores the selected state
 * and swaps the icon between the check and un_check drawables.
 */
package com.calnora.mall.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class PayWayView  extends LinearLayout{

    private TextView name_tv;
    private ImageView select_iv;
    private boolean isFocusable;

    protected PayWayView() {
        super(null);
    }

    public void setCheck(boolean isFocusable){
        this.isFocusable = isFocusable;
        if(this.isFocusable){
            select_iv.setImageResource(R.drawable.check);
        }else{
            select_iv.setImageResource(R.drawable.un_check);
        }
    }
    public void setText(String text){
       name_tv.setText(text);
    }

}
