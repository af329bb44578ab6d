/*
 * Bonus screen: shows the user's total and balances at the top and a tabbed list of bonus records
 * below, with buttons that lead to withdrawal. The "type" extra read in initView decides whether
 * the part-time commission tab and its money panels appear, so initView must run before initData.
 * Balances are fetched in onResume with request ID 453 each time the screen comes back, and the
 * parsed reply is kept in mJson for the withdrawal buttons. Withdrawals start
 * WithdrawalLaterActivity for a result with that same code 453.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ViewUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.MyBonusResponse;
import com.calnora.mall.ui.activity.usercenter.WithdrawalLaterActivity;
import com.calnora.mall.ui.adapter.TaskFragmentAdapter;
import com.calnora.mall.ui.fragment.MyLaterBoundsFragment;

import java.util.ArrayList;

/**
 * 我的奖金
 */

public class MyLaterBonusActivity extends BaseActivity implements OnResponseCallback {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * 0 unless the intent carries "type". A value of 1 adds the commission tab and panels, and the
     * tv_tixian_view in onRequestSuccess is shown only for 0.
     */
    private int mType = 0;
    private TextView tv_total_price, tv_acct_balance, tv_acct_balance2, tv_parnter_balance, tv_parnter_balance2;
    /**
     * Latest bonus reply. It stays null until the first reply arrives, so the answer withdrawal
     * button does nothing until then.
     */
    private MyBonusResponse mJson;

    private BaseEnginDao dao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_later_mybounds);
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the balances after the user comes back from a
        // withdrawal screen.
        dao.getMyBonus(0, 453);
    }

    private void initTitle() {
        setTitle("我的奖金");
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getInt gives 0 when the key is absent.
                mType = bundle.getInt("type");
            }
        }
        tabLayout = (TabLayout) findViewById(R.id.tl_task_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_task_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_acct_balance = (TextView) findViewById(R.id.tv_acct_balance);
        tv_acct_balance2 = (TextView) findViewById(R.id.tv_acct_balance2);
        tv_parnter_balance = (TextView) findViewById(R.id.tv_parnter_balance);
        tv_parnter_balance2 = (TextView) findViewById(R.id.tv_parnter_balance2);
        findViewById(R.id.tv_jianzhi_tixian).setOnClickListener(v -> {
            Intent intent1 = new Intent(MyLaterBonusActivity.this, WithdrawalLaterActivity.class);
            // The part-time withdrawal sends rate 0 and pageType 2. The answer withdrawal below
            // sends the rate from the reply and pageType 1.
            intent1.putExtra("rate", 0);
            intent1.putExtra("type", 1);
            intent1.putExtra("pageType", 2);
            startActivityForResult(intent1, 453);
        });

        findViewById(R.id.tv_answer_tixian).setOnClickListener(v -> {
            if (mJson == null) {
                return;
            }
            Intent intent1 = new Intent(MyLaterBonusActivity.this, WithdrawalLaterActivity.class);
            intent1.putExtra("rate", mJson.rate);
            intent1.putExtra("type", 1);
            intent1.putExtra("pageType", 1);
            // A min_withdraw of "1" is sent as false, and any other value as true.
            if (mJson.min_withdraw.equals("1")) {
                intent1.putExtra("min_withdraw", false);
            } else {
                intent1.putExtra("min_withdraw", true);
            }
            startActivityForResult(intent1, 453);
        });
    }

    private void initData() {

        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> dataLists = new ArrayList<Fragment>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("答题奖励");
        if (mType == 1) {
            titles.add("兼职佣金");
            findViewById(R.id.ll_money_view).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_jianzhi_money_view).setVisibility(View.VISIBLE);
        }
        titles.add("提现");
        // With mType 1 all four codes get a fragment, and they pair with the four titles in order.
        // Otherwise index 2 is skipped, giving three fragments for three titles.
        int type[] = {0, 4, 8, 6};
        for (int i = 0; i < 4; i++) {
            if (mType == 1) {
                MyLaterBoundsFragment fragment = new MyLaterBoundsFragment();
                Bundle bundle = new Bundle();
                // Each fragment receives its code under the "type" argument key.
                bundle.putInt("type", type[i]);
                fragment.setArguments(bundle);
                dataLists.add(fragment);
            } else {
                if (i != 2) {
                    MyLaterBoundsFragment fragment = new MyLaterBoundsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type[i]);
                    fragment.setArguments(bundle);
                    dataLists.add(fragment);
                }
            }

        }
        adapter.setDatas(dataLists);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setDefaultFragment();
    }

    //让ViewPager填满工具栏和TabLayout下方的剩余高度
    private void setDefaultFragment() {
        // Posting to tabLayout waits until after layout, when tabLayout.getHeight() returns the
        // measured height rather than 0.
        tabLayout.post(() -> {
            int mToobarHeight = getToolBarHeight();
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // Example: a 1920 px screen, a 144 px toolbar and 120 px tabs give 1920 − 144 − 120 +
            // 1 = 1657 px.
            params.height = ViewUtils.getScreenHeight() - mToobarHeight - tabLayout.getHeight() + 1;
            viewPager.setLayoutParams(params);
        });

    }

    @Override
    public void onRequestSuccess(String request, int requestID) {
        switch (requestID) {
            case 453:
                mJson = new MyBonusResponse();
                mJson.parse(request);
                // Only code 1 updates the views, although mJson is replaced by any reply.
                if (mJson.code == 1) {
                    tv_total_price.setText(String.valueOf(mJson.total_price));
                    tv_acct_balance.setText(String.valueOf(mJson.acct_balance));
                    tv_parnter_balance.setText(String.valueOf(mJson.parnter_balance));
                    tv_acct_balance2.setText(String.valueOf(mJson.acct_balance));
                    tv_parnter_balance2.setText(String.valueOf(mJson.parnter_balance));
                    // The extra tv_tixian_view entry appears only when is_withdraw is not "0" and
                    // the screen was opened with type 0. It opens the same withdrawal as the
                    // answer withdrawal button.
                    if (!mJson.is_withdraw.equals("0")) {
                        if (mType == 0) {
                            findViewById(R.id.tv_tixian_view).setVisibility(View.VISIBLE);
                            // Setting the listener again on each reply replaces the earlier one,
                            // so a tap starts only one screen.
                            findViewById(R.id.tv_tixian_view).setOnClickListener(v -> {

                                Intent intent = new Intent(mActivity, WithdrawalLaterActivity.class);
                                intent.putExtra("rate", mJson.rate);
                                intent.putExtra("type", 1);
                                intent.putExtra("pageType", 1);
                                if (mJson.min_withdraw.equals("1")) {
                                    intent.putExtra("min_withdraw", false);
                                } else {
                                    intent.putExtra("min_withdraw", true);
                                }
                                startActivityForResult(intent, 453);
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String failString, int requestID) {
        ToastUtils.getInstance().show(failString);
    }
}
