/*
 * Shows one answer record: it requests the task's details with the "id" extra and fills in the
 * shop name, reward price and reduce price. It also passes the answer list to the adapter. There
 * is one request, and every failure is shown as a toast.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.AnswerRecordDetailRes;
import com.calnora.mall.ui.adapter.AnswerDetailRecordAdapter;

public class AnswerRecordDetailActivity extends BaseActivity implements OnResponseCallback{

    private RecyclerView recyclerView;
    private AnswerDetailRecordAdapter adapter;
    private BaseEnginDao dao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);

        setTitle("答题详情");

        recyclerView = (RecyclerView) findViewById(R.id.receive_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new AnswerDetailRecordAdapter(this);
        recyclerView.setAdapter(adapter);

        name = (TextView) findViewById(R.id.name);
        reward_price = (TextView) findViewById(R.id.reward_price);
        reduce_price = (TextView) findViewById(R.id.reduce_price);

        // The request is made once in onCreate, and flag 515 is not checked in the callbacks.
        dao.answerDetail(getIntent().getExtras().getString("id"), 515);
    }

    private TextView name;
    private TextView reward_price;
    private TextView reduce_price;

    private AnswerRecordDetailRes.DataBean.ShopInfoBean shopInfoBean;

    @Override
    public void onRequestSuccess(String response, int flag) {
        // Each level is checked for null. A missing shop_info leaves the three labels unchanged,
        // but the list is still given to the adapter.
        AnswerRecordDetailRes toBean = gson.fromJson(response, AnswerRecordDetailRes.class);
        if (null != toBean) {
            AnswerRecordDetailRes.DataBean dataBean = toBean.getData();
            if (dataBean != null) {
                shopInfoBean = dataBean.getShop_info();
                if (null != shopInfoBean) {
                    name.setText(shopInfoBean.getName());
                    // Prices are shown as the server's value followed by the currency suffix.
                    reward_price.setText(shopInfoBean.getReward_price() + "元");
                    reduce_price.setText(shopInfoBean.getReduce_price() + "元");

                }
                adapter.addReDatas(dataBean.getList());
            }
        }
    }

    @Override
    public void onRequestFailed(String failString, int flag) {
        ToastUtils.getInstance().show(failString);
    }
}
