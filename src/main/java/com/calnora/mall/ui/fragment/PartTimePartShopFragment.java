/*
 * Pages through the shops that the partner brought in. startLoadView asks for page 1, and
 * onRefresh and onLoadMore ask for the page held in page. Every call uses request code 1, the only
 * case onRequestSuccess handles. A reply sets the total count, then either replaces the list (or
 * shows the empty state) for page 1 or appends a later page. A failure stops the spinner and rolls
 * page back by one.
 */
package com.calnora.mall.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.UserMyFromShopBean;
import com.calnora.mall.ui.adapter.OrderPartTimeShopAdapter;
import com.calnora.mall.utils.GsonUtils;

/**
 * 兼职合伙人 - 商家: the shops the partner brought in, page by page. The shop counterpart of
 * PartTimePartUserFragment, on the same layout.
 */
public class PartTimePartShopFragment extends BaseFragment implements PullLoadMoreListener, OnResponseCallback {

    private PullLoadMoreRecyclerView recycler;
    private OrderPartTimeShopAdapter orderPartTimeShop;
    /**
     * page is the next page to ask for. onRefresh resets it to 1, and onLoadMore raises it before
     * sending the request.
     */
    public int page = 1;
    /**
     * Rows asked for per request; also passed to addReDatas when appending.
     */
    public int pagesize = 10;
    private BaseEnginDao baseEnginDao;
    protected ViewStub viewStub;
    private TextView tv_count;

    public PartTimePartShopFragment() {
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
        orderPartTimeShop = new OrderPartTimeShopAdapter();
        recycler.setAdapter(orderPartTimeShop);
        recycler.setOnPullLoadMoreListener(this);
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        // The literal 1 is the request code that onRequestSuccess matches the reply on.
        baseEnginDao.userMyFromShop(page, pagesize, 1);
    }

    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onRequestSuccess(String json, int requestCode) {
        switch (requestCode) {
            case 1:
                // Stops the pull or load-more spinner before parsing, so it ends even when the
                // reply is dropped below.
                recycler.setPullLoadMoreCompleted();
                UserMyFromShopBean shopArray = GsonUtils.getInstance().toObject(json, UserMyFromShopBean.class);
                if (shopArray == null) {
                    return;
                }
                UserMyFromShopBean.DataBean data = shopArray.getData();
                if (data == null) {
                    return;
                }
                // The count line is set from every successful page, with "0" when the count is
                // empty.
                tv_count.setText("统计：" + (TextUtil.isEmpty(data.getCount()) ? "0" : data.getCount()));
                // The page number in the reply decides whether the rows replace the list or extend
                // it.
                if (data.getPage() == 1) {
                    if (data.getRows() == null || data.getRows().size() == 0) {
                        showError(viewStub, "暂无商家", R.drawable.icon_no_date);
                        recycler.setVisibility(View.GONE);
                    } else {
                        orderPartTimeShop.addReDatas(data.getRows());
                        recycler.setVisibility(View.VISIBLE);
                        hiddenError();
                    }
                } else if (data.getRows() != null) {
                    orderPartTimeShop.addReDatas(data.getRows(), pagesize);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        recycler.setPullLoadMoreCompleted();
        // Page 1 is never lowered; otherwise the failed page is given back so the next load-more
        // asks for it again, e.g. a failure on page 4 leaves 3.
        if (page > 1) {
            page--;
        }
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void onRefresh() {
        // Resetting before the call makes the reply carry page 1, which replaces the list.
        page = 1;
        baseEnginDao.userMyFromShop(page, pagesize, 1);
    }

    @Override
    public void onLoadMore() {
        page++;
        baseEnginDao.userMyFromShop(page, pagesize, 1);
    }
}
