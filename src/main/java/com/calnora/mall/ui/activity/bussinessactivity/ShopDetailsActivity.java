/*
 * Shows a shop's detail page: a photo banner, name, business hours, open or closed status,
 * address, phone and notice, above two tabs (有奖答题 and 商品信息) paged by a ViewPager. onCreate builds
 * the views, then initData picks one of two requests from the "id" extra. Their replies, and the
 * reply to the collect toggle, all return through onRequestSuccess keyed by actionId: 1 is the
 * shop index, 2 is the shop loaded by id, and 3 is the collect toggle. Only the action-2 reply is
 * kept in the response field, which the address and phone taps read. initData must run before
 * initTabLayoutData, because the tab fragments copy isUser and shop_id into their arguments when
 * they are built.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.DPoint;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.MapDialog;
import com.calnora.mall.json.response.HomeShopInfoResponse;
import com.calnora.mall.json.response.ShopHomeIndexResponse;
import com.calnora.mall.json.response.StatusResponse;
import com.calnora.mall.ui.adapter.TaskFragmentAdapter;
import com.calnora.mall.ui.fragment.AnswerFragment;
import com.calnora.mall.ui.fragment.ShopInforFragment;
import com.calnora.mall.utils.CallUtils;
import com.calnora.mall.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected Banner shopBanner;
    protected TextView shopNameTv;
    protected TextView shopTimeTv;
    protected TextView shopStatusTv;
    protected TextView shopAddressTv;
    protected ImageView shopPhoneIv;
    protected TextView noticeTv;

    private ViewPager viewPager;//viewpager
    private TabLayout tabLayout;//tablayout

    private String shop_id;
    private boolean isUser;

    private AnswerFragment answerFragment;
    private ShopInforFragment shopInforFragment;
    /**
     * Action id for the shop-index request. DETAIL_TAG + 1 (2) is used for the shop-by-id request
     * and the literal 3 for the collect toggle, so onRequestSuccess can tell the replies apart.
     */
    public final int DETAIL_TAG = 1;

    private ShopHomeIndexResponse.DataBean dataBean = null;


    /**
     * Set only by the action-2 reply. Until it arrives, address and phone taps do nothing, because
     * onClick checks it for null.
     */
    private HomeShopInfoResponse response = null;

    /**
     * Built with this activity, which implements OnResponseCallback. The action ids passed to its
     * calls are the ones switched on in onRequestSuccess.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        initTitle();
        initView();
        initShopBanner();
        initData();
        initTabLayoutData();
    }

    /**
     * Whether the shop is collected. It is refreshed from is_coll in the action-2 reply and from
     * status in the action-3 reply.
     */
    private boolean isColl;

    private void initTitle() {
        setTitle("商家详情");
        showTitle(false);
        Intent intent = getIntent();
        if (intent != null) {
            // When the caller passes isShop true, the collect icon is hidden, so its click
            // listener below can't be reached.
            boolean shop = intent.getBooleanExtra("isShop", false);
            if (shop)
                findViewById(R.id.imv_contrl_index).setVisibility(View.GONE);
        }
        findViewById(R.id.imv_back_left).setOnClickListener(v -> finish());
        findViewById(R.id.imv_contrl_index).setOnClickListener(v -> {
            // Action id 3 routes the reply to the collect branch of onRequestSuccess, which
            // updates the icon and toasts the new state.
            baseEnginDao.homeGoShopCollect(shop_id, 3);
        });
        // The loading dialog stays up until onRequestSuccess or onRequestFailed dismisses it.
        showDialogLoading();
    }

    private void initView() {
        //商家相册
        shopBanner = (Banner) findViewById(R.id.shop_banner);
        //商家名称
        shopNameTv = (TextView) findViewById(R.id.shop_name_tv);
        //营业时间
        shopTimeTv = (TextView) findViewById(R.id.shop_time_tv);
        //营业状态
        shopStatusTv = (TextView) findViewById(R.id.shop_status_tv);
        //门店地址
        shopAddressTv = (TextView) findViewById(R.id.shop_address_tv);
        shopAddressTv.setOnClickListener(this);
        //电话
        shopPhoneIv = (ImageView) findViewById(R.id.shop_phone_iv);
        shopPhoneIv.setOnClickListener(this);
        //公告
        noticeTv = (TextView) findViewById(R.id.notice_tv);

        //tablayout
        tabLayout = ((TabLayout) findViewById(R.id.tl_task_tabLayout));
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.vp_task_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeps up to two pages on each side alive, so with only two tabs neither fragment's view
        // is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(2);

    }

    /**
     * 初始化TabLayout 数据
     */
    private void initTabLayoutData() {
        TaskFragmentAdapter taskFragmentAdapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add("有奖答题");
        titles.add("商品信息");
        answerFragment = new AnswerFragment();
        Bundle bundle = new Bundle();
        // Both fragments get the same isUser and id, so both tabs work on the shop chosen in
        // initData. pageType 1 or 2 tells them apart.
        bundle.putInt("pageType", 1);
        bundle.putString("title", titles.get(0));
        bundle.putBoolean("isUser", isUser);
        bundle.putString("id", shop_id);
        answerFragment.setArguments(bundle);
        fragments.add(answerFragment);
        shopInforFragment = new ShopInforFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("pageType", 2);
        bundle1.putString("title", titles.get(1));
        bundle1.putBoolean("isUser", isUser);
        bundle1.putString("id", shop_id);
        shopInforFragment.setArguments(bundle1);
        fragments.add(shopInforFragment);

        taskFragmentAdapter.setDatas(fragments);
        taskFragmentAdapter.setTitles(titles);
        viewPager.setAdapter(taskFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Posted so it runs after layout, when tabLayout.getHeight() returns the measured height
        // instead of 0.
        tabLayout.post(new Runnable() {  //指定viewpager的高度
            @Override
            public void run() {
                int topheight = getToolBarHeight();
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                // Fills the screen below the toolbar and tabs, plus one pixel. For example, screen
                // 1920, toolbar 168 and tabs 144 give 1920 - 168 - 144 + 1 = 1609.
                layoutParams.height = ViewUtils.getScreenHeight() - topheight - tabLayout.getHeight() + 1;
                viewPager.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 初始化相册
     */
    public void initShopBanner() {
        //设置图片加载器
        shopBanner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        shopBanner.setBannerAnimation(Transformer.ZoomOutSlide);
        //设置自动轮播，默认为true
        shopBanner.isAutoPlay(true);
        //设置轮播时间
        shopBanner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        shopBanner.setIndicatorGravity(6);
    }

    public void initData() {
        String id = getIntent().getStringExtra("id");
        // With no id, shopHomeIndex (which takes no shop id) is requested under action 1 and
        // isUser stays false. Otherwise the given shop is loaded under action 2 and shop_id is
        // remembered for the tabs and the collect request.
        if (TextUtil.isEmpty(id)) {
            isUser = false;
            baseEnginDao.shopHomeIndex(DETAIL_TAG);
        } else {
            isUser = true;
            shop_id = id;
            baseEnginDao.homeGoShop(id, DETAIL_TAG + 1);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shop_address_tv) {//门店地址
            if (response != null) {
                MapDialog mapDialog = new MapDialog(this, new DPoint(Double.valueOf(response.latitude),
                        Double.valueOf(response.longitude)), response.name);
                mapDialog.show();
            }
        } else if (view.getId() == R.id.shop_phone_iv) {//电话
            if (response != null)
                CallUtils.callToIphone(response.mobile, mActivity);
        }
    }

    @Override
    public void onRequestSuccess(String strResult, int actionId) {
        // Dismissed for every action id before the branch runs.
        dismissDialogLoading();
        switch (actionId) {
            case DETAIL_TAG: //商家基本信息
                // This local variable shadows the field, so the action-1 reply never fills the
                // response field that onClick reads.
                ShopHomeIndexResponse response = gson.fromJson(strResult, ShopHomeIndexResponse.class);
                if (response != null) {
                    dataBean = response.getData();
                    if (dataBean != null) {
                        //相册
                        List<String> shop_images = dataBean.getImages();
                        // The banner is started only when there is at least one image; a null or
                        // empty list leaves it idle.
                        if (shop_images != null && shop_images.size() > 0) {
                            shopBanner.setImages(shop_images);
                            shopBanner.start();
                        }
                        //名称
                        if (!TextUtil.isEmpty(dataBean.getName())) {
                            shopNameTv.setText(dataBean.getName());
                        }
                        //时间
                        if (!TextUtil.isEmpty(dataBean.getBegin_business_time()) && !TextUtil.isEmpty(dataBean.getEnd_business_time())) {
                            shopTimeTv.setText("营业时间：" + dataBean.getBegin_business_time() + "-" + dataBean.getEnd_business_time());
                        }
                        //营业状态
                        if (dataBean.getBusiness_status() == 1) {
                            shopStatusTv.setText("营业中");
                        } else {
                            shopStatusTv.setText("本店打烊");
                        }
                        //地址
                        shopAddressTv.setText(dataBean.getDoor_address());
                        //公告
                        noticeTv.setText(dataBean.getDesc() + "");
                    }
                }
                break;
            case DETAIL_TAG + 1:
                this.response = new HomeShopInfoResponse();
                this.response.parse(strResult);
                //商家相册
                if (this.response.shop_images != null && this.response.shop_images.size() > 0) {
                    shopBanner.setImages(this.response.shop_images);
                    shopBanner.start();
                }
                //名称
                if (!TextUtil.isEmpty(this.response.name)) {
                    shopNameTv.setText(this.response.name);
                }
                //时间
                if (!TextUtil.isEmpty(this.response.begin_business_time) && !TextUtil.isEmpty(this.response.end_business_time)) {
                    shopTimeTv.setText("营业时间：" + this.response.begin_business_time + "-" + this.response.end_business_time);
                }
                //营业状态
                if (this.response.business_status == 1) {
                    shopStatusTv.setText("营业中");
                } else {
                    shopStatusTv.setText("本店打烊");
                }
                //地址
                shopAddressTv.setText(this.response.door_address + "");
                //公告
                noticeTv.setText(Html.fromHtml(this.response.desc + ""));
                // is_coll 1 means collected, and the icon background switches between the filled
                // and unfilled collect drawables to match.
                isColl = this.response.is_coll == 1 ? true : false;
                ImageView indeximage = findViewById(R.id.imv_contrl_index);
                if (isColl) {
                    indeximage.setBackgroundResource(R.drawable.shop_details_collect);
                } else {
                    indeximage.setBackgroundResource(R.drawable.shop_details_collect_un);
                }
                break;
            case 3:
                StatusResponse shopResponse = new StatusResponse();
                shopResponse.parse(strResult);
                // The reply's status gives the state after the toggle: 1 means collected, and
                // anything else means cancelled.
                isColl = shopResponse.status == 1 ? true : false;
                ImageView image = findViewById(R.id.imv_contrl_index);
                if (isColl) {
                    ToastUtils.getInstance().show("已收藏");
                    image.setBackgroundResource(R.drawable.shop_details_collect);
                } else {
                    ToastUtils.getInstance().show("已取消");
                    image.setBackgroundResource(R.drawable.shop_details_collect_un);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String strResult, int actionId) {
        dismissDialogLoading();
        // The raw failure text is shown, whichever action id failed.
        ToastUtils.getInstance().show(strResult);
    }
}
