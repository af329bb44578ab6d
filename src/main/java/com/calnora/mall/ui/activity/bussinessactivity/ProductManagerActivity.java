/*
 * Lists the merchant's products under four status tabs, with paging and pull-to-refresh. Tab
 * clicks, refresh, load-more and UI event 1021 all call productDao.request(page, status, 1), and
 * onRequestSuccess replaces the list for page 1 or appends later pages. page and status are shared
 * state: tab changes and refreshes reset page to 1, load-more increments it, and item taps pass
 * the current status to the details screen. The 1021 listener registered in onCreate is removed in
 * onDestroy.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.ProductDao;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.json.response.ProductResponse;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.adapter.ProductAdapter;
import com.calnora.mall.ui.adapter.RecyclerBaseAdapter;
import com.calnora.mall.view.RefreshRecyclerView;

import java.util.List;

public class ProductManagerActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    /**
     * Every list request uses code 1, the only code the success and failure handlers treat as a
     * list reply.
     */
    private ProductDao productDao = new ProductDao(this);

    protected TextView onTv;
    protected View onView;
    protected LinearLayout productOnLy;
    protected TextView offTv;
    protected View offView;
    protected LinearLayout productOffLy;
    protected LinearLayout product_shening;
    protected TextView refuseTv;
    protected TextView shenging_tv;
    protected View refuseView;
    protected View shenging_view;
    protected LinearLayout productRefuse;
    protected RefreshRecyclerView productRecycler;
    protected ViewStub viewStub;
    protected SwipeRefreshLayout productSwipe;
    private ProductAdapter adapter;
    /**
     * Page number of the most recent list request; it starts at 1.
     */
    private int page = 1;
    /**
     * Selected tab, from 1 to 4 as mapped in onClick; it is sent with every list request and
     * passed to the details screen.
     */
    private int status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_product_manager);
        initView();
        initTitle();
        // Event 1021 is sent after a product is saved; handleUIEvent reloads the first page when
        // it arrives.
        QXApp.getAppSelf().getEventController().addUIEventListener(1021, this);
    }

    private void initTitle() {
        setTitle("商品管理");
        showDialogLoading();
        // First load: page 1 of tab 1, with a loading dialog that onRequestSuccess or
        // onRequestFailed dismisses.
        productDao.request(page, status, 1);
        setRightBtnRes(R.drawable.product_add);
        setOnRightBtnClickListener(v -> {
            startActivity(ProductAddActivity.class);
        });
    }

    @Override
    public void onClick(View v) {
        // Maps the four tab layouts to status 1 through 4.
        if (v.getId() == R.id.product_on_ly) {
            statusChanges(1);
        } else if (v.getId() == R.id.product_off_ly) {
            statusChanges(2);
        } else if (v.getId() == R.id.product_refuse) {
            statusChanges(3);
        } else if (v.getId() == R.id.product_shening) {
            statusChanges(4);
        }
    }

    /**
     * Highlights the chosen tab with the main color and a visible underline, resets the other
     * three to black with hidden underlines, then reloads page 1 for the new status.
     */
    private void statusChanges(int sta) {
        status = sta;
        if (sta == 1) {
            onTv.setTextColor(getResources().getColor(R.color.main_color));
            onView.setVisibility(View.VISIBLE);
            offTv.setTextColor(getResources().getColor(R.color.black));
            offView.setVisibility(View.INVISIBLE);
            refuseTv.setTextColor(getResources().getColor(R.color.black));
            refuseView.setVisibility(View.INVISIBLE);
            shenging_tv.setTextColor(getResources().getColor(R.color.black));
            shenging_view.setVisibility(View.INVISIBLE);
        } else if (sta == 2) {
            onTv.setTextColor(getResources().getColor(R.color.black));
            onView.setVisibility(View.INVISIBLE);
            offTv.setTextColor(getResources().getColor(R.color.main_color));
            offView.setVisibility(View.VISIBLE);

            refuseTv.setTextColor(getResources().getColor(R.color.black));
            refuseView.setVisibility(View.INVISIBLE);
            shenging_tv.setTextColor(getResources().getColor(R.color.black));
            shenging_view.setVisibility(View.INVISIBLE);
        } else if (sta == 3) {
            onTv.setTextColor(getResources().getColor(R.color.black));
            onView.setVisibility(View.INVISIBLE);
            offTv.setTextColor(getResources().getColor(R.color.black));
            offView.setVisibility(View.INVISIBLE);

            refuseTv.setTextColor(getResources().getColor(R.color.main_color));
            refuseView.setVisibility(View.VISIBLE);
            shenging_tv.setTextColor(getResources().getColor(R.color.black));
            shenging_view.setVisibility(View.INVISIBLE);
        } else if (sta == 4) {
            onTv.setTextColor(getResources().getColor(R.color.black));
            onView.setVisibility(View.INVISIBLE);
            offTv.setTextColor(getResources().getColor(R.color.black));
            offView.setVisibility(View.INVISIBLE);

            refuseTv.setTextColor(getResources().getColor(R.color.black));
            refuseView.setVisibility(View.INVISIBLE);
            shenging_tv.setTextColor(getResources().getColor(R.color.main_color));
            shenging_view.setVisibility(View.VISIBLE);
        }
        showDialogLoading();
        page = 1;
        productDao.request(page, status, 1);
    }

    private void initView() {
        onTv = (TextView) findViewById(R.id.on_tv);
        onView = (View) findViewById(R.id.on_view);
        productOnLy = (LinearLayout) findViewById(R.id.product_on_ly);
        productOnLy.setOnClickListener(this);
        offTv = (TextView) findViewById(R.id.off_tv);
        offView = (View) findViewById(R.id.off_view);
        productOffLy = (LinearLayout) findViewById(R.id.product_off_ly);
        productOffLy.setOnClickListener(this);
        refuseTv = (TextView) findViewById(R.id.refuse_tv);
        shenging_tv = (TextView) findViewById(R.id.shenging_tv);
        refuseView = (View) findViewById(R.id.refuse_view);
        shenging_view = (View) findViewById(R.id.shenging_view);
        productRefuse = (LinearLayout) findViewById(R.id.product_refuse);
        productRefuse.setOnClickListener(this);
        product_shening = (LinearLayout) findViewById(R.id.product_shening);
        product_shening.setOnClickListener(this);
        productRecycler = (RefreshRecyclerView) findViewById(R.id.product_recycler);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        productSwipe = (SwipeRefreshLayout) findViewById(R.id.product_swipe);

        productSwipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        productSwipe.setColorSchemeResources(R.color.color_FF6908);
        // Offsets the refresh spinner by 24dp, converted to pixels for this display.
        productSwipe.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        adapter = new ProductAdapter(this);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
        productRecycler.setAdapter(adapter);
        // Opens the details screen with the product id and the current tab status; a null item is
        // ignored.
        adapter.setOnItemClickListener((RecyclerBaseAdapter.OnItemClickListener<ProductEntity>) (holder, position, view, data) -> {
            if (data == null) {
                return;
            }
            Intent intent = new Intent(ProductManagerActivity.this, ProdectDetailsActivity.class);
            intent.putExtra("id", data.id);
            intent.putExtra("status", status);
            startActivity(intent);
        });
        productRecycler.setOnRecyclerLoadMoreListener(() -> {
            // page is incremented before the request, so the reply's page value tells
            // onRequestSuccess to append.
            page++;
            productDao.request(page, status, 1);
        });
        productSwipe.setOnRefreshListener(() -> {
            // Refresh always asks for page 1, so the reply replaces the list.
            page = 1;
            productDao.request(1, status, 1);
        });

    }

    @Override
    public void onRequestSuccess(String t, int requestCode) {
        dismissDialogLoading();
        if (1 == requestCode) {
            // Stops the refresh spinner for every list reply, whatever started the request.
            productSwipe.setRefreshing(false);
            ProductResponse response = new ProductResponse();
            response.parse(t);
            if (response == null) {
                return;
            }
            List<ProductEntity> productArry = response.productArry;
            // An empty first page hides the list, shows the empty view and stops load-more. An
            // empty later page returns and leaves the current items in place.
            if (productArry == null || productArry.size() == 0) {
                if (response.page == 1) {
                    productRecycler.setVisibility(View.GONE);
                    showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    productRecycler.notifyMoreFinish(false);
                }
                return;
            }
            productRecycler.setVisibility(View.VISIBLE);
            if (response.page == 1) {
                adapter.setDatas(productArry);
            } else {
                adapter.addDatas(productArry);
            }
            // Load-more stays enabled while the page is below totalpage, e.g. page 2 of 3 gives
            // true and page 3 of 3 gives false.
            productRecycler.notifyMoreFinish(response.page >= response.totalpage ? false : true);
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        dismissDialogLoading();
        if (1 == requestCode) {
            productSwipe.setRefreshing(false);
            // A failed list request hides the list and shows the message in the stub; the toast
            // below appears for every code.
            productRecycler.setVisibility(View.GONE);
            showError(viewStub, errorMsg, R.drawable.icon_no_date);
        }
        ToastUtils.getInstance().show(errorMsg);
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        // Reloads page 1 of the current tab so a newly saved product appears.
        if (msg.what == 1021) {
            page = 1;
            productDao.request(1, status, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // event 1021.
        QXApp.getAppSelf().getEventController().removeUIEventListener(1021, this);
    }
}
