/*
 * Shows a paged, searchable list of people who answered, loaded through BaseEnginDao.haveCoupon in
 * pages of 20 and filtered by the trimmed text of the username box. Pull-to-refresh and the
 * keyboard search action restart at page 1, and load-more moves to the next page. DYNAMIC_PAGE is
 * shared by the request and both response handlers. On success it decides whether rows replace the
 * list or are appended; on failure it is stepped back. Tapping a row opens AnswerPeopleDelActivity
 * with that row's user_id.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.AnswerPeopelResonse;
import com.calnora.mall.ui.adapter.AnswerAdapter;

import java.util.List;

public class AnswerPeopleActivity extends BaseActivity implements PullLoadMoreListener, OnResponseCallback {
    private AnswerAdapter answerAdapter;
    /**
     * One-based page number sent with each request and read again when the response arrives, so it
     * must still hold the requested page at that point.
     */
    private int DYNAMIC_PAGE = 1;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    protected ViewStub viewStub;
    private EditText et_username;
    /**
     * Built with this activity, which implements OnResponseCallback.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answerpeople);
        setTitle("答题的人");
        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.onDoInRefresh();
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        pullLoadMoreRecyclerView.setLinearLayout();
        answerAdapter = new AnswerAdapter(this);
        pullLoadMoreRecyclerView.setAdapter(answerAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        answerAdapter.setOnItemClickListener((position, data) -> {
            // The click listener hands over an untyped item, so it is cast back to the row type; a
            // null item opens nothing.
            AnswerPeopelResonse.DataBean.RowsBean rowsBean = (AnswerPeopelResonse.DataBean.RowsBean) data;
            if (rowsBean != null) {
                String user_id = rowsBean.getUser_id();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_id);
                startActivity(AnswerPeopleDelActivity.class, bundle);
            }
        });
        et_username = (EditText) findViewById(R.id.et_username);
        et_username.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Collapses the soft keyboard before the new search starts.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // A new search must start from page 1 so that its results replace the previous
                // list instead of being appended to it.
                DYNAMIC_PAGE = 1;
                getAnswerPeoList();
                // Returning true consumes the search action; any other editor action is passed on
                // by returning false.
                return true;
            }
            return false;
        });
    }

    @Override
    public void onRefresh() {
        DYNAMIC_PAGE = 1;
        getAnswerPeoList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the next page is fetched. It is rolled back if the
        // request fails.
        DYNAMIC_PAGE++;
        getAnswerPeoList();
    }

    public void getAnswerPeoList() {
        // The search text is re-read on every page request, so editing the box and then loading
        // more pages uses the new text. The 20 here must match the count passed to addReDatas for
        // later pages.
        baseEnginDao.haveCoupon(et_username.getText().toString().trim(), DYNAMIC_PAGE,
                20, 1);
    }

    @Override
    public void onRequestSuccess(String reponse, int eventcode) {
        // Stops the refresh or load-more indicator before parsing, so it also stops when the body
        // parses to null or has no data.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        AnswerPeopelResonse firstClassifyResonseJson = gson.fromJson(reponse, AnswerPeopelResonse.class);
        if (firstClassifyResonseJson != null) {
            AnswerPeopelResonse.DataBean data = firstClassifyResonseJson.getData();
            if (data != null) {
                List<AnswerPeopelResonse.DataBean.RowsBean> rowsBeanList = data.getRows();
                // Only a non-null empty list takes this branch; a null list falls through to the
                // else branch.
                if (rowsBeanList != null && rowsBeanList.size() <= 0) {
                    // An empty first page clears the old rows, so a search with no match leaves
                    // the list empty. An empty later page keeps what was already loaded.
                    if (DYNAMIC_PAGE == 1) {
                        answerAdapter.cleanData();
                    }
                    if (answerAdapter.blnDataBind()) {
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                } else {
                    hiddenError();
                    // Page 1 replaces the whole list. Later pages are appended together with the
                    // page size 20, for example page 3 adds rows after the 40 already shown.
                    if (DYNAMIC_PAGE == 1) {
                        answerAdapter.cleanData();
                        answerAdapter.addReDatas(rowsBeanList);
                    } else {
                        answerAdapter.addReDatas(rowsBeanList, 20);
                    }
                    if (answerAdapter.blnDataBind()) {
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String mesg, int eventcode) {
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // Refresh and search reset to 1 and never increment, so the guard stops the page from
        // dropping below 1.
        if (DYNAMIC_PAGE > 1) {
            DYNAMIC_PAGE--;
        }
        ToastUtils.getInstance().show(mesg);
    }
}
