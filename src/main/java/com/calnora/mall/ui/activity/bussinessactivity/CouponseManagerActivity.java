/*
 * Lists the merchant's coupons page by page in a pull-to-refresh list, and its button opens
 * CouponsAddActivity in add mode. Every load goes through couponsDao.publish with mark 1. Refresh
 * and event 1020 reset page to 1, load-more increments it, and a failed load steps it back. The
 * 1020 listener is registered in onCreate and removed in onDestroy, so the list reloads after a
 * coupon is added or deleted in CouponsAddActivity.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.CouponsDao;
import com.calnora.mall.json.response.CouponsRespons;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.adapter.CouponsManagerAdapter;

/**
 * 优惠券管理
 */
public class CouponseManagerActivity extends BaseActivity implements View.OnClickListener, PullLoadMoreListener, OnResponseCallback {

    protected AppCompatButton addCoupons;

    private PullLoadMoreRecyclerView recyclerView;
    private CouponsManagerAdapter managerAdapter;
    private CouponsDao couponsDao = new CouponsDao(this);
    private int page = 1;
    /**
     * Read from the intent and passed to the adapter; this activity does nothing else with it.
     */
    private boolean isSettingCoupon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_couponse_manager);
        initView();
        initTitle();
        QXApp.getAppSelf().getEventController().addUIEventListener(1020,this);
    }

    private void initTitle() {
        setTitle("优惠券");
        showDialogLoading();
        // The first load requests page 1 with mark 1.
        couponsDao.publish(page, 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_coupons) {
            Intent intent = new Intent(this, CouponsAddActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

    }

    private void initView() {
        isSettingCoupon = getIntent().getBooleanExtra("isSettingCoupon", false);
        addCoupons = (AppCompatButton) findViewById(R.id.add_coupons);
        addCoupons.setOnClickListener(this);

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.receive_recycle);
        recyclerView.setLinearLayout();
        managerAdapter = new CouponsManagerAdapter(this);
        managerAdapter.setIsSettingCoupon(isSettingCoupon);
        recyclerView.setAdapter(managerAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void onRequestSuccess(String result, int mark) {
        dismissDialogLoading();
        // Ends any refresh or load-more spinner before the reply is examined, so empty pages stop
        // it too.
        recyclerView.setPullLoadMoreCompleted();
        if (mark == 1) {
            CouponsRespons respons = new CouponsRespons();
            respons.parse(result);
            if (respons == null) {
                return;
            }
            if (respons.entitiesArry == null || respons.entitiesArry.size() == 0) {
                // An empty first page hides the list, while an empty later page leaves the rows
                // already shown in place.
                if (respons.page == 1) {
                    recyclerView.setVisibility(View.GONE);
                }
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            // The page number in the response, not the field page, decides between replacing the
            // rows and the two-argument overload used for later pages.
            if (respons.page == 1) {
                managerAdapter.addReDatas(respons.entitiesArry);
            } else {
                managerAdapter.addReDatas(respons.entitiesArry, 10);
            }
        }
    }

    @Override
    public void onRequestFailed(String error, int mark) {
        dismissDialogLoading();
        if (mark == 1) {
            recyclerView.setPullLoadMoreCompleted();
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again; page never drops below 1.
            if (page > 1) {
                page--;
            }
        } else {
            ToastUtils.getInstance().show(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QXApp.getAppSelf().getEventController().removeUIEventListener(1020,this);
    }



    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        if (msg.what==1020){
            showDialogLoading();
            // Resets page to 1 inside the call, so the list restarts from the top.
            couponsDao.publish(page=1,1);
        }
    }

    @Override
    public void onRefresh() {
        couponsDao.publish(page=1, 1);

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onRequestFailed undoes it if the load fails.
        page++;
        couponsDao.publish(page, 1);
    }
}
