/*
 * Lists the user's collect rows in a swipe-to-refresh list with load-more, and starts
 * ShopDetailsActivity for a tapped row. One page field is shared by initData, the refresh
 * listener, the load-more listener and onActivityResult; each sets it and calls getMyCollect with
 * tag 0. onRequestSuccess replaces or appends rows and tells the list whether more pages exist,
 * while onRequestFailed steps a load-more page back.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.MyCollectResponse;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.adapter.MyCollectAdapter;
import com.calnora.mall.view.RefreshRecyclerView;

public class MyCollectActivity extends BaseActivity implements OnResponseCallback {

    private RefreshRecyclerView recyclerView;
    private BaseEnginDao dao = new BaseEnginDao(this);
    private ViewStub viewStub;
    private MyCollectAdapter adapter;
    /**
     * Current page: 1 after the first load, a refresh or a return from the detail screen, and
     * raised by one per load-more before the reply arrives.
     */
    private int page;
    private SwipeRefreshLayout swipe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("我的收藏");
    }

    private void initView() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recycler_view);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 说明：设置刷新背景色
        swipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 说明：刷新进度周边条颜色
        swipe.setColorSchemeResources(R.color.color_FF6908);
        // The spinner travels from offset 0 to 24dp, converted to pixels with the display metrics,
        // e.g. 72 px on a density 3.0 screen; false turns off scaling.
        swipe.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipe.setOnRefreshListener(() -> {
            page = 1;
            dao.getMyCollect(page, 0);
        });
        adapter = new MyCollectAdapter(this);
        recyclerView.setAdapter(adapter);
        // Load-more moves page forward before the request; onRequestFailed moves it back if the
        // call fails.
        recyclerView.setOnRecyclerLoadMoreListener(() -> {
            page += 1;
            dao.getMyCollect(page, 0);
        });
        adapter.setOnItemClickListener((viewHolder, position, view, data) -> {
            Intent intent = new Intent(this, ShopDetailsActivity.class);
            intent.putExtra("id", data.id);
            // Request code 536 is matched in onActivityResult, where a RESULT_OK from the detail
            // screen reloads the list from page 1.
            startActivityForResult(intent, 536);
        });
    }

    private void initData() {
        showDialogLoading();
        page = 1;
        dao.getMyCollect(page, 0);
    }

    @Override
    public void onRequestSuccess(String result, int flag) {
        dismissDialogLoading();
        // Stops the swipe spinner whether or not the reply carries code 1.
        swipe.setRefreshing(false);
        MyCollectResponse response = new MyCollectResponse();
        response.parse(result);
        if (response.code == 1) {
            // Chooses by the reply's page: page 1 replaces adapter data with setDatas, any other
            // page appends with addDatas.
            if (response.page == 1) {
                if (response.rows.size() == 0) {
                    showError(viewStub, "暂无收藏", R.drawable.icon_no_date);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    hiddenError();
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setDatas(response.rows);
                }
            } else {
                adapter.addDatas(response.rows);
            }
            // Tells the list whether more pages remain, e.g. page 2 of totalpage 3 gives true and
            // page 3 of 3 gives false.
            recyclerView.notifyMoreFinish(response.page < response.totalpage);
        } else {
            ToastUtils.getInstance().show(response.msg);
        }
    }

    @Override
    public void onRequestFailed(String error, int flag) {
        dismissDialogLoading();
        swipe.setRefreshing(false);
        // Only a load-more failure, with page above 1, steps page back and reports more pages so
        // the user can load again; a failed page-1 load leaves page at 1.
        if (page > 1) {
            page -= 1;
            recyclerView.notifyMoreFinish(true);
        }
        ToastUtils.getInstance().show(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 536 && resultCode == RESULT_OK) {
            // Turns the spinner on by hand because this reload does not start from a swipe; either
            // callback turns it off again.
            swipe.setRefreshing(true);
            page = 1;
            dao.getMyCollect(page, 0);
        }
    }
}
