/*
 * Lets the user search for places by keyword within the current city and return the chosen one to
 * the caller. Both the keyboard search action and the search text view reset page to 1 and call
 * onSearch. onSearch starts an asynchronous POI query for 20 results per page. onPoiSearched then
 * replaces or appends results in the adapter. Pull-to-load-more increases page and repeats the
 * query with the saved keyword. Tapping a result converts it to JSON with Gson and finishes with
 * result code 1001.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.adapter.MyPointMapAdapter;

import java.util.ArrayList;

/**
 * 地图选点页面
 */

public class MapSeletedActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, PullLoadMoreListener {

    private PullLoadMoreRecyclerView recyclerView;
    protected ViewStub viewStub;
    private EditText mEtSearch;
    private TextView tv_search;
    /**
     * One-based page number of the current query. onSearch reads it when building the query, and
     * onPoiSearched reads it to choose between replacing and appending.
     */
    private int page = 1;

    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * Last searched keyword, kept so that onLoadMore can ask for the next page of the same search.
     */
    private String keyWord = "";

    private MyPointMapAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_selected);
        showTitle(false);
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        LollipopUtils.setStatusbarHeight(this, (LinearLayout) findViewById(R.id.ll_titles));
        mEtSearch = (EditText) findViewById(R.id.et_input);

        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = mEtSearch.getText().toString().trim();
                if (!TextUtil.isEmpty(keyWord)) {
                    page = 1;
                    onSearch(keyWord);
                } else {
                    ToastUtils.getInstance().show("请输入搜索关键字");
                }
            }
            // Returning false leaves the editor action unconsumed.
            return false;
        });

        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.receive_recycle);
        recyclerView.setLinearLayout();
        adapter = new MyPointMapAdapter();
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off and only loading more at the bottom is used, which is why
        // onRefresh is empty.
        recyclerView.setmRefreshLayout(false);
        recyclerView.setOnPullLoadMoreListener(this);

        adapter.setOnItemClickListener((position, object) -> onPoiSelected((PoiItem) object));

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(v -> {
            keyWord = mEtSearch.getText().toString().trim();
            if (!TextUtil.isEmpty(keyWord)) {
                page = 1;
                onSearch(keyWord);
            } else {
                ToastUtils.getInstance().show("请输入搜索关键字");
            }
        });


        findViewById(R.id.left_btn).setOnClickListener(v -> finish());


    }

    /**
     * Returns the tapped POI to the caller and closes the screen.
     */
    protected void onPoiSelected(PoiItem poiItem) {
        Intent data = new Intent();
        // The item travels as a JSON string under the key "poiItem", so the caller must parse it
        // back into a PoiItem.
        data.putExtra("poiItem", new Gson().toJson(poiItem));
        // The caller receives result code 1001 rather than RESULT_OK, so its check must use this
        // value.
        setResult(1001, data);

        finish();
    }

    /**
     * 开始进行poi搜索
     */
    public void onSearch(String keyWord) {

        // The search is limited to the current city name held by SettingManager.
        query = new PoiSearch.Query(keyWord, "", SettingManager.getInstance().getCurCityName());
        query.setPageSize(20);
        // page is read here, so callers must set it before calling onSearch.
        query.setPageNum(page);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Stops the load-more indicator first, whatever the outcome.
        recyclerView.setPullLoadMoreCompleted();
        // A failed search (no network, no key) answers with a null result.
        ArrayList<PoiItem> poiItems = result == null ? null : result.getPois();
        if (poiItems != null && poiItems.size() > 0) {
            // Page 1 replaces the list. Later pages are appended, with 20 passed along to match
            // the page size.
            if (page == 1) {
                adapter.addReDatas(poiItems);
            } else {
                adapter.addReDatas(poiItems, 20);
            }
            hiddenError();

            if (adapter.blnDataBind()) {
                showError(viewStub, "暂无结果", R.drawable.icon_no_date);
            }
        } else {
            // An empty first page clears the list so results from an earlier keyword do not
            // linger. On later pages the current list is kept.
            if (page == 1) {
                adapter.addReDatas(new ArrayList<PoiItem>());
            }
            if (adapter.blnDataBind()) {
                showError(viewStub, "暂无结果", R.drawable.icon_no_date);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Example: after a search, page goes from 1 to 2 and the same keyword is queried again for
        // results 21 to 40.
        page = page + 1;
        onSearch(keyWord);
    }
}
