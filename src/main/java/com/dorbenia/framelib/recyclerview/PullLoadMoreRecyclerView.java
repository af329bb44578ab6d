/*
 * Puts a RecyclerView inside a pull-to-refresh frame, with a footer shown while more rows load,
 * and passes these gestures to a PullLoadMoreListener. A pull at the top reaches onRefreshBegin,
 * which sets isRefresh and calls the listener's onRefresh. loadMore shows the footer and calls
 * onLoadMore only while hasMore is true. The caller ends either round with
 * setPullLoadMoreCompleted, which clears the flags, closes the header and hides the footer after a
 * delay. Choose the layout manager before setAdapter, because only the linear manager gets the
 * slide-in wrapper.
 */
package com.dorbenia.framelib.recyclerview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.event.PullLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 支持下拉刷新和加载更多的RecyclerView
 */
public class PullLoadMoreRecyclerView extends LinearLayout implements PtrHandler {
    private RecyclerView mRecyclerView;
    private LinearLayout mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;
    private Context mContext;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Gates loadMore; the caller sets it false when there is nothing left to load.
     */
    private boolean hasMore = true;
    /**
     * Set from onRefreshBegin until completion. It stops a repeat refresh and makes the touch
     * listener consume touches.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean isFrameRefresh = true;


    public PullLoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pull_loadmore_layout, null);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        // Resizes the frame to full width and content height before the inflated view is added to
        // this layout.
        ViewGroup.LayoutParams lp = ptrFrameLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ptrFrameLayout.setLayoutParams(lp);
        // setMaterialHeader returns the frame it was given, so the handler is set on
        // ptrFrameLayout itself.
        PtrFrameLayout ptrFrameLayout1 = LocalPartFramSet.setMaterialHeader(mContext, ptrFrameLayout);
        ptrFrameLayout1.setPtrHandler(this);//下拉刷新监听
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setOnScrollListener(new RecyclerViewOnScroll(this));
        mRecyclerView.setOnTouchListener((v, event) -> isRefresh);//刷新中拦截触摸事件
        mFooterView = (LinearLayout) view.findViewById(R.id.footer_linearlayout);
        // Hidden until loadMore shows it.
        mFooterView.setVisibility(GONE);
        addView(view);
    }

    /**
     * Only this manager makes setAdapter wrap the adapter in the slide-in animator.
     */
    public void setLinearLayout() {
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    public void setGridLayout(int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setStaggeredGridLayout(int spanCount) {
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setPullRefreshEnable(boolean enable) {
        ptrFrameLayout.setEnabled(enable);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void loadMore() {
        // With no listener, or with hasMore false, nothing happens and the footer stays hidden.
        if (mPullLoadMoreListener != null && hasMore) {
            mFooterView.setVisibility(VISIBLE);
            mPullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Ends both a refresh and a load-more. The footer stays visible for 600 ms more before it
     * hides.
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        mSetRefreshing(false);
        isLoadMore = false;
        mFooterView.postDelayed(() ->
                mFooterView.setVisibility(View.GONE)
                , 600);
    }

    /**
     * Whatever the argument, clears isRefresh and tells the frame the refresh is done, which
     * closes the header after its minimum loading time.
     */
    public void mSetRefreshing(boolean refreshing) {
        isRefresh = false;
        ptrFrameLayout.refreshComplete();
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener mPullLoadMoreListener) {
        this.mPullLoadMoreListener = mPullLoadMoreListener;
    }

    /**
     * Makes the list visible before asking the listener for fresh data.
     */
    public void refresh() {
        mRecyclerView.setVisibility(VISIBLE);
        if (mPullLoadMoreListener != null) mPullLoadMoreListener.onRefresh();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored and the current one stays.
        if (adapter != null) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            // Without an earlier setLinearLayout call, the adapter is set as given, with no
            // slide-in wrapper.
            if (manager instanceof LinearLayoutManagerWrapper) {
                SlideInBottomAnimatorAdapter animatorAdapter = new SlideInBottomAnimatorAdapter<>(adapter, mRecyclerView);
                mRecyclerView.setAdapter(animatorAdapter);
            } else {
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    public void setmRefreshLayout(boolean isFrameRefresh) {
        this.isFrameRefresh = isFrameRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void smoothToPosition(int positon) {
        mRecyclerView.smoothScrollToPosition(positon);
    }

    public void onDoInRefresh() {
        // Posting with zero delay runs autoRefresh after the current UI work, so the frame is laid
        // out first. The refresh then comes back through onRefreshBegin.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        },0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only while isFrameRefresh is true, as set by setmRefreshLayout,
        // and the list is scrolled to its top.
        return isFrameRefresh && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull that arrives while a refresh is running does not call onRefresh again.
        if (!isRefresh()) {
            setIsRefresh(true);
            refresh();
        }
    }
}
