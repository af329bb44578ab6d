/*
 * Shows a paged list of user records with a count line above it, fetched through BaseEnginDao.
 * startLoadView sets up the pull-to-refresh list and requests page 1. onRefresh resets the page
 * and onLoadMore advances it, and each sends the same request tagged with request code 1. Replies
 * arrive in onRequestSuccess or onRequestFailed, which fill the adapter, switch between the list
 * and an empty view, and keep the page counter in step.
 */
package com.calnora.mall.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.UserMyFromUserBean;
import com.calnora.mall.ui.adapter.OrderPartTimeAdapter;
import com.calnora.mall.utils.GsonUtils;

/**
 * 兼职2
 */
public class PartTimePartUserFragment extends BaseFragment implements PullLoadMoreListener, OnResponseCallback {

    private PullLoadMoreRecyclerView recycler;
    private OrderPartTimeAdapter orderPartTime;
    /**
     * 1-based page number shared by refresh, load-more and the failure rollback; the page size
     * stays at 10.
     */
    public int page = 1;
    public int pagesize = 10;
    private BaseEnginDao baseEnginDao;
    protected ViewStub viewStub;
    private TextView tv_count;

    public PartTimePartUserFragment() {
        baseEnginDao = new BaseEnginDao(this);
    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_part_user, null);
    }

    @Override
    public void startLoadView() {
        showTitle(false);
        recycler = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLinearLayout();
        orderPartTime = new OrderPartTimeAdapter();
        recycler.setAdapter(orderPartTime);
        recycler.setOnPullLoadMoreListener(this);
        // Request code 1 tags every list request so onRequestSuccess can route the reply.
        baseEnginDao.userMyFromUser(page, pagesize, 1);

        viewStub = (ViewStub)rootView.findViewById(R.id.viewStub);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);
    }

    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onRequestSuccess(String API_TYPE, int requestCode) {
        switch (requestCode) {
            case 1:
                // The spinner is stopped before parsing, so it also stops when the reply cannot be
                // parsed and the method returns early.
                recycler.setPullLoadMoreCompleted();
                UserMyFromUserBean userArray = GsonUtils.getInstance().toObject(API_TYPE, UserMyFromUserBean.class);
                if (userArray == null) {
                    return;
                }
                UserMyFromUserBean.DataBean data = userArray.getData();
                if (data == null) {
                    return;
                }
                tv_count.setText("统计："+data.getCount());
                // The choice between replacing and appending uses the page number echoed in the
                // response, not the local counter.
                if (data.getPage() == 1) {
                    // A first page with no rows hides the list and shows the empty view in its
                    // place.
                    if (data.getRows() == null || data.getRows().size() == 0) {
                        showError(viewStub, "暂无明细", R.drawable.icon_no_date);
                        recycler.setVisibility(View.GONE);
                    } else {
                        orderPartTime.addReDatas(data.getRows());
                        recycler.setVisibility(View.VISIBLE);
                        hiddenError();
                    }
                } else {
                    // Later pages go through the two-argument addReDatas with 10, the same value
                    // as pagesize.
                    orderPartTime.addReDatas(data.getRows(), 10);
                }
                break;
        }

    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        recycler.setPullLoadMoreCompleted();
        // Rolls back a failed load-more so the next attempt asks for the same page again. For
        // example, if page 3 fails, page drops to 2 and the next onLoadMore requests 3 again. Page
        // 1 is never lowered.
        if (requestCode == 1 && page > 1) {
            page--;
        }
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void onRefresh() {
        page =1;
        baseEnginDao.userMyFromUser(page, pagesize, 1);
    }

    @Override
    public void onLoadMore() {
        page++;
        baseEnginDao.userMyFromUser(page, pagesize, 1);
    }
}
