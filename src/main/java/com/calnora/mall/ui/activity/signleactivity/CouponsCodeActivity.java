/*
 * Shows one coupon and its QR code, looked up by the "id" extra of the launching intent. onCreate
 * binds the views, then initData sends a single detail request through CouponsDao with tag 31. The
 * reply arrives in onRequestSuccess, which fills every text view and the QR image. A missing id
 * closes the screen before any request is made.
 */
package com.calnora.mall.ui.activity.signleactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.CouponsDao;
import com.calnora.mall.json.response.MyCouponsDetailResponse;

public class CouponsCodeActivity extends BaseActivity implements OnResponseCallback {

    protected TextView codeShopName;
    protected TextView codeTime;
    protected TextView codeMoney;
    protected SimpleDraweeView couponsCode;
    protected TextView couponsCodeId;
    protected TextView code_desc;
    /**
     * Built with this activity as its callback, so each coupon request reports back to
     * onRequestSuccess or onRequestFailed below.
     */
    private CouponsDao dao = new CouponsDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_coupons_code);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("优惠券");
    }

    private void initView() {
        codeShopName = (TextView) findViewById(R.id.code_shop_name);
        codeTime = (TextView) findViewById(R.id.code_time);
        codeMoney = (TextView) findViewById(R.id.code_money);
        couponsCode = (SimpleDraweeView) findViewById(R.id.coupons_code);
        couponsCodeId = (TextView) findViewById(R.id.coupons_code_id);
        code_desc = (TextView) findViewById(R.id.code_desc);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        String couponId = extras.getString("id");
        // An empty or absent id shows a toast and finishes, so no loading dialog is ever opened on
        // this path.
        if (TextUtil.isEmpty(couponId)) {
            ToastUtils.getInstance().show("优惠券信息有误");
            finish();
        } else {
            showDialogLoading();
            // Tag 31 is matched again in onRequestSuccess; a reply with any other tag only
            // dismisses the dialog.
            dao.couponDetail(couponId, 31);
        }
    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        dismissDialogLoading();
        if (tag == 31) {
            MyCouponsDetailResponse response = new MyCouponsDetailResponse();
            response.parse(result);
            codeShopName.setText(response.shop_name);
            // The QR code is loaded from the qrcode value by the Fresco drawee view instead of
            // being drawn locally.
            couponsCode.setImageURI(response.qrcode);
            MyCouponsDetailResponse.CouponInfoBean coupon_info = response.coupon_info;
            // Without coupon_info, only the shop name and QR code are set, and the other four
            // views keep their layout text.
            if (coupon_info != null) {
                // start_time and end_time are in seconds and are multiplied by 1000 for the
                // millisecond formatter, e.g. "100" becomes 100000 ms; a non-numeric value makes
                // Long.parseLong throw.
                codeTime.setText("有效期：" + TimeUtils.timeFormart_y_m_d(Long.parseLong(coupon_info.start_time) * 1000) +
                        "-" + TimeUtils.timeFormart_y_m_d(Long.parseLong(coupon_info.end_time) * 1000));
                codeMoney.setText("满￥" + coupon_info.full_price + "减￥" + coupon_info.reduce_price);
                couponsCodeId.setText("券ID:" + coupon_info.ym_id);
                code_desc.setText(coupon_info.desc);
            }
        }
    }

    @Override
    public void onRequestFailed(String result, int tag) {
        // On failure, the server text is shown and the screen stays open with empty fields.
        dismissDialogLoading();
        ToastUtils.getInstance().show(result);
    }
}
