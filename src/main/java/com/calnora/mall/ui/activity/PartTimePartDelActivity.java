/*
 * Shows the part-time partner page: a header with avatar, nickname and balance, and two tabs,
 * users and shops, hosted as fragments in a ViewPager. initTitle sends the profile request with
 * code 1. Its reply fills the header and creates the QR-code dialog, so the code button does
 * nothing until that reply has arrived. The withdraw button opens WithdrawalLaterActivity with
 * fixed extras.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ViewUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.UserMyParnterBean;
import com.calnora.mall.ui.activity.usercenter.WithdrawalLaterActivity;
import com.calnora.mall.ui.adapter.TaskFragmentAdapter;
import com.calnora.mall.ui.fragment.PartTimePartShopFragment;
import com.calnora.mall.ui.fragment.PartTimePartUserFragment;
import com.calnora.mall.utils.GsonUtils;
import com.calnora.mall.view.DualTwoCodeDialog;

import java.util.ArrayList;

/**
 * @描 述 : 兼职合伙人
 */
public class PartTimePartDelActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    private SimpleDraweeView imv_jianzhi_head; // 兼职头像
    private TextView tv_jianzhi_name;//兼职姓名
    private TextView tv_yue_money; //账户余额
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PartTimePartUserFragment partTimePartUser;
    private PartTimePartShopFragment partTimePartShop;
    /**
     * Null until the profile reply arrives; it is replaced on each successful reply.
     */
    private DualTwoCodeDialog dualTwoCodeDialog;

    /**
     * Built with this activity, so the profile reply comes back to onRequestSuccess under code 1.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttime_partnerdel);
        // The profile request goes out here, before initView has looked up the header views that
        // the reply fills.
        initTitle();
        initView();
        initData();
        initTabLayoutData();


    }

    private void initTitle() {
        setTitle("兼职合伙人");
        baseEnginDao.getUserMyParnter(1);
    }


    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_task_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_task_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        findViewById(R.id.imv_code).setOnClickListener(this);
        imv_jianzhi_head = (SimpleDraweeView) findViewById(R.id.imv_jianzhi_head);
        tv_jianzhi_name = (TextView) findViewById(R.id.tv_jianzhi_name);
        tv_yue_money = (TextView) findViewById(R.id.tv_yue_money);
        // Opens the withdrawal screen with fixed values for rate, type and pageType.
        findViewById(R.id.tv_tixian_view).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, WithdrawalLaterActivity.class);
            intent.putExtra("rate", 0);
            intent.putExtra("type", 1);
            intent.putExtra("pageType", 2);
            startActivity(intent);

        });
    }

    private void initData() {

    }


    private void initTabLayoutData() {
        TaskFragmentAdapter taskFragmentAdapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The titles follow the same order as the fragments list: index 0 is the user tab and
        // index 1 is the shop tab. setupWithViewPager takes the tab labels from the adapter.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("用户");
        titles.add("商家");
        partTimePartUser = new PartTimePartUserFragment();
        fragments.add(partTimePartUser);
        partTimePartShop = new PartTimePartShopFragment();
        fragments.add(partTimePartShop);
        taskFragmentAdapter.setDatas(fragments);
        taskFragmentAdapter.setTitles(titles);
        viewPager.setAdapter(taskFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Posting defers this until the tabs are laid out, so tabLayout.getHeight() is no longer
        // 0. The pager then fills the screen below the toolbar and tabs: for example, 1920 − 168 −
        // 144 + 1 = 1609 px.
        tabLayout.post(() -> {


            //通过上面获得的标题栏的高度，结合控件在布局文件中的属性，设置第二栏的高度
            int welcom_ToolBar_Height = getToolBarHeight();
            // 默认的布局参数
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // 修改高度
            layoutParams.height = ViewUtils.getScreenHeight()
                    - welcom_ToolBar_Height - tabLayout.getHeight() + 1;

            // 修改完成后设置回去
            viewPager.setLayoutParams(layoutParams);
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_code: // 点击弹出二维码
                // Guarded because the dialog only exists after a successful profile reply.
                if (dualTwoCodeDialog != null) dualTwoCodeDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String json, int requestCode) {
        switch (requestCode) {
            case 1:
                // A reply that parses to null, or has no data, leaves the header and the dialog
                // untouched.
                UserMyParnterBean bean = GsonUtils.getInstance().toObject(json, UserMyParnterBean.class);
                if (bean != null) {
                    final UserMyParnterBean.DataBean data = bean.getData();
                    if (data != null) {
                        // 个人信息
                        imv_jianzhi_head.setImageURI(data.getPortrait());
                        tv_jianzhi_name.setText(data.getNickname()); // 昵称
                        tv_yue_money.setText(data.getParnter_balance());
                        // 二维码
                        dualTwoCodeDialog = new DualTwoCodeDialog(this);
                        dualTwoCodeDialog.setDialogData(data.getPortrait(), data.getQrcode());
                    }

                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String msg, int requestCode) {
        // Failures of any request code are only shown as a toast.
        ToastUtils.getInstance().show(msg);
    }
}
