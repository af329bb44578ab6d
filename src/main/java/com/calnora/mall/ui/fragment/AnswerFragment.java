/*
 * Shows a paged list of answer tasks in a pull-to-refresh recycler. The "isUser" argument picks
 * one of two setups: a coupon adapter fed by homeGoShopTask using the "id" argument, or a history
 * adapter fed by shopTaskIndex. Refresh resets the page to 1 and load-more increments it; both
 * call getHistory, and results come back through the OnResponseCallback methods. Page 1 and later
 * pages are passed to the adapter through different addReDatas overloads. A failed request rolls
 * the page back. initData must run before any response arrives, because the adapters used in
 * onRequestSuccess are created there.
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
import com.calnora.mall.json.response.AnswerIndexResponse;
import com.calnora.mall.ui.adapter.AnswerLaterHistoryAdapter;
import com.calnora.mall.ui.adapter.CouponGetAdapter;

import java.util.List;

/**
 * 答题宝界面
 */

public class AnswerFragment extends BaseFragment implements PullLoadMoreListener, OnResponseCallback {
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private AnswerLaterHistoryAdapter answerLaterHistoryAdapter;
    private CouponGetAdapter couponGetAdapter;
    protected ViewStub viewStub;
    /**
     * The page number starts at 1. Refresh sets it back to 1, load-more increments it, and a
     * failure on a later page decrements it.
     */
    private int DYNAMIC_PAGE = 1;


    /**
     * Sent as the status argument of shopTaskIndex in home mode.
     */
    private int STATUS=3;

    /**
     * The DAO gets this fragment as its callback, so every request it makes is answered through
     * onRequestSuccess or onRequestFailed.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_answer,null);
    }

    @Override
    public void startLoadView() {
        pullLoadMoreRecyclerView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.onDoInRefresh();//刷新
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        initData();
    }

    private void initData() {
        showTitle(false);
        pullLoadMoreRecyclerView.setLinearLayout();

        // getArguments() must not be null; a fragment created without arguments throws here.
        isUser = getArguments().getBoolean("isUser", false);
        if (isUser){//我的中的值
            couponGetAdapter = new CouponGetAdapter(mContext);
            pullLoadMoreRecyclerView.setAdapter(couponGetAdapter);
        }else {
            //首页中的值
            answerLaterHistoryAdapter = new AnswerLaterHistoryAdapter(mContext);
            pullLoadMoreRecyclerView.setAdapter(answerLaterHistoryAdapter);
        }

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void refreshData(boolean fragmentReceivedData) {

    }

    @Override
    public void onRefresh() {
        DYNAMIC_PAGE = 1;
        // The page is reset before the request, so the response takes the page-1 branch in
        // onRequestSuccess.
        getHistory();
    }

    @Override
    public void onLoadMore() {
        // For example, going from page 1 to 2 makes the response use the two-argument addReDatas.
        DYNAMIC_PAGE++;
        getHistory();
    }

    private boolean isUser;

    public void getHistory(){
        Bundle arguments = getArguments();
        // The mode is read from the arguments again rather than from the isUser field; both use
        // the same key and default.
        if (arguments.getBoolean("isUser", false)){
            //我的中的答题
            String id = arguments.getString("id");
            // 20 is the page size, the same value passed to addReDatas for later pages.
            baseEnginDao.homeGoShopTask(id, DYNAMIC_PAGE,  20, 769);
        }else {
            //首页中的答题宝
            baseEnginDao.shopTaskIndex(STATUS, DYNAMIC_PAGE, 20, 1);
        }
    }


    @Override
    public void onRequestSuccess(String s, int code) {
        // The pull indicator is stopped first, so it ends even when the response has no usable
        // rows.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        AnswerIndexResponse response = gson.fromJson(s, AnswerIndexResponse.class);
        if (response!=null){
            AnswerIndexResponse.DataBean data = response.getData();
            if (data!=null){
                List<AnswerIndexResponse.DataBean.RowsBean> rows = data.getRows();

                if (isUser){
                    if (rows!=null && rows.size()>0){
                        // Page 1 uses the single-argument addReDatas, while later pages also pass
                        // the page size 20.
                        if (DYNAMIC_PAGE==1){
                            couponGetAdapter.addReDatas(rows);
                        }else {
                            couponGetAdapter.addReDatas(rows, 20);
                        }
                        // The empty placeholder appears whenever the adapter's blnDataBind reports
                        // true after binding.
                        if (couponGetAdapter.blnDataBind()) {
                            //加载空白
                            showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                        }
                    }else if (couponGetAdapter.blnDataBind()) {
                        //加载空白
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                }else {
                    if (rows!=null && rows.size()>0){

                        if (DYNAMIC_PAGE==1){
                            answerLaterHistoryAdapter.addReDatas(rows);
                        }else {
                            answerLaterHistoryAdapter.addReDatas(rows, 20);
                        }
                        if (answerLaterHistoryAdapter.blnDataBind()) {
                            //加载空白
                            showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                        }
                    }else if (answerLaterHistoryAdapter.blnDataBind()) {
                        //加载空白
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                }

            }
        }

    }

    @Override
    public void onRequestFailed(String errorMessage, int code) {
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // Rolling back keeps the page counter in step with the data. If page 3 fails, the counter
        // returns to 2, so the next load-more asks for 3 again. Page 1 is never decremented.
        if (DYNAMIC_PAGE > 1) {
            DYNAMIC_PAGE--;
        }
        ToastUtils.getInstance().show(errorMessage);
        // The error is shown twice: as a toast and as the placeholder text.
        showError(viewStub, errorMessage, R.drawable.icon_no_date);
    }
}
