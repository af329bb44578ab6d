/*
 * Shows a paged coupon list in one of two modes, chosen by the is_off extra. The default mode has
 * a button that opens this same activity in the other mode, which hides that button and sets a
 * different title. The mode maps to 1 or 2 in every userCoupons call. The page field is shared by
 * initData, onRefresh and onLoadMore; replies tagged 0x3a1 fill the adapter, and failures undo a
 * load-more page step.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.CouponsDao;
import com.calnora.mall.json.response.CouponsRespons;
import com.calnora.mall.ui.adapter.MyCouponsAdapter;

public class MyCouponsActivity extends BaseActivity implements View.OnClickListener, PullLoadMoreListener, OnResponseCallback {

    protected PullLoadMoreRecyclerView baseRecycle;
    protected ViewStub baseViewStub;
    protected AppCompatButton offBtn;

    /**
     * Read once in initData from the is_off extra; picks the second argument of each userCoupons
     * call, 2 when true and 1 when false.
     */
    private boolean isOff;

    private int page;

    private MyCouponsAdapter adapter;

    private ViewStub viewStub;
    private CouponsDao couponsDao=new CouponsDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_coupons);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        // initData runs after initView, so offBtn already exists when it is hidden here, and this
        // title replaces the one from initTitle.
        isOff=getIntent().getBooleanExtra("is_off",false);
        if(isOff){
            setTitle("失效优惠券");
            offBtn.setVisibility(View.GONE);
        }
        showDialogLoading();
        page=1;
        couponsDao.userCoupons(page,isOff?2:1,0x3a1);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.off_btn){
            // Starts a new instance of this activity with is_off true; offBtn is hidden there, so
            // that screen cannot open another.
            Intent intent=new Intent(this,MyCouponsActivity.class);
            intent.putExtra("is_off",true);
            startActivity(intent);
        }
    }

    private void initTitle() {
        setTitle("优惠券");
    }

    private void initView() {
        baseRecycle = (PullLoadMoreRecyclerView) findViewById(R.id.base_recycle);
        baseViewStub = (ViewStub) findViewById(R.id.base_viewStub);
        viewStub=(ViewStub) findViewById(R.id.viewStub);
        offBtn = (AppCompatButton) findViewById(R.id.off_btn);
        offBtn.setOnClickListener(this);

        baseRecycle.setLinearLayout();
        adapter = new MyCouponsAdapter(this);
        baseRecycle.setAdapter(adapter);
        baseRecycle.setOnPullLoadMoreListener(this);
        adapter.setOnItemClickListener((position,entity)->{
            Intent intent=new Intent(this,MyCouponsDetailsActivity.class);
            // The id is sent as a String by concatenation, matching getStringExtra in
            // MyCouponsDetailsActivity.
            intent.putExtra("id",""+entity.id);
            startActivity(intent);
        });
    }

    @Override
    public void onRequestSuccess(String response, int flag) {
        dismissDialogLoading();
        baseRecycle.setPullLoadMoreCompleted();
        // Only replies tagged 0x3a1 are handled, and every userCoupons call in this activity uses
        // that tag.
        if (flag == 0x3a1) {// 显示列表信息
            CouponsRespons result = new CouponsRespons();
            result.parse(response);
            if (result.code == 1) {
                // Chooses by the reply's page: page 1 goes through the one-argument addReDatas,
                // later pages through the two-argument form with 10.
                if(result.page==1){
                    adapter.addReDatas(result.entitiesArry);
                }else {
                    adapter.addReDatas(result.entitiesArry,10);
                }
            } else {
                ToastUtils.getInstance().show(result.msg);
            }
        }

    }

    @Override
    public void onRequestFailed(String error, int flag) {
        dismissDialogLoading();
        // Steps back the page that onLoadMore raised, e.g. a failed page 4 leaves page at 3; page
        // 1 stays put.
        if (flag == 0x3a1 && page > 1) {
            page--;
        }
        baseRecycle.setPullLoadMoreCompleted();
        ToastUtils.getInstance().show(error);
    }

    @Override
    public void onRefresh() {
        page=1;
        couponsDao.userCoupons(page,isOff?2:1,0x3a1);
    }

    @Override
    public void onLoadMore() {
        page++;
        couponsDao.userCoupons(page,isOff?2:1,0x3a1);
    }
}
