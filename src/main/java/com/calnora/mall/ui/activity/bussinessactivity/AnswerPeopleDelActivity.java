/*
 * Shows one user's profile header (portrait, nickname, username) and that user's coupon list, both
 * filled from a single haveCouponInfo response. The user_id is taken from the launching intent's
 * extras. The request asks for page 1 with 10000 rows, so the whole list arrives at once and no
 * load-more listener is set. Tapping a coupon opens CouponDetailActivity with the row's ids, a
 * true shop_sanoff flag and the full row serialized as JSON.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.AnswerPeoDetailRspose;
import com.calnora.mall.ui.adapter.CouponsPeopleAdapter;

import java.util.List;

public class AnswerPeopleDelActivity extends BaseActivity implements OnResponseCallback {
    private CouponsPeopleAdapter couponsPeopleAdapter;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    protected ViewStub viewStub;
    private SimpleDraweeView user_head_simple;
    private TextView user_name;
    private TextView user_phone;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answerpeo);
        initView();
    }

    private void initView() {
        setTitle("答题的人");
        user_head_simple = (SimpleDraweeView) findViewById(R.id.user_head_simple);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);

        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        // No pull-load listener is registered, so the indicator started here is only stopped by
        // the two response callbacks.
        pullLoadMoreRecyclerView.onDoInRefresh();
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        pullLoadMoreRecyclerView.setLinearLayout();
        couponsPeopleAdapter = new CouponsPeopleAdapter(this);
        pullLoadMoreRecyclerView.setAdapter(couponsPeopleAdapter);
        couponsPeopleAdapter.setOnItemClickListener((position, data) -> {
            //点击查看信息
            AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean rowsBean = (AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean) data;
            // mActivity is inherited from BaseActivity and serves as the launching context.
            Intent intent = new Intent(mActivity, CouponDetailActivity.class);
            intent.putExtra("user_id", rowsBean.getUser_id());
            intent.putExtra("user_coupon_id", rowsBean.getCoupon_id());
            intent.putExtra("shop_sanoff", true);
            // The whole row is passed as a Gson JSON string next to the separate id extras.
            intent.putExtra("rowsbean", gson.toJson(rowsBean));
            startActivity(intent);
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // When the key is missing, the default returned is the non-empty text "user_id",
                // which passes the empty check below and is sent as the id.
                String user_iD = bundle.getString("user_id", "user_id");
                if (!TextUtil.isEmpty(user_iD)) {
                    // Page 1 with a size of 10000 fetches the full list in one request. The
                    // request is made only here, once per screen creation.
                    baseEnginDao.haveCouponInfo(user_iD, "", 1,
                            10000, 0);
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(String reponse, int eventcode) {
        // Stops the indicator first, so it ends even if the body cannot be used.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        AnswerPeoDetailRspose answerPeoDetailRspose = gson.fromJson(reponse, AnswerPeoDetailRspose.class);
        if (answerPeoDetailRspose != null) {
            AnswerPeoDetailRspose.DataBean data = answerPeoDetailRspose.getData();
            if (data != null) {
                AnswerPeoDetailRspose.DataBean.UserInfoBean user_info = data.getUser_info();
                // The header is left blank when user_info is missing, while the coupon list is
                // still handled.
                if (user_info != null) {
                    user_head_simple.setImageURI(user_info.getPortrait());
                    user_name.setText(user_info.getNickname());
                    user_phone.setText(user_info.getUsername());
                }
                AnswerPeoDetailRspose.DataBean.CouponListBean coupon_list = data.getCoupon_list();
                if (coupon_list != null) {
                    List<AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean> rows = coupon_list.getRows();
                    // An empty non-null list shows the placeholder only if blnDataBind reports
                    // true. A null list goes to the else branch.
                    if (rows != null && rows.size() <= 0) {
                        if (couponsPeopleAdapter.blnDataBind()) {
                            showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                        }
                    } else {
                        // Rows are appended without clearing first, which works here because the
                        // single request runs into an adapter that starts out empty.
                        couponsPeopleAdapter.addReDatas(rows);
                        if (couponsPeopleAdapter.blnDataBind()) {
                            showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String mesg, int eventcode) {
        // A failure only stops the indicator; no message is shown and no retry is made.
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }
}
