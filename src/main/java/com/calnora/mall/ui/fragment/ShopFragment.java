/*
 * Merchant home screen: a rotating banner loaded from the server and a set of entries that open
 * shop management screens or a QR scanner. startLoadView binds views and click listeners,
 * configures the banner, registers two UI event listeners and requests banner data with request
 * code 2. That reply reaches onRequestSuccess, which keeps the list in shopBean so banner clicks
 * can find each item's web link. A scan result comes back in onActivityResult and is
 * Base64-decoded into a QrCoupon, which opens a coupon detail screen. onRequestSuccess also treats
 * request code 1 as a payment reply and starts a WeChat or Alipay payment.
 */
package com.calnora.mall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.PayDao;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.json.response.QrCoupon;
import com.calnora.mall.json.response.ShopBannerResponse;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;
import com.calnora.mall.ui.activity.bussinessactivity.AnswerPeopleActivity;
import com.calnora.mall.ui.activity.bussinessactivity.CollectPersonActivity;
import com.calnora.mall.ui.activity.bussinessactivity.CouponDetailActivity;
import com.calnora.mall.ui.activity.bussinessactivity.CouponseManagerActivity;
import com.calnora.mall.ui.activity.bussinessactivity.HistoryPublishActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ProductManagerActivity;
import com.calnora.mall.ui.activity.bussinessactivity.PublicityFeeActivity;
import com.calnora.mall.ui.activity.bussinessactivity.PushTaskActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShoppingMagerActivity;
import com.calnora.mall.utils.GlideImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements View.OnClickListener, OnResponseCallback {

    protected ImageView toShop;
    protected Banner shopFrBanner;
    protected TextView qrCode;
    protected TextView publishTask;
    protected TextView productManager;
    protected TextView shopManager;
    protected TextView couponsManager;
    protected TextView collectPerson;
    protected TextView activityTv;
    protected TextView historyTv;
    protected TextView costTv;
    /**
     * Banner items from the last successful banner reply. It is null until then, so banner clicks
     * before data arrives do nothing.
     */
    private List<ShopBannerResponse.DataBean.BannerBean> shopBean;
    private BaseEnginDao baseEnginDao;
    /**
     * Both DAOs report back to this same fragment, so their replies are told apart only by request
     * code.
     */
    private PayDao payDao;

    public ShopFragment() {
        payDao = new PayDao(this);
        baseEnginDao = new BaseEnginDao(this);
    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_surrond, null);
    }

    @Override
    public void startLoadView() {
        showTitle(false);
        // Order matters: views must be bound before the banner is configured, and the banner must
        // be configured before initData asks for its images.
        initView(rootView);
        initShopBanner();
        initCallBack();
        initData();
    }


    private void initView(View view) {
        toShop = view.findViewById(R.id.to_shop);
        toShop.setOnClickListener(this);
        shopFrBanner = (Banner) view.findViewById(R.id.shop_fr_banner);
        qrCode = (TextView) view.findViewById(R.id.qr_code);
        qrCode.setOnClickListener(this);
        publishTask = (TextView) view.findViewById(R.id.publish_task);
        publishTask.setOnClickListener(this);
        productManager = (TextView) view.findViewById(R.id.product_manager);
        productManager.setOnClickListener(this);
        shopManager = (TextView) view.findViewById(R.id.shop_manager);
        shopManager.setOnClickListener(this);
        couponsManager = (TextView) view.findViewById(R.id.coupons_manager);
        couponsManager.setOnClickListener(this);
        collectPerson = (TextView) view.findViewById(R.id.collect_person);
        collectPerson.setOnClickListener(this);
        activityTv = (TextView) view.findViewById(R.id.activity_tv);
        activityTv.setOnClickListener(this);
        historyTv = (TextView) view.findViewById(R.id.history_tv);
        historyTv.setOnClickListener(this);
        costTv = (TextView) view.findViewById(R.id.cost_tv);
        costTv.setOnClickListener(this);

        //进入简介
        findViewById(R.id.imv_shop).setOnClickListener(v -> {
            // Opens the shop profile with isShop set to true as an extra.
            Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
            intent.putExtra("isShop", true);
            startActivity(intent);
        });
    }


    public void initShopBanner() {
        shopFrBanner.setImageLoader(new GlideImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner is given BannerBean objects rather than URLs, so each item is cast
                // back here and its picurl is loaded through GlideImageLoader.
                super.displayImage(context, ((ShopBannerResponse.DataBean.BannerBean) path).getPicurl(), imageView);
            }
        });
        shopFrBanner.setBannerAnimation(Transformer.DepthPage);
        shopFrBanner.isAutoPlay(true);
        // Each slide stays for 2000 ms before auto-play turns to the next one.
        shopFrBanner.setDelayTime(2000);
        shopFrBanner.setIndicatorGravity(6);
        shopFrBanner.setOnBannerListener(position -> {
            if (shopBean != null) {
                // position indexes shopBean, the same list passed to setImages, so each click maps
                // to the bean on screen.
                ShopBannerResponse.DataBean.BannerBean dataBean = shopBean.get(position);
                // Opens the browser screen without a title bar, pointed at the item's weburl.
                Intent intent = new Intent(mContext, ZooerBrowserActivity.class);
                intent.putExtra("com.calnora.mall.activity.showTitle", false);
                intent.putExtra("com.calnora.amll.activity.title", "");
                intent.putExtra("com.calnora.mall.BROWSER_URL", dataBean.getWeburl());
                startActivity(intent);
            }

        });
    }


    public void initData() {
        // Request code 2 routes the reply to the banner branch of onRequestSuccess.
        baseEnginDao.getShopBanner(2);
    }

    /**
     * Despite its name, decodes Base64 text back into a String using the platform default charset.
     * Null returns null, and text that is not valid Base64 comes back unchanged, so plain JSON
     * from a QR code still reaches the parsing below.
     */
    public static String getBASE64(String s) {
        if (s == null) return null;
        try {
            return new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used when starting CaptureActivity in onClick; without
        // result data nothing happens.
        if (requestCode == 101) {
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                String encode = getBASE64(result);
                try {
                    // Parsed only to check that the decoded text is JSON. On failure the user sees
                    // a parameter error toast and nothing is opened.
                    JSONObject jsonObject = new JSONObject(encode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().show("参数错误");
                    return;
                }
                // Uses the gson field inherited from BaseFragment; the coupon's user_id and
                // user_coupon_id are passed on to CouponDetailActivity.
                QrCoupon qrCoupon = gson.fromJson(encode, QrCoupon.class);
                if (qrCoupon != null) {
                    Intent intent = new Intent(getContext(), CouponDetailActivity.class);
                    intent.putExtra("user_id", qrCoupon.user_id);
                    intent.putExtra("user_coupon_id", qrCoupon.user_coupon_id);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_code) {//扫码
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            // The scanner runs without the album picker, bottom bar or flashlight button, and the
            // config travels under the key zxingConfig.
            ZxingConfig config = new ZxingConfig();
            config.setShowAlbum(false);//是否显示相册
            config.setShowbottomLayout(false);//底部布局
            config.setShowFlashLight(false);//闪光灯
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.publish_task) {//发布任务
            startActivity(PushTaskActivity.class);
        } else if (v.getId() == R.id.product_manager) {
            startActivity(ProductManagerActivity.class);
        } else if (v.getId() == R.id.shop_manager) {
            startActivity(ShoppingMagerActivity.class);
        } else if (v.getId() == R.id.coupons_manager) {//券管理
            startActivity(CouponseManagerActivity.class);
        } else if (v.getId() == R.id.collect_person) {//收钥匙人
            startActivity(CollectPersonActivity.class);
        } else if (v.getId() == R.id.activity_tv) {//答题人员
            startActivity(AnswerPeopleActivity.class);
        } else if (v.getId() == R.id.history_tv) {//历史发布
            startActivity(HistoryPublishActivity.class);
        } else if (v.getId() == R.id.cost_tv) {//宣传费用
            startActivity(PublicityFeeActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removetCallBack();
    }

    private void initCallBack() {
        // Registered from startLoadView and removed in onDestroy through removetCallBack, so both
        // registrations are undone when the fragment is destroyed.
        QXApp.getAppSelf().getEventController().addUIEventListener(1020, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1019, this);
    }

    private void removetCallBack() {
        QXApp.getAppSelf().getEventController().removeUIEventListener(1020, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1019, this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        switch (msg.what) {
            case 1019:
                break;
            case 1020:
                break;
        }
    }

    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onRequestSuccess(String API_TYPE, int requestCode) {
        // Hides any loading dialog before handling either reply type.
        dismissLoading();
        switch (requestCode) {
            case 1:
                // Payment reply: the raw text is parsed by PayResponse itself, and Paycode
                // together with pay_type selects the payment channel.
                PayResponse  payResponse = new PayResponse();
                payResponse.parse(API_TYPE);
                //微信APP支付
                if("NetPaying".equals(payResponse.Paycode) && payResponse.pay_type == 11){
                    // Paycode NetPaying with pay_type 11 is WeChat app pay and needs payInfo. The
                    // SDK is initialised first, and payment goes ahead only when that returns
                    // SUCCESS; otherwise the returned text is shown as a toast.
                    if(payResponse.payInfo!=null){
                        String result = ZooerPay.initWechatPay(getContext(),"YOUR_WECHAT_APP_ID");
                        if(result.equals("SUCCESS")){
                            ZooerPay.getInstance(getContext()).reqWXPaymentViaAPP(payResponse.payInfo);
                        }else{
                            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }

                }else if("NetPaying".equals(payResponse.Paycode) && payResponse.pay_type == 2){//支付宝支付
                    // Paycode NetPaying with pay_type 2 goes to Alipay and needs a non-empty
                    // alipay_param. Any other combination of Paycode and pay_type does nothing.
                    if(!TextUtil.isEmpty(payResponse.alipay_param )){
                        ZooerPay.getInstance(getContext()).reqAliPaymentViaAPP(payResponse.alipay_param );
                    }else{
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case 2:
                // Banner reply: a missing response, data or banner list stops processing and
                // leaves the previous banner and shopBean in place.
                ShopBannerResponse shopBannerResponse = gson.fromJson(API_TYPE, ShopBannerResponse.class);
                if (shopBannerResponse == null) {
                    return;
                }
                ShopBannerResponse.DataBean data = shopBannerResponse.getData();
                if (data == null) {
                    return;
                }
                List<ShopBannerResponse.DataBean.BannerBean> banner = data.getBanner();
                if (banner == null) {
                    return;
                }
                // shopBean is set before start, so a click on the first slide shown already finds
                // its bean.
                shopBean = banner;
                shopFrBanner.setImages(banner);
                shopFrBanner.start();
                break;
        }
    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        // A failure of either request only shows its message; the banner keeps whatever it had.
        ToastUtils.getInstance().show(message);
    }

}
