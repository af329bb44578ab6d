/*
 * Home screen that hosts the main fragments in a pager the user cannot swipe, driven by a
 * TabLayout, and checks for a new version at start. onCreate must call initView, initViewPage and
 * initTabLayout in that order. The first finds the views, the second creates the adapter and links
 * the tabs, and the third puts custom views on the tabs that linking created. The version request
 * sent with updateTag returns through onRequestSuccess, which shows an update dialog when the
 * response code is 1. Back needs two presses within two seconds to leave.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.view.EmptyLayout;
import com.dorbenia.framelib.view.ZNViewPager;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.CheckVersionDao;
import com.calnora.mall.dialog.CheckVersionDialog;
import com.calnora.mall.json.response.CheckVersionResponse;
import com.calnora.mall.ui.adapter.MainPagerAdapter;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements OnResponseCallback {

    /**
     * Request ID for the version check. It is a final constant so that it can serve as a switch
     * case label.
     */
    private final int updateTag = 2;
    private TabLayout mTabLayout;
    private ZNViewPager mViewpage;
    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastclicktime;
    private MainPagerAdapter adapter;
    private CheckVersionDao checkVersionDao = new CheckVersionDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showTitle(false);
        initView();
        initViewPage();
        initTabLayout();

        checkVersionDao.sendRequest(updateTag);
    }

    /**
     * tablayout初始化
     */
    private void initTabLayout() {
        // Tabs exist only after setupWithViewPager in initViewPage, so getTabAt(i) depends on that
        // call having run.
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getItemTab(this, i);
            mTabLayout.getTabAt(i).setCustomView(view);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }

                int position = tab.getPosition();
                // A tab that loses selection sends onPageTurnBackground to its fragment, but only
                // when the fragment has already been created. A page that was never shown gets no
                // call.
                if (position >= 0 && position < adapter.getCount() && adapter.getItem(position) != null) {
                    BaseFragment fragment = (BaseFragment) adapter.getItem(position);
                    if (fragment.isAlreadyOncreate()) {
                        fragment.onPageTurnBackground();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initViewPage() {
        // Swiping is off, so pages change only through the tabs.
        mViewpage.setScrollEnable(false);
        adapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewpage.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewpage);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        showLayoutStatus(EmptyLayout.Status.NORMAL);
        mViewpage = (ZNViewPager) findViewById(R.id.viewpage);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a first press at 5000 ms with lastclicktime 0 gives 5000 > 2000, so it shows
        // the hint and stores 5000. A second press at 6500 gives 1500 and closes the activity. A
        // press at 7600 instead would give 2600 and show the hint again.
        if ((currentTime - lastclicktime) > 2000) {
            ToastUtils.getInstance().show("再次点击退出");
            lastclicktime = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(String request, int requestID) {
        switch (requestID) {
            case updateTag:
                CheckVersionResponse response = new CheckVersionResponse();
                response.parse(request);
                // Code 1 means an update is offered; any other code is ignored without a message.
                if (response.code == 1) {
                    CheckVersionDialog dialog = CheckVersionDialog.init(response);
                    dialog.show(getSupportFragmentManager(), "checkVersion");
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String failString, int requestID) {

    }
}
