/*
 * Shows the user's published items in a pull-to-refresh, load-more list filtered by one of five
 * status tabs. The first screen, tab clicks, pull-down and a MessageEvent of type 1 all reload
 * page 1 for the current status. Scrolling to the bottom requests the next page. Results come back
 * through onRequestSuccess or onRequestFailed and are handled only when requestCode is 1. The
 * status and page fields are shared by all of these paths, so the tab picked last decides what
 * every later request asks for. EventBus registration happens in initTitle and is undone in
 * onDestroy.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;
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
import com.calnora.mall.dao.HistoryPublishDao;
import com.calnora.mall.entity.HistoryPublishEntity;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.HistoryPublishRespone;
import com.calnora.mall.ui.adapter.PushLaterHistoryAdapter;
import com.calnora.mall.view.RefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPublishActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    protected LinearLayout ll_noPay;
    protected TextView tv_noPay;
    protected View view_nopay;
    protected LinearLayout ll_waite;
    protected TextView tv_waite;
    protected View view_waite;
    protected LinearLayout ll_pushsuss;
    protected TextView tv_pushsuss;
    protected View view_pushsuss;
    protected LinearLayout ll_juing;
    protected TextView tv_juing;
    protected View view_juing;
    protected LinearLayout ll_guoqi;
    protected TextView tv_guoqi;
    protected View view_guoqi;
    protected ViewStub baseViewStub;
    protected RefreshRecyclerView baseRecycle;
    protected SwipeRefreshLayout baseSimple;
    private PushLaterHistoryAdapter historyAdapter;  //适配器
    /**
     * Built with this activity as its callback, so every request made here answers through
     * onRequestSuccess or onRequestFailed below.
     */
    private HistoryPublishDao publishDao = new HistoryPublishDao(this);
    /**
     * Selected tab, from 1 to 5 in the order noPay, waite, pushsuss, juing, guoqi. It is set only
     * in onClick and is read by every request and by the item click routing.
     */
    private int status = 1;//默认未付款
    /**
     * Last page requested. Load-more increments it before requesting, and a failed request steps
     * it back, so a retry asks for the same page again.
     */
    private int page = 1;//默认是第一页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_history_publish);
        // initView must run first, because the request started in initTitle answers into
        // baseSimple, baseRecycle and historyAdapter, which initView creates.
        initView();
        initTitle();
    }
    private void initTitle() {
        setTitle("历史发布");
        // The loading dialog is dismissed by whichever callback answers.
        showDialogLoading();
        page = 1;
        // The first load uses the default status 1, the noPay tab.
        publishDao.request(1,status,1);
        //注册EventBus
        EventBus.getDefault().register(this);
    }
    @Override
    public void onClick(View v) {
        // Each branch stores its tab's status, colours that label main_color and shows its
        // underline, and resets the other four to black with an invisible underline, so only one
        // tab looks selected.
        if (v.getId() == R.id.ll_noPay) {
            status=1;
            tv_noPay.setTextColor(getResources().getColor(R.color.main_color));
            view_nopay.setVisibility(View.VISIBLE);
            tv_waite.setTextColor(getResources().getColor(R.color.black));
            view_waite.setVisibility(View.INVISIBLE);
            tv_pushsuss.setTextColor(getResources().getColor(R.color.black));
            view_pushsuss.setVisibility(View.INVISIBLE);
            tv_juing.setTextColor(getResources().getColor(R.color.black));
            view_juing.setVisibility(View.INVISIBLE);
            tv_guoqi.setTextColor(getResources().getColor(R.color.black));
            view_guoqi.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ll_waite) {
            status=2;
            tv_noPay.setTextColor(getResources().getColor(R.color.black));
            view_nopay.setVisibility(View.INVISIBLE);
            tv_waite.setTextColor(getResources().getColor(R.color.main_color));
            view_waite.setVisibility(View.VISIBLE);
            tv_pushsuss.setTextColor(getResources().getColor(R.color.black));
            view_pushsuss.setVisibility(View.INVISIBLE);
            tv_juing.setTextColor(getResources().getColor(R.color.black));
            view_juing.setVisibility(View.INVISIBLE);
            tv_guoqi.setTextColor(getResources().getColor(R.color.black));
            view_guoqi.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ll_pushsuss) {
            status=3;
            tv_noPay.setTextColor(getResources().getColor(R.color.black));
            view_nopay.setVisibility(View.INVISIBLE);
            tv_waite.setTextColor(getResources().getColor(R.color.black));
            view_waite.setVisibility(View.INVISIBLE);
            tv_pushsuss.setTextColor(getResources().getColor(R.color.main_color));
            view_pushsuss.setVisibility(View.VISIBLE);
            tv_juing.setTextColor(getResources().getColor(R.color.black));
            view_juing.setVisibility(View.INVISIBLE);
            tv_guoqi.setTextColor(getResources().getColor(R.color.black));
            view_guoqi.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ll_juing) {
            status=4;
            tv_noPay.setTextColor(getResources().getColor(R.color.black));
            view_nopay.setVisibility(View.INVISIBLE);
            tv_waite.setTextColor(getResources().getColor(R.color.black));
            view_waite.setVisibility(View.INVISIBLE);
            tv_pushsuss.setTextColor(getResources().getColor(R.color.black));
            view_pushsuss.setVisibility(View.INVISIBLE);
            tv_juing.setTextColor(getResources().getColor(R.color.main_color));
            view_juing.setVisibility(View.VISIBLE);
            tv_guoqi.setTextColor(getResources().getColor(R.color.black));
            view_guoqi.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ll_guoqi) {
            status=5;
            tv_noPay.setTextColor(getResources().getColor(R.color.black));
            view_nopay.setVisibility(View.INVISIBLE);
            tv_waite.setTextColor(getResources().getColor(R.color.black));
            view_waite.setVisibility(View.INVISIBLE);
            tv_pushsuss.setTextColor(getResources().getColor(R.color.black));
            view_pushsuss.setVisibility(View.INVISIBLE);
            tv_juing.setTextColor(getResources().getColor(R.color.black));
            view_juing.setVisibility(View.INVISIBLE);
            tv_guoqi.setTextColor(getResources().getColor(R.color.main_color));
            view_guoqi.setVisibility(View.VISIBLE);
        }
        // Switching tab drops the old paging: the list restarts at page 1 for the new status, and
        // the page-1 response replaces the adapter contents.
        page = 1;
        publishDao.request(1,status,1);
    }
    private void initView() {
        ll_noPay = (LinearLayout)findViewById(R.id.ll_noPay);
        ll_noPay.setOnClickListener(this);
        tv_noPay = (TextView)findViewById(R.id.tv_noPay);
        view_nopay = (View)findViewById(R.id.view_nopay);
        ll_waite = (LinearLayout)findViewById(R.id.ll_waite);
        ll_waite.setOnClickListener(this);
        tv_waite = (TextView)findViewById(R.id.tv_waite);
        view_waite = (View)findViewById(R.id.view_waite);
        ll_pushsuss = (LinearLayout)findViewById(R.id.ll_pushsuss);
        ll_pushsuss.setOnClickListener(this);
        tv_pushsuss = (TextView)findViewById(R.id.tv_pushsuss);
        view_pushsuss = (View)findViewById(R.id.view_pushsuss);
        ll_juing = (LinearLayout)findViewById(R.id.ll_juing);
        ll_juing.setOnClickListener(this);
        tv_juing = (TextView)findViewById(R.id.tv_juing);
        view_juing = (View)findViewById(R.id.view_juing);
        ll_guoqi = (LinearLayout)findViewById(R.id.ll_guoqi);
        ll_guoqi.setOnClickListener(this);
        tv_guoqi = (TextView)findViewById(R.id.tv_guoqi);
        view_guoqi = (View)findViewById(R.id.view_guoqi);
        baseRecycle = (RefreshRecyclerView)findViewById(R.id.base_recycle);
        baseViewStub = (ViewStub) findViewById(R.id.base_viewStub);
        baseSimple = (SwipeRefreshLayout)findViewById(R.id.base_simple);
        baseSimple.setProgressBackgroundColorSchemeResource(android.R.color.white);
        baseSimple.setColorSchemeResources(R.color.color_FF6908);
        // The spinner is drawn 24dp from the top, converted to pixels for the current screen
        // density.
        baseSimple.setProgressViewOffset(false,0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        baseRecycle.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new PushLaterHistoryAdapter(HistoryPublishActivity.this);
        baseRecycle.setAdapter(historyAdapter);
        //下拉刷新
        baseSimple.setOnRefreshListener(() -> {
            // Pull-down always returns to page 1 for the selected status.
            page = 1;
            publishDao.request(1,status,1);
        });
        //上拉加载
        baseRecycle.setOnRecyclerLoadMoreListener(() -> {
            // Incremented before the request, so after page 2 this asks for page 3;
            // onRequestFailed undoes the increment.
            page++;
            publishDao.request(page,status,1);
        });
        //点击
        historyAdapter.setOnItemClickListener((position, object) ->{
            HistoryPublishEntity item = (HistoryPublishEntity)object;
            if (item!=null){
                // Items in status 2 or 3 open PushEdDetailActivity and the other three statuses
                // open PushDetailActivity; both receive the item id as the string extra taskId.
                if (status == 2 || status == 3){//带审核，发布成功
                    Bundle bundle=new Bundle();
                    bundle.putString("taskId",String.valueOf(item.getId()));
                    startActivity(PushEdDetailActivity.class,bundle);
                }else {//其他三种状态
                    Bundle bundle=new Bundle();
                    bundle.putString("taskId",String.valueOf(item.getId()));
                    startActivity(PushDetailActivity.class,bundle);
                }
            }
        });
    }
    @Override
    public void onRequestSuccess(String data, int requestCode) {
        dismissDialogLoading();
        if (requestCode == 1) {
            // Stops the pull-down spinner whichever path triggered the request.
            baseSimple.setRefreshing(false);
            HistoryPublishRespone respone = new HistoryPublishRespone();
            respone.parse(data);
            if (respone==null){
                return;
            }
            if (respone.historyArry==null || respone.historyArry.size()==0){
                // An empty page 1 hides the list, shows the empty-state view from baseViewStub and
                // turns load-more off.
                if(respone.page == 1){
                    baseRecycle.setVisibility(View.GONE);
                    showError(baseViewStub,"暂无数据", R.drawable.icon_no_date);
                    baseRecycle.notifyMoreFinish(false);
                }
            }else{
                baseRecycle.setVisibility(View.VISIBLE);
                // Page 1 replaces the adapter data, while later pages go through the two-argument
                // addReDatas with 20.
                if (respone.page == 1) {
                    historyAdapter.addReDatas(respone.historyArry);
                } else {
                    historyAdapter.addReDatas(respone.historyArry, 20);
                }
                // Load-more stays on while pages remain: page 2 of 3 gives true, page 3 of 3 gives
                // false.
                baseRecycle.notifyMoreFinish(respone.page < respone.totalpage);
            }
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        dismissDialogLoading();
        if (requestCode == 1) {
            baseSimple.setRefreshing(false);
            // Rolls back the load-more increment so the same page is requested next time. Page 1
            // is never lowered to 0.
            if (page > 1) {
                page--;
            }
            showError(baseViewStub, errorMsg, R.drawable.icon_no_date);
            ToastUtils.getInstance().show(errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initTitle, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        // Only type 1 events reload anything, and they reload page 1 of the tab currently
        // selected.
        if (messageEvent.getType()==1){
            page = 1;
            publishDao.request(1,status,1);
        }
    }
}
