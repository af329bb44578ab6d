/*
 * Shows a paged list of bonus detail rows with pull-to-refresh and load-more. One request object
 * keeps the page and page size across calls. initData, onRefresh and onLoadMore each set its page
 * and pass it to the dao with the same tag. The reply comes back through onRequestSuccess, which
 * fills the adapter or shows an empty state, or through onRequestFailed, which undoes a load-more
 * page step.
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
import com.calnora.mall.json.request.MyBonusDeatilsRequest;
import com.calnora.mall.json.response.MyBonusDeatilsResponse;
import com.calnora.mall.ui.adapter.MyBonusDetailsAdapter;

public class MyBonusDetailsActivity extends BaseActivity implements PullLoadMoreListener, OnResponseCallback {


    private PullLoadMoreRecyclerView recyclerView;
    private MyBonusDetailsAdapter adapter;
    protected ViewStub viewStub;
    /**
     * The dao is given this activity, which implements OnResponseCallback, and the two callback
     * methods below handle each reply.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * Reused for every call, so page and pagesize carry over between refresh and load-more;
     * pagesize is set only in initData and stays 10.
     */
    private MyBonusDeatilsRequest request = new MyBonusDeatilsRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_bonus_details);
        setTitle("奖金明细");
        initView();
        initData();
    }


    private void initView() {
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.receive_recycle);
        recyclerView.setLinearLayout();
        adapter = new MyBonusDetailsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
    }

    private void initData() {
        // Only the first load shows the loading dialog; refresh and load-more use the list's own
        // pull indicator, though both callbacks dismiss the dialog either way.
        showDialogLoading();
        request.page = 1;
        request.pagesize = 10;
        dao.getMyBonusDetail(request, 0x203);
    }

    @Override
    public void onRefresh() {
        // Only page is reset here; pagesize keeps the 10 set in initData.
        request.page = 1;
        dao.getMyBonusDetail(request, 0x203);
    }

    @Override
    public void onLoadMore() {
        // The page moves ahead before the reply arrives. onRequestFailed steps it back.
        request.page += 1;
        dao.getMyBonusDetail(request, 0x203);
    }

    @Override
    public void onRequestSuccess(String response, int flag) {
        dismissDialogLoading();
        // Ends the refresh or load-more indicator before parsing, so it stops even when code is
        // not 1.
        recyclerView.setPullLoadMoreCompleted();
        MyBonusDeatilsResponse result = new MyBonusDeatilsResponse();
        result.parse(response);
        if (result.code == 1) {
            // Branches on the page echoed in the reply, not on request.page; a page-1 reply goes
            // through the one-argument addReDatas or the empty state, later pages through the
            // two-argument form.
            if (result.page == 1) {
                if (result.rows == null || result.rows.size() == 0) {
                    showError(viewStub, "暂无明细", R.drawable.icon_no_date);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.addReDatas(result.rows);
                    recyclerView.setVisibility(View.VISIBLE);
                    hiddenError();
                }
            } else {
                // The literal 10 is the same value as request.pagesize set in initData.
                adapter.addReDatas(result.rows, 10);
            }
        } else {
            ToastUtils.getInstance().show(result.msg);
        }
    }

    @Override
    public void onRequestFailed(String error, int flag) {
        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        // Undoes the step taken in onLoadMore, e.g. a failed load of page 3 sets page back to 2 so
        // the next load-more asks for 3 again; page 1 is never lowered.
        if (request.page > 1) {
            request.page -= 1;
        }
        ToastUtils.getInstance().show(error);
    }
}
