/*
 * Lists the user's collected persons in a list with pull-to-refresh and load-more, and lets a long
 * press delete a person after confirmation. CollectPersonDao fetches pages and DeletePersonDao
 * deletes. Both report back through this activity's OnResponseCallback methods, which tell them
 * apart by tag 1 (list page) and tag 2 (delete). Refresh and a successful delete reset the shared
 * page field to 1, while load-more increments it. A successful delete reloads from page 1 instead
 * of removing the row locally.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.CollectPersonDao;
import com.calnora.mall.dao.DeletePersonDao;
import com.calnora.mall.dialog.TwoBtnDialog;
import com.calnora.mall.entity.CollectPerson;
import com.calnora.mall.json.response.CollectPersonResponse;
import com.calnora.mall.ui.adapter.CollectPersonAdapter;
import com.calnora.mall.ui.adapter.RecyclerBaseAdapter;
import com.calnora.mall.view.RefreshRecyclerView;

public class CollectPersonActivity extends BaseActivity implements OnResponseCallback {

    protected SwipeRefreshLayout baseSimple;
    protected RefreshRecyclerView baseRecycle;
    protected ViewStub baseViewStub;

    private CollectPersonDao        personDao      = new CollectPersonDao(this);
    /**
     * The next page to request. The page number returned in the response, not this field, decides
     * whether rows replace or extend the adapter data.
     */
    private int page = 1;
    private CollectPersonAdapter adapter;
    private DeletePersonDao deletePersonDao  = new DeletePersonDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_recycle_layout);
        initView();
        initTitle();

    }


    private void initTitle() {
        setTitle("收藏的人");

        // Both callbacks dismiss this loading dialog, whether the request succeeds or fails.
        showDialogLoading();
        page = 1;
        personDao.request(page, 1); //请求
    }

    private void initView() {

        baseRecycle = (RefreshRecyclerView) findViewById(R.id.base_recycle);
        baseViewStub = (ViewStub) findViewById(R.id.base_viewStub);
        baseSimple = (SwipeRefreshLayout) findViewById(R.id.base_simple);
        baseSimple.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        baseSimple.setColorSchemeResources(R.color.color_FF6908);

        // Sets the refresh spinner's end position 24dp below the top, converted to pixels for the
        // current screen density.
        baseSimple.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        baseRecycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectPersonAdapter(this);
        baseRecycle.setAdapter(adapter);
        baseSimple.setOnRefreshListener(() ->  {
            //请求第一页数据
            page = 1;
            personDao.request(page, 1);
        });
        //加载更多
        baseRecycle.setOnRecyclerLoadMoreListener(() -> {
                // Advances page before the request, for example from 1 to 2 after the first screen
                // has loaded.
                page++;
                personDao.request(page, 1);

        });
        adapter.setOnItemLongClickListenter((RecyclerBaseAdapter.OnItemLongClickListenter<CollectPerson>) (holder, position, view, bean) -> {
            //长按弹出删除确认
            if (bean == null) return;
            // The id is passed as a string, so 42 becomes "42".
            operationDialog(bean.id + "");
        });

    }

    private void operationDialog(String id){
        TwoBtnDialog dialog = new TwoBtnDialog(CollectPersonActivity.this);
        dialog.noTitle();
        dialog.setLeftBtnMsg("取消");
        dialog.setRightBtnMsg("确定");
        dialog.setContentMsg("是否确定删除？");
        dialog.setOnClickListener(new TwoBtnDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                showDialogLoading();
                // Tag 2 sends the reply to the reload branch of onRequestSuccess.
                deletePersonDao.request(id,2);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        dismissDialogLoading();
        if(tag == 1){
            baseSimple.setRefreshing(false);
            CollectPersonResponse response = new CollectPersonResponse();
            response.parse(result);
            if (response == null) return; //未解析出数据

            // An empty page 1 hides the list, shows the no-data stub and stops load-more. An empty
            // later page changes nothing on screen.
            if (response.personArry == null || response.personArry.size() == 0) {

                if (response.page == 1){
                    // 暂无数据
                    baseRecycle.setVisibility(View.GONE);
                    showError(baseViewStub,"暂无数据",R.drawable.icon_no_date);
                    baseRecycle.notifyMoreFinish(false);
                }

                return;
            }
            baseRecycle.setVisibility(View.VISIBLE);
            if (response.page == 1){
                adapter.setDatas(response.personArry);
            }else {
                adapter.addDatas(response.personArry);
            }

            // Load-more stays enabled while the returned page is below totalpage. For example,
            // page 2 of 3 keeps it on and page 3 of 3 turns it off.
            baseRecycle.notifyMoreFinish(response.page  < response.totalpage);


            return;

        } else if(2 == tag){
            // Reloading page 1 makes the response take the setDatas branch, so the deleted person
            // drops out of the list.
            page = 1;
            personDao.request(page, 1);
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int tag) {
        dismissDialogLoading();
        // Only list requests are tied to the pull-down spinner, so only tag 1 stops it. Every
        // failure shows the server message.
        if (tag == 1) baseSimple.setRefreshing(false);
        ToastUtils.getInstance().show(errMsg);
    }
}
