/*
 * Runs the home answer page: it builds one task query from the saved location and the current
 * user, sends it through BaseEnginDao, and fills a banner, a scaling task carousel, up to three
 * coupon slots and a total price from the reply. Every reply comes to onRequestSuccess or
 * onRequestFailed with a type number: 3 for the task query, 4 for the partner status lookup
 * started by the wallet row. startLoadView must set up the views before initLocation sends the
 * first query, because the reply handler writes to them. Pull-to-refresh resends the same request
 * object with page 1 and fresh age and sex, and boList keeps the banner items for click handling.
 */
package com.calnora.mall.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.request.HomeTaskRequest;
import com.calnora.mall.json.response.HomeTaskReponse;
import com.calnora.mall.json.response.PartnerGetStatusResponse;
import com.calnora.mall.lbs.PositionEntity;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.activity.MyLaterBonusActivity;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;
import com.calnora.mall.ui.adapter.HomeAnswerBitAdapter;
import com.calnora.mall.utils.GlideImageLoader;
import com.calnora.mall.view.CenterSnapHelper;
import com.calnora.mall.view.ScaleLayoutManager;

import java.util.List;

public class HomeAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnResponseCallback {

    protected TextView homeAddressTv;
    protected Banner banner;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScaleLayoutManager viewPagerLayoutManager;
    private HomeAnswerBitAdapter homeAnswerBitAdapter;
    private CenterSnapHelper centerSnapHelper;
    /**
     * One request object is reused, so the location and city set in initLocation carry over to
     * every refresh.
     */
    private HomeTaskRequest homeTaskRequest = new HomeTaskRequest();
    /**
     * The DAO reports back to this fragment's callbacks, with the type number passed to each call.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    private RelativeLayout rl_coupon_one, rl_coupon_two, rl_coupon_three;
    private TextView tv_coupon_one, tv_coupon_two, tv_coupon_three, tv_total_price;

    @Override
    public void onPageTurnBackground() {

    }


    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_homeanswer, null);
    }

    @Override
    public void startLoadView() {
        //设置标题
        showTitle(false);

        //首页控件
        initSelfView();
        //Banner
        initBanner();

        initTopRecycleView();

        initLocation();
    }


    public void initSelfView() {
        homeAddressTv = (TextView) rootView.findViewById(R.id.home_address_tv);
        banner = (Banner) rootView.findViewById(R.id.banner);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_FF6908);
        // The refresh spinner's resting offset is 24 dp converted to pixels for the current
        // screen.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        rl_coupon_one = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_one);
        rl_coupon_two = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_two);
        rl_coupon_three = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_three);
        tv_coupon_one = (TextView) rootView.findViewById(R.id.tv_coupon_one);
        tv_coupon_two = (TextView) rootView.findViewById(R.id.tv_coupon_two);
        tv_coupon_three = (TextView) rootView.findViewById(R.id.tv_coupon_three);
        tv_total_price = (TextView) rootView.findViewById(R.id.tv_total_price);
        findViewById(R.id.rl_coupon_wallet).setOnClickListener(v -> {
            // This only starts the status lookup; the screen opens later in onRequestSuccess under
            // type 4.
            baseEnginDao.publicParnterGetStatus(4);
        });
    }


    /**
     * 首页banner
     */
    public void initBanner() {
        banner.setImageLoader(new GlideImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner items are the LunBoBean objects passed to setImages, so each is cast back
                // to read its picurl.
                super.displayImage(context, ((HomeTaskReponse.LunBoBean) path).picurl, imageView);
            }
        });
        //设置点击监听
        banner.setOnBannerListener((int position) -> {
            // The click reads boList by position, so boList must hold the same items the banner
            // shows. boList is replaced whenever the banner's images are.
            if (boList != null) {
                HomeTaskReponse.LunBoBean lunbo = boList.get(position);
                Intent intent = new Intent(mContext, ZooerBrowserActivity.class);
                intent.putExtra("com.calnora.mall.activity.showTitle", false);
                intent.putExtra("com.calnora.amll.activity.title", "");
                intent.putExtra("com.calnora.mall.BROWSER_URL", lunbo.weburl);
                startActivity(intent);
            }
        });

        // 设置动画
        banner.setBannerAnimation(Transformer.DepthPage);
        // 设置自动轮播
        banner.isAutoPlay(true);
        // 设置轮播时间
        banner.setDelayTime(2000);
        // 设置指示器位置
        banner.setIndicatorGravity(6);
    }


    public void initTopRecycleView() {
        // Item spacing is 10 dp in pixels, for example 20 px at density 2.0.
        viewPagerLayoutManager = new ScaleLayoutManager(getContext(), Dp2px(getContext(), 10));
        homeAnswerBitAdapter = new HomeAnswerBitAdapter(getContext());
        recyclerView.setAdapter(homeAnswerBitAdapter);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        centerSnapHelper = new CenterSnapHelper();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
     * which becomes 15.
     */
    public int Dp2px(Context mContext, float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onRefresh() {
        // Only page, age and sex are reset here; the other fields keep the values from
        // initLocation.
        homeTaskRequest.page = 1;
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            homeTaskRequest.age = userInfo.age;
            homeTaskRequest.sex = userInfo.sex;
        } else {
            // With no user info, age and sex are sent as 0.
            homeTaskRequest.age = 0;
            homeTaskRequest.sex = 0;
        }
        baseEnginDao.homeTaskGet(homeTaskRequest, 3);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    /**
     * The area label is set only when a saved position exists, but the query is sent either way,
     * with whatever coordinates and city the settings hold.
     */
    private void initLocation() {
        PositionEntity positionEntity = SettingManager.getInstance().getLocationCityInfo();
        if (positionEntity != null) {
            homeAddressTv.setText(positionEntity.area);
        }

        homeTaskRequest.page = 1;
        homeTaskRequest.order_by = 0;
        //纬度
        homeTaskRequest.latitude = "" + SettingManager.getInstance().getShopLat();
        //经度
        homeTaskRequest.longitude = "" + SettingManager.getInstance().getShopLng();
        //城市
        homeTaskRequest.city = SettingManager.getInstance().getCurCityId();

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            homeTaskRequest.age = userInfo.age;
            homeTaskRequest.sex = userInfo.sex;
        } else {
            homeTaskRequest.age = 0;
            homeTaskRequest.sex = 0;
        }
        baseEnginDao.homeTaskGet(homeTaskRequest, 3);
    }

    /**
     * Replaced only when a reply carries a non-empty carousel list, so an empty carousel leaves
     * the previous items in place.
     */
    private List<HomeTaskReponse.LunBoBean> boList;

    @Override
    public void onRequestSuccess(String msg, int type) {
        // The spinner is stopped for every reply type, including the status lookup.
        swipeRefreshLayout.setRefreshing(false);
        switch (type) {
            case 3:
                HomeTaskReponse homeTaskReponse = new HomeTaskReponse();
                homeTaskReponse.parse(msg);
                if (homeTaskReponse.lunBoList != null && homeTaskReponse.lunBoList.size() > 0) {
                    boList = homeTaskReponse.lunBoList;
                    this.banner.setImages(homeTaskReponse.lunBoList);
                    banner.start();
                }

                // A missing task list and an empty one both hide the carousel and show the no-data
                // view.
                if (homeTaskReponse.task_list != null) {
                    if (homeTaskReponse.task_list.tasks != null && homeTaskReponse.task_list.tasks.size() > 0) {
                        findViewById(R.id.rl_nodata).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        homeAnswerBitAdapter.addReDatas(homeTaskReponse.task_list.tasks);
                        viewPagerLayoutManager.setMinScale(0.895f);
                        viewPagerLayoutManager.setMinAlpha(0.45f);
                        recyclerView.scrollToPosition(0);
                        viewPagerLayoutManager.setInfinite(false);

                        centerSnapHelper.attachToRecyclerView(recyclerView);

                        // With more than 2 tasks the carousel starts on the second item, so there
                        // are neighbors on both sides; with 1 or 2 it stays on the first.
                        if (homeTaskReponse.task_list.tasks.size() > 2) {
                            recyclerView.scrollToPosition(1);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        findViewById(R.id.rl_nodata).setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.rl_nodata).setVisibility(View.VISIBLE);
                }
                // Coupons and the total are set on every task reply, including replies that have
                // no tasks.
                setCouponData(homeTaskReponse.packets);
                tv_total_price.setText("(" + homeTaskReponse.total_price + "元)");
                break;
            case 4:
                // The bonus screen opens only if the response, its data and its agent info are all
                // present; type 1 is passed for status 1 and type 0 for any other status.
                PartnerGetStatusResponse partnerGetStatusResponse = gson.fromJson(msg, PartnerGetStatusResponse.class);
                if (partnerGetStatusResponse != null) {
                    PartnerGetStatusResponse.DataBean data = partnerGetStatusResponse.getData();
                    if (data != null) {
                        PartnerGetStatusResponse.DataBean.AgentInfoBean agentInfoBean = data.getAgent_info();
                        if (agentInfoBean != null) {
                            Bundle bundle = new Bundle();
                            if (agentInfoBean.getStatus() == 1) {
                                bundle.putInt("type", 1);
                            } else {
                                bundle.putInt("type", 0);
                            }
                            startActivity(MyLaterBonusActivity.class, bundle);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestFailed(String response, int type) {
        // A failure stops the spinner and shows the reply text as a toast, whatever the request
        // type.
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstance().show(response);
    }

    /**
     * All three slots are hidden first, then one slot is shown per packet for lists of 1 to 3; an
     * empty list, a null list or more than 3 packets leaves every slot hidden.
     */
    public void setCouponData(List<HomeTaskReponse.Packets> packets) {
        rl_coupon_one.setVisibility(View.GONE);
        rl_coupon_two.setVisibility(View.GONE);
        rl_coupon_three.setVisibility(View.GONE);
        if (packets != null && packets.size() > 0) {
            if (packets.size() == 1) {
                rl_coupon_one.setVisibility(View.VISIBLE);
                tv_coupon_one.setText("" + packets.get(0).price);
            } else if (packets.size() == 2) {
                rl_coupon_one.setVisibility(View.VISIBLE);
                tv_coupon_one.setText("" + packets.get(0).price);
                rl_coupon_two.setVisibility(View.VISIBLE);
                tv_coupon_two.setText("" + packets.get(1).price);
            } else if (packets.size() == 3) {
                rl_coupon_one.setVisibility(View.VISIBLE);
                tv_coupon_one.setText("" + packets.get(0).price);
                rl_coupon_two.setVisibility(View.VISIBLE);
                tv_coupon_two.setText("" + packets.get(1).price);
                rl_coupon_three.setVisibility(View.VISIBLE);
                tv_coupon_three.setText("" + packets.get(2).price);
            }
        }
    }
}
