/*
 * Loads one coupon by the id extra and shows its details; tapping the shop name opens that shop
 * and the use button opens a code screen. initData checks the id and calls couponDetail with tag
 * 0x1f. onRequestSuccess fills the views, sets shop_id and stores the parsed reply in data.
 * onClick depends on that order: shop_id and data stay null until a successful reply, and the use
 * button acts only once data is set.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.activity.signleactivity.CouponsCodeActivity;

public class MyCouponsDetailsActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    protected LinearLayout view;
    protected TextView couponsId;
    protected TextView couponsDetailsTimes;
    protected TextView couponsDetailsMinPrices;
    protected TextView couponsDetailsMaxPrices;
    /*
    * status 0可用  1不可用
    * */
    protected ImageView couponsDetailsStatus;
    protected SimpleDraweeView couponsDetailsShopIcon;
    protected TextView couponsDetailsShopName;
    protected AppCompatButton couponsDetailsUseBtn;
    protected ImageView couponsDetailsBg;

    protected TextView coupons_details_desc;

    /**
     * Filled from the reply and passed as the id extra to ShopDetailsActivity when the shop name
     * is tapped; null until then.
     */
    private String shop_id;

    private CouponsDao dao=new CouponsDao(this);

    /**
     * Set only after a reply with code 1; onClick uses it as the sign that the details have
     * loaded.
     */
    private MyCouponsDetailResponse data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_coupons_details);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        String id=getIntent().getStringExtra("id");
        // A missing or empty id shows a toast and closes the screen without sending any request.
        if(TextUtil.isEmpty(id)){
            ToastUtils.getInstance().show("优惠券信息有误");
            finish();
        }else {
            showDialogLoading();
            dao.couponDetail(id,0x1f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupons_details_shop_name://商家
                Intent intent=new Intent(this,ShopDetailsActivity.class);
                // A tap before the reply arrives passes a null shop_id.
                intent.putExtra("id",shop_id);
                startActivity(intent);
                break;
            case R.id.coupons_details_use_btn://使用优惠券
                if(data!=null){
                    // The code screen gets the original id extra, not anything from data; data
                    // only gates the action.
                    intent=new Intent(this,CouponsCodeActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",getIntent().getStringExtra("id"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initTitle() {
        setTitle("优惠券");
    }

    private void initView() {
        couponsDetailsBg = (ImageView) findViewById(R.id.coupons_details_bg);
        couponsId = (TextView) findViewById(R.id.coupons_id);
        coupons_details_desc = (TextView) findViewById(R.id.coupons_details_desc);
        couponsDetailsTimes = (TextView) findViewById(R.id.coupons_details_times);
        view = (LinearLayout) findViewById(R.id.view);
        couponsDetailsMinPrices = (TextView) findViewById(R.id.coupons_details_min_prices);
        couponsDetailsMaxPrices = (TextView) findViewById(R.id.coupons_details_max_prices);
        couponsDetailsStatus = (ImageView) findViewById(R.id.coupons_details_status);
        couponsDetailsShopIcon = (SimpleDraweeView) findViewById(R.id.coupons_details_shop_icon);
        couponsDetailsShopName = (TextView) findViewById(R.id.coupons_details_shop_name);
        couponsDetailsShopName.setOnClickListener(this);
        couponsDetailsUseBtn = (AppCompatButton) findViewById(R.id.coupons_details_use_btn);
        couponsDetailsUseBtn.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(String response, int flag) {
        dismissDialogLoading();
        if(flag == 0x1f){
            MyCouponsDetailResponse result=new MyCouponsDetailResponse();
            result.parse(response);
            if(result.code == 1){
                // Status "0" counts as usable and any other value, null included, as not usable;
                // this picks the background and enables or greys out the button.
                if("0".equals(result.status)){//有效券
                    couponsDetailsBg.setImageResource(R.drawable.coupons_details_on);
                    couponsDetailsUseBtn.setEnabled(true);
                    // #ffffff is opaque white; the #80ffffff below is white with alpha 0x80, about
                    // half transparent.
                    couponsDetailsUseBtn.setTextColor(Color.parseColor("#ffffff"));
                }else {//无效券
                    couponsDetailsBg.setImageResource(R.drawable.coupons_details_off);
                    couponsDetailsUseBtn.setEnabled(false);
                    couponsDetailsUseBtn.setTextColor(Color.parseColor("#80ffffff"));
                }
                shop_id=result.shop_id;
                couponsDetailsShopName.setText(result.shop_name);
                // Passes null to setText when coupon_info is missing, leaving the description
                // empty.
                coupons_details_desc.setText(result.coupon_info != null ? result.coupon_info.desc : null);
                couponsDetailsShopIcon.setImageURI(result.shop_logo);

                if(result.coupon_info != null){
                    couponsId.setText("券ID："+result.coupon_info.ym_id);
                    // start_time and end_time are parsed as seconds and multiplied by 1000 to get
                    // milliseconds, e.g. "60" becomes 60000 before formatting.
                    couponsDetailsTimes.setText("有效期："+ TimeUtils.timeFormart_y_m_d(Long.parseLong(result.coupon_info.start_time)*1000)+"-"+TimeUtils.timeFormart_y_m_d(Long.parseLong(result.coupon_info.end_time)*1000));
                    couponsDetailsMinPrices.setText("￥"+result.coupon_info.reduce_price);
                    couponsDetailsMaxPrices.setText("满￥"+result.coupon_info.full_price+"可使用");
                }

                // Stored last, after every view is filled, so onClick sees data only after a fully
                // handled code-1 reply.
                data=result;

            }else {
                ToastUtils.getInstance().show(result.msg);
            }
        }
    }

    /**
     * No state is undone on failure; data stays null, so the use button does nothing.
     */
    @Override
    public void onRequestFailed(String error, int flag) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(error);
    }
}
