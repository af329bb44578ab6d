/*
 * Shows a paged list of the user's answer records for the shop whose "id" and "name" come from the
 * intent extras. Pull-to-refresh and load-more change page and request it with flag 515, and each
 * reply is added to the adapter. A failure rolls the page back so the next load-more asks for the
 * same page again. Tapping a record opens its detail by task id, and tapping the header opens the
 * shop.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.AnswerRecordResponse;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.adapter.AnswerRecordAdapter;

public class AnswerRecordActivity extends BaseActivity implements PullLoadMoreListener, OnResponseCallback {

    protected ViewStub viewStub;
    private PullLoadMoreRecyclerView recyclerView;
    private AnswerRecordAdapter adapter;
    /**
     * page is the last page requested and starts at 1; pagesize 10 is sent with every request.
     */
    public int page = 1;
    public int pagesize = 10;
    private BaseEnginDao dao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_answer_record);

        setTitle("答题记录");

        initView();

        initData();
    }

    private void initView() {
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.receive_recycle);
        recyclerView.setLinearLayout();
        adapter = new AnswerRecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        // The record's task_id is passed as "id" to AnswerRecordDetailActivity, which loads that
        // task's answers.
        adapter.setOnItemClickListener((type, item) -> {
            Object obj = item;
            if (obj != null) {
                AnswerRecordResponse.DataBean.RowsBean goodsDetailResopnse = (AnswerRecordResponse.DataBean.RowsBean) obj;
                if (goodsDetailResopnse != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", goodsDetailResopnse.getTask_id());
                    startActivity(AnswerRecordDetailActivity.class, mBundle);
                }
            }
        });

        findViewById(R.id.rl_top).setOnClickListener(view -> {
            Intent i = new Intent(AnswerRecordActivity.this, ShopDetailsActivity.class);
            i.putExtra("id", getIntent().getExtras().getString("id"));
            startActivity(i);
        });

        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getExtras().getString("name"));
    }

    private void initData() {
        showDialogLoading();
        // All list requests use flag 515, so onRequestSuccess does not check the flag.
        dao.answerList(getIntent().getExtras().getString("id"), page, pagesize, 515);

    }

    @Override
    public void onRequestSuccess(String response, int flag) {
        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        AnswerRecordResponse.DataBean dataBean = gson.fromJson(response, AnswerRecordResponse.class).getData();
        // The page number in the reply, not the local page field, decides the branch. An empty
        // page 1 shows the no-data view and hides the list. A page 1 with rows shows the list.
        if (dataBean.getPage() == 1) {
            if (dataBean.getRows() == null || dataBean.getRows().size() == 0) {
                showError(viewStub, "暂无明细", R.drawable.icon_no_date);
                recyclerView.setVisibility(View.GONE);
            } else {
                adapter.addReDatas(dataBean.getRows());
                recyclerView.setVisibility(View.VISIBLE);
                hiddenError();
            }
        } else {
            // Later pages are appended with a size of 10, which matches pagesize.
            adapter.addReDatas(dataBean.getRows(), 10);
        }
    }

    @Override
    public void onRequestFailed(String failString, int flag) {
        dismissDialogLoading();
        recyclerView.setPullLoadMoreCompleted();
        // For example, if loading page 3 fails, page goes back to 2, so the next load-more asks
        // for 3 again. page never drops below 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.getInstance().show(failString);
    }

    @Override
    public void onRefresh() {
        // Refresh resets page to 1; that reply takes the page-1 branch again.
        page = 1;
        dao.answerList(getIntent().getExtras().getString("id"), page, pagesize, 515);
    }

    @Override
    public void onLoadMore() {
        page++;
        dao.answerList(getIntent().getExtras().getString("id"), page, pagesize, 515);
    }
}
