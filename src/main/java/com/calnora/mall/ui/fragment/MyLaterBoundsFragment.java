/*
 * Loads bonus details one page at a time into a PullLoadMoreRecyclerView, using a single request
 * object whose page field tracks the list's position. startLoadView fixes the type and page size
 * and asks for page 1. onRefresh resets to page 1, and onLoadMore moves one page on. In
 * onRequestSuccess, page 1 replaces the list or shows the empty state, and later pages are
 * appended; onRequestFailed steps the page back.
 */
package com.calnora.mall.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.request.MyBonusDeatilsRequest;
import com.calnora.mall.json.response.MyBonusDeatilsResponse;
import com.calnora.mall.ui.adapter.MyBonusDetailsAdapter;

/**
 * One tab of MyLaterBonusActivity: the bonus details of one type (argument "type": 0 all,
 * 4 answer rewards, 8 partner commission, 6 withdrawals), page by page. The page-by-page list of
 * MyBonusDetailsActivity, in a fragment.
 */
public class MyLaterBoundsFragment extends BaseFragment implements PullLoadMoreListener, OnResponseCallback {

    /**
     * Request code passed to getMyBonusDetail and checked in onRequestSuccess.
     */
    private final int BONUSDETAIL = 0x203;
    private PullLoadMoreRecyclerView recyclerView;
    private MyBonusDetailsAdapter adapter;
    protected ViewStub viewStub;
    private BaseEnginDao dao;
    /**
     * Reused for every call: page changes in place, type and pagesize are set once.
     */
    private MyBonusDeatilsRequest request = new MyBonusDeatilsRequest();

    public MyLaterBoundsFragment() {
        dao = new BaseEnginDao(this);
    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.activity_my_bonus_details, null);
    }

    @Override
    public void startLoadView() {
        showTitle(false);
        Bundle arguments = getArguments();
        // Missing arguments, or a missing key, give type 0.
        request.type = arguments == null ? 0 : arguments.getInt("type", 0);
        request.page = 1;
        request.pagesize = 10;
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        recyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.receive_recycle);
        recyclerView.setLinearLayout();
        adapter = new MyBonusDetailsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        dao.getMyBonusDetail(request, BONUSDETAIL);
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // Ignored until startLoadView has built the list; after that, a refresh reloads from page
        // 1.
        if (isRefresh && recyclerView != null) {
            onRefresh();
        }
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onRefresh() {
        request.page = 1;
        dao.getMyBonusDetail(request, BONUSDETAIL);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before sending, so request.page names the page in flight;
        // onRequestFailed undoes this.
        request.page += 1;
        dao.getMyBonusDetail(request, BONUSDETAIL);
    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        if (requestCode != BONUSDETAIL || recyclerView == null) {
            return;
        }
        // The pull or load-more spinner is stopped first, whatever the reply holds.
        recyclerView.setPullLoadMoreCompleted();
        MyBonusDeatilsResponse result = new MyBonusDeatilsResponse();
        result.parse(response);
        if (result.code == 1) {
            // The page number in the reply, not request.page, decides between replacing and
            // appending.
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
                // Later pages go to addReDatas together with the page size.
                adapter.addReDatas(result.rows, request.pagesize);
            }
        } else {
            // A reply with a code other than 1 shows its msg; the list and request.page stay as
            // they are.
            ToastUtils.getInstance().show(result.msg);
        }
    }

    @Override
    public void onRequestFailed(String error, int requestCode) {
        if (recyclerView != null) {
            recyclerView.setPullLoadMoreCompleted();
        }
        // Rolling back keeps the next load-more on the same page: if page 3 fails, page drops to
        // 2, so the retry asks for 3 again. Page 1 is never lowered.
        if (request.page > 1) {
            request.page -= 1;
        }
        ToastUtils.getInstance().show(error);
    }
}
