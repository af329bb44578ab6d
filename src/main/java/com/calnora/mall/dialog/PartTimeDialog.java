/*
 * Shows a fixed text about part-time partner rewards, with two percentages filled in by setData,
 * and closes when tv_comfirm is tapped.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.calnora.mall.json.response.OtherGetRateResponse;

public class PartTimeDialog extends Dialog {

    public PartTimeDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }

    public PartTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        super.setContentView(R.layout.dialog_part_time);
        findViewById(R.id.tv_comfirm).setOnClickListener(v -> dismiss());
    }

    public void setData(OtherGetRateResponse response){
        // Expects response.getData() to be present. The rates are concatenated as they come, so a
        // rate of 10 appears as "10%".
        String text = "        成为兼职合伙人，推荐新用户注册，可以获得高额回报：\n" +
                "         1、如果该用户入驻成为商家可获取高达"+response.getData().getPartner_rate()+"%的入驻佣金；\n" +
                "         2、如果该用户答题抢红包，可获得"+response.getData().getFrom_rate()+"%的分成。";
        ((TextView) findViewById(R.id.tv_text)).setText(text);
    }
}
