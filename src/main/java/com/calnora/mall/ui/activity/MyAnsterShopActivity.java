/*
 * Shows a paged list of shops the user has answered questions for. The list comes from
 * BaseEnginDao.answerShopList with request ID 515 and 10 rows a page. Loading starts in onCreate,
 * pull-to-refresh goes back to page 1, and load-more asks for the next page. Every reply arrives
 * in onRequestSuccess or onRequestFailed. Tapping a row opens AnswerRecordActivity with the shop's
 * id and name.
 */
package com.calnora.mall.ui.activity;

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
import com.calnora.mall.json.response.AnswerShopResponse;
import com.calnora.mall.ui.adapter.AnswerShopAdapter;

/**
 * 我的答题店铺
 */

public class MyAnsterShopActivity extends BaseActivity implements PullLoadMoreListener, OnResponseCallback {
    private AnswerShopAdapter adapter;
    private PullLoadMoreRecyclerView recyclerView;
    protected ViewStub viewStub;
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * Page currently requested. onLoadMore increases it before sending, and onRequestFailed steps
     * it back so the next load-more asks for the same page again.
     */
    public int page = 1;
    public int pagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_anstershop);
        setTitle("答题记录");
        initView();
        initData();

    }

    private void initView() {
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.receive_recycle);
        recyclerView.setLinearLayout();
        adapter = new AnswerShopAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        adapter.setOnItemClickListener((position, object) -> {
            AnswerShopResponse.DataBean.RowsBean bean = (AnswerShopResponse.DataBean.RowsBean) object;
            // A row with no data object is ignored.
            if (bean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getShop_id());
                bundle.putString("name", bean.getShop_name());
                startActivity(AnswerRecordActivity.class, bundle);
            }
        });
    }

    private void initData() {
        showDialogLoading();
        dao.answerShopList(page, pagesize, 515);
    }

    @Override
    public void onRequestSuccess(String request, int requestID) {
        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        AnswerShopResponse response = gson.fromJson(request, AnswerShopResponse.class);
        AnswerShopResponse.DataBean bean = response.getData();
        // The choice uses the page number in the response, not the local field, so a reply for
        // page 1 always replaces the list.
        if (bean.getPage() == 1) {
            // An empty first page shows the no-data view and hides the list; a non-empty one shows
            // the list and hides the error.
            if (bean.getRows() == null || bean.getRows().size() == 0) {
                showError(viewStub, "暂无明细", R.drawable.icon_no_date);
                recyclerView.setVisibility(View.GONE);
            } else {
                adapter.addReDatas(bean.getRows());
                recyclerView.setVisibility(View.VISIBLE);
                hiddenError();
            }
        } else {
            // Later pages are appended, and 10 is passed along, equal to pagesize.
            adapter.addReDatas(bean.getRows(), 10);
        }
    }

    @Override
    public void onRequestFailed(String failString, int requestID) {
        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        // Example: if page 3 fails, page goes back to 2, so the next load-more asks for page 3
        // again. A failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.getInstance().show(failString);
    }

    @Override
    public void onRefresh() {
        page = 1;
        dao.answerShopList(page, pagesize, 515);
    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        dao.answerShopList(page, pagesize, 515);
    }
}
