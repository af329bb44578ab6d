/*
 * Shows the user's publicity fee records as a paged list of 10 rows, all requests going through
 * getRechargeList with code 515. onRefresh resets to page 1 and onLoadMore advances the page
 * before asking. onRequestSuccess treats a response page of 1 as a fresh list and anything later
 * as an append. When a call fails or the server rejects it, the page number is stepped back so the
 * next load-more asks for the same page again.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.request.MyPublicityRequest;
import com.calnora.mall.json.response.PublicityRes;
import com.calnora.mall.ui.adapter.MyPublicityAdapter;

/**
 * 我的宣传费明细
 */
public class MyPublicityActivity extends BaseActivity implements PullLoadMoreListener, OnResponseCallback {

    private PullLoadMoreRecyclerView recyclerView;
    private MyPublicityAdapter adapter;

    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * The page number is mutated by refresh, load-more and the rollback paths; pagesize is set
     * once in initData and kept for every later call.
     */
    private MyPublicityRequest request = new MyPublicityRequest();
    protected ViewStub viewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_publicity_details);

        setTitle("宣传费明细");

        initView();
        initData();
    }

    private void initView() {
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.receive_recycle);

        recyclerView.setLinearLayout();
        adapter = new MyPublicityAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    private void initData() {

        showDialogLoading();
        request.page = 1;
        request.pagesize = 10;
        dao.getRechargeList(request, 515);
    }

     @Override
    public void onRefresh() {

        request.page = 1;
        dao.getRechargeList(request, 515);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the response arrives; both failure paths undo it.
        request.page++;
        dao.getRechargeList(request, 515);
    }

    @Override
    public void onRequestSuccess(String rlt, int requestCode) {

        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        PublicityRes publicityRes = this.gson.fromJson(rlt, PublicityRes.class);

        if (publicityRes.code == 1) {

            // Uses the page number reported by the response, not the request. An empty or missing
            // first page swaps the list for the empty-state view, and a non-empty one restores the
            // list and hides that view.
            if (publicityRes.getData().getPage() == 1) {

                if (publicityRes.getData().getRows() == null || publicityRes.getData().getRows().size() == 0) {
                    showError(viewStub, "暂无明细", R.drawable.icon_no_date);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    adapter.addReDatas(publicityRes.getData().getRows());
                    recyclerView.setVisibility(View.VISIBLE);
                    hiddenError();
                }

            } else {
                // Later pages are passed on without an empty check; the 10 matches the page size
                // set in initData.
                adapter.addReDatas(publicityRes.getData().getRows(),10);
            }


        } else {
            // Page 1 is never decremented, so a failed refresh stays on page 1.
            if (request.page > 1) {
                request.page--;
            }
            ToastUtils.getInstance().show(publicityRes.msg);
        }

    }

    @Override
    public void onRequestFailed(String e, int requestCode) {

        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        if (request.page > 1) {
            request.page--;
        }
        ToastUtils.getInstance().show(e);
    }

}
