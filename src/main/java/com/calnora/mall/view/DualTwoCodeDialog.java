/*
 * Inflates its own layout in the constructor and shows two remote images through Fresco's
 * SimpleDraweeView, which fetches the urls itself. The portrait is cropped to a circle and the QR
 * code stays square.
 */
package com.calnora.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;

/**
 * Shows the partner's avatar and the invitation QR code. Both come as image urls from the
 * server (my_parnter's portrait and qrcode). A tap outside closes it.
 */
public class DualTwoCodeDialog extends Dialog {
    private SimpleDraweeView mPortraitView;
    private SimpleDraweeView mQrcodeView;

    public DualTwoCodeDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        setContentView(R.layout.dialog_dual_two_code);
        mPortraitView = (SimpleDraweeView) findViewById(R.id.dual_portrait);
        mQrcodeView = (SimpleDraweeView) findViewById(R.id.dual_qrcode);
        // Rounding is set on the drawee hierarchy, so it applies to any image loaded later.
        mPortraitView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        setCanceledOnTouchOutside(true);
    }

    /**
     * An empty url leaves that image blank.
     */
    public void setDialogData(String portraitUrl, String qrcodeUrl) {
        // Skipping an empty url keeps any image already shown instead of clearing it.
        if (!TextUtils.isEmpty(portraitUrl)) {
            mPortraitView.setImageURI(portraitUrl);
        }
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            mQrcodeView.setImageURI(qrcodeUrl);
        }
    }
}
