/*
 * Shows a coupon's details and status and lets the shop write it off. The "shop_sanoff" extra
 * picks one of two modes. When it is false, the screen requests the coupon through scanOff with
 * the "user_id" and "user_coupon_id" extras and fills the views in the SCANOFF callback. When it
 * is true, the screen parses the "rowsbean" JSON extra and fills the views straight away. In both
 * modes status 0 reveals the write-off button, and a successful write-off or any failed request
 * closes the screen.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.AnswerPeoDetailRspose;
import com.calnora.mall.json.response.ScanoffJson;

/**
 * 核销后优惠券的样式
 */

public class CouponDetailActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    private TextView tv_couponTitel;
    private TextView tv_time;
    private TextView tv_alljian;
    private TextView tv_couponNumber;
    private TextView tv_desc;
    private Button btn_ok;
    private ImageView imav_status;


    /**
     * Set only by a SCANOFF response. Without it, the write-off button uses rowsBean's ids.
     */
    private ScanoffJson.DataBean dataBean;
    /**
     * Set only in the "rowsbean" mode, and used as the fallback source of ids for write-off.
     */
    private AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean rowsBean = null;
    /**
     * These tags let onRequestSuccess tell the scan lookup from the write-off reply.
     */
    private final int SCANOFF = 2;//扫描查看信息
    private final int WRITEOFF = 3;//核销
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupondetail);
        setTitle("优惠券");
        tv_couponTitel = (TextView) findViewById(R.id.tv_couponTitel);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_alljian = (TextView) findViewById(R.id.tv_alljian);
        tv_couponNumber = (TextView) findViewById(R.id.tv_couponNumber);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        imav_status = (ImageView) findViewById(R.id.imav_status);

        Intent intent = getIntent();
        if (null == intent) return;
        // The extra defaults to false, so the screen uses the scan request unless the caller sets
        // it.
        if(!intent.getBooleanExtra("shop_sanoff",false)){
            String userId = intent.getStringExtra("user_id");
            String couponId = intent.getStringExtra("user_coupon_id");
            baseEnginDao.scanOff(userId, couponId, SCANOFF);
        }else {
            rowsBean = gson.fromJson(intent.getStringExtra("rowsbean"), AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean.class);
            // Status 0 is the only state that reveals the write-off button. Status 1 shows the
            // used image, and any other value shows the expired image.
            if (rowsBean.getStatus() == 0) {
                imav_status.setImageResource(R.drawable.waite_user);
                btn_ok.setVisibility(View.VISIBLE);
            } else if (rowsBean.getStatus() == 1) {
                imav_status.setImageResource(R.drawable.coupon_useed);
            } else {//其它都是失效
                imav_status.setImageResource(R.drawable.coupon_shixiao);
            }
            tv_desc.setText(rowsBean.getDesc());
            tv_couponTitel.setText(rowsBean.getShop_name());

            // Start and end times are read as seconds and multiplied by 1000 before formatting, so
            // 1600000000 becomes 1600000000000 ms. String.valueOf lets the getter's value be
            // parsed to long whatever its declared type, as long as its text is digits.
            tv_time.setText("有效期：" + TimeUtils.timeFormart_y_m_d(Long.parseLong(String.valueOf(rowsBean.getStart_time())) * 1000) + "-" + TimeUtils.timeFormart_y_m_d(Long.parseLong(String.valueOf(rowsBean.getEnd_time())) * 1000));
            tv_alljian.setText("满￥" + rowsBean.getFull_price() + "减￥" + rowsBean.getReduce_price());
            tv_couponNumber.setText(rowsBean.getYm_id());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://点击核销
                // If neither bean is set, for example when the scan reply has not arrived yet, the
                // tap does nothing.
                if (dataBean != null) {
                    baseEnginDao.writeOff(dataBean.getUser_id(), dataBean.getCoupon_id(), WRITEOFF);
                } else if (rowsBean != null) {
                    baseEnginDao.writeOff(rowsBean.getUser_id(), rowsBean.getCoupon_id(), WRITEOFF);
                }
                break;

        }
    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        switch (tag) {
            case SCANOFF://拿到 核销前  查看优惠券
                ScanoffJson scanoffJson = gson.fromJson(result, ScanoffJson.class);
                if (scanoffJson == null) return;
                // dataBean is kept before coupon_info is checked, so write-off can use its ids
                // even when the early returns below skip the display.
                dataBean = scanoffJson.getData();
                if (dataBean == null) return;
                ScanoffJson.DataBean.CouponInfoBean coupon_info = dataBean.getCoupon_info();
                if (coupon_info == null) return;
                // In this mode the status arrives as a string, and "0" and "1" map to the same
                // images and button state as the integer status in the "rowsbean" mode.
                if ("0".equals(dataBean.getStatus())) {
                    imav_status.setImageResource(R.drawable.waite_user);
                    btn_ok.setVisibility(View.VISIBLE);
                } else if ("1".equals(dataBean.getStatus())) {
                    imav_status.setImageResource(R.drawable.coupon_useed);
                } else {//其它都是失效
                    imav_status.setImageResource(R.drawable.coupon_shixiao);

                }
                tv_desc.setText(dataBean.getCoupon_info().getDesc());
                tv_couponTitel.setText(dataBean.getShop_name());
                // Here the times come as numeric strings in seconds and are parsed, then
                // multiplied by 1000 for the millisecond formatter.
                tv_time.setText("有效期：" + TimeUtils.timeFormart_y_m_d(Long.parseLong(coupon_info.getStart_time()) * 1000) + "-" + TimeUtils.timeFormart_y_m_d(Long.parseLong(coupon_info.getEnd_time()) * 1000));
                tv_alljian.setText("满￥" + coupon_info.getFull_price() + "减￥" + coupon_info.getReduce_price());
                tv_couponNumber.setText(coupon_info.getYm_id());
                break;
            case WRITEOFF:
            	ToastUtils.getInstance().show("核销成功");
                finish();
                break;
        }

    }

    @Override
    public void onRequestFailed(String errMsg, int tag) {
    	// A failed scan or a failed write-off shows the message and closes the screen.
    	ToastUtils.getInstance().show(errMsg);
        finish();
    }
}
