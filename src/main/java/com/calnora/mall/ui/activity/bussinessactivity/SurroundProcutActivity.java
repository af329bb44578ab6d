/*
 * Lists nearby shops, filtered by a category and a distance that the user picks from drop-down
 * menus. The category list (request code 2) and the shop pages (request code 403) both come back
 * through onRequestSuccess, which routes each by its code. Every filter change, tab change,
 * refresh and load-more edits the one shared NearbyRequest and sends it again. The category
 * drop-down can only be filled once the category list has arrived, so a tap before then requests
 * the list first and reopens the menu when it arrives.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.OnItemClickListener;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.home.HomeShopClassDao;
import com.calnora.mall.dialog.pop.MenuItem;
import com.calnora.mall.dialog.pop.PopuMenu;
import com.calnora.mall.json.request.NearbyRequest;
import com.calnora.mall.json.response.HomeShopClassResponse;
import com.calnora.mall.json.response.NearbyResponse;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.adapter.NearbyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边
 */
public class SurroundProcutActivity extends BaseActivity implements View.OnClickListener,PullLoadMoreListener, OnResponseCallback{
    protected TabLayout tabLayout;
    protected PullLoadMoreRecyclerView recycler;
    protected TextView tvAll;
    protected TextView tvNearby;
    protected FrameLayout flAll;
    protected FrameLayout flNearby;
    protected ViewStub viewStub;
    private NearbyAdapter adapter;
    private PopuMenu tabDialog;
    private NearbyRequest request;
    /**
     * Set when the category menu is tapped before the categories have loaded, so shopClassRequest
     * knows to open that menu once they arrive.
     */
    private boolean isClickAll;//是否是点击全部

    /**
     * Both DAOs report back to this activity as their OnResponseCallback, so their results arrive
     * in onRequestSuccess or onRequestFailed.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    private HomeShopClassDao homeShopClassDao = new HomeShopClassDao(this);

    private List<NearbyResponse.BannerBean> boList;
    /**
     * Stays null until request code 2 succeeds, and showTabDialog checks it before building the
     * category menu.
     */
    HomeShopClassResponse shopClass;//分类集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surround);
        setTitle("周边");
        initView();
        // Registers the listeners for events 1019 and 1020, which onDestroy removes again.
        initCallBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flAll) {
            showTabDialog(1);
        } else if (v.getId() == R.id.flNearby) {
            showTabDialog(2);
        }
    }

    /**
     * tabType 1 builds the category menu, 2 the distance menu and 3 a sort menu. The popup is only
     * built when none is open, and its click listener keeps the list and tabType from that call.
     * Dismissing the popup clears tabDialog, so the next tap builds a new one. Both menus drop
     * down under flAll.
     */
    private void showTabDialog(int tabType) {
        List<MenuItem> list = new ArrayList<>();
        // Distance items carry their kilometre value as the id, and 全城 carries 0.
        if (tabType == 2) {
            list.add(new MenuItem("附近"));
            list.add(new MenuItem("1km", 1));
            list.add(new MenuItem("3km", 3));
            list.add(new MenuItem("5km", 5));
            list.add(new MenuItem("全城", 0));
        } else if (tabType == 3) {
            list.add(new MenuItem("热度"));
            list.add(new MenuItem("即将结束", 1));
            list.add(new MenuItem("人气最高", 2));
            list.add(new MenuItem("奖金最多", 3));
        } else {
            if (shopClass != null && shopClass.list != null) {
                list.add(new MenuItem("全部分类"));
                for (HomeShopClassResponse.ShopClass sc : shopClass.list) {
                    list.add(new MenuItem(sc.name, Integer.parseInt(sc.id)));
                }
            } else {
                // The categories have not arrived yet, so the popup below is shown with an empty
                // list and the category request goes out again.
                isClickAll = true;
                homeShopClassDao.request(2);
            }
        }


        if (tabDialog == null) {
            tabDialog = new PopuMenu(mActivity).addMenuList(list)
                    .showIcon(false)
                    .showDivider((int) mActivity.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2))
                    .setWidth(RadioGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(RadioGroup.LayoutParams.WRAP_CONTENT)
                    .setOnMenuItemClickListener(position -> {
                        MenuItem item = list.get(position);
                        switch (tabType) {
                            case 1:
                                tvAll.setText(item.getText());
                                // The chosen id becomes the category filter as a string, for
                                // example id 12 gives cat "12".
                                request.cat = item.getId()+"";
                                break;
                            case 2:
                                tvNearby.setText(item.getText());
                                // Choosing 全城 (id 0) clears the distance filter instead of sending
                                // "0". Choosing 3km sends "3".
                                if (item.getId() == 0) {
                                    request.distance_by = null;
                                } else {
                                    request.distance_by = item.getId()+"";
                                }
                                break;
                            case 3:
                                break;
                        }
                        tabDialog.dismiss();
                        // Each choice reloads from page 1 with the updated filter.
                        onRefresh();
                    })
                    .setOnDismissListener(() -> tabDialog = null)
                    .needAnimationStyle(false)
                    .dimBackground(false)
                    .setBackgroundColor(Color.WHITE);
        }
        tabDialog.showAsDropDown(flAll, 0, (int) mActivity.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2));
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        // The tab bar is hidden, but its tabs are still built and their selection listener is
        // still wired.
        tabLayout.setVisibility(View.GONE);
        recycler = findViewById(R.id.recycler);
        viewStub = findViewById(R.id.viewStub);
        recycler.setLinearLayout();
        adapter = new NearbyAdapter();
        recycler.setAdapter(adapter);
        recycler.setOnPullLoadMoreListener(this);
        // Tapping a shop opens its detail page, passing the shop id as the "id" extra.
        adapter.setOnItemClickListener((OnItemClickListener<NearbyResponse.ShopListBean.Shop>) (position, data) -> {
            Intent intent = new Intent(mActivity, ShopDetailsActivity.class);
            intent.putExtra("id", data.id);
            startActivity(intent);
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    String tag = (String) tab.getTag();
                    // request is only created further down in initView, after the first tab is
                    // added. This check therefore skips a load while request is still null.
                    if (request != null) {
                        request.cat = tag;
                        // A tab change starts the list over at page 1.
                        request.page = 1;
                        dao.getNearbyShop(request, 403);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again scrolls the list back to the top.
                recycler.smoothToPosition(0);
            }
        });
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("全部");
        // The tag of the 全部 tab is the string "0", which becomes request.cat when that tab is
        // selected.
        tab.setTag("0");
        tabLayout.addTab(tab);
        flAll =  findViewById(R.id.flAll);
        flAll.setOnClickListener(this);
        tvAll =  findViewById(R.id.tvAll);
        tvNearby =  findViewById(R.id.tvNearby);
        flNearby =  findViewById(R.id.flNearby);
        flNearby.setOnClickListener(this);
        // The category name and id come from the launching intent.
        tvAll.setText(getIntent().getStringExtra("cat_name"));
        request = new NearbyRequest();
        request.cat = getIntent().getStringExtra("cat_id");
        request.page = 1;
        // A page holds 10 shops, and initNearBy passes the same 10 when it adds a later page.
        request.pagesize = 10;
        request.latitude = SettingManager.getInstance().getShopLat() + "";
        request.longitude = SettingManager.getInstance().getShopLng()+"";
        // The first shop page and the category list are requested together, and their answers come
        // back by request code.
        dao.getNearbyShop(request, 403);
        homeShopClassDao.request(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in initCallBack.
        removetCallBack();
    }

    private void initCallBack() {
        QXApp.getAppSelf().getEventController().addUIEventListener(1020, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1019, this);
    }

    private void removetCallBack() {
        QXApp.getAppSelf().getEventController().removeUIEventListener(1020, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1019, this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        // Events 1019 and 1020 are received but trigger no action here.
        switch (msg.what) {
            case 1020:
                break;
            case 1019:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 2:
                shopClassRequest(result);
                break;
            case 403:
                initNearBy(result);
                break;
        }
    }

    private void shopClassRequest(String result) {
        shopClass = new HomeShopClassResponse();
        shopClass.parse(result);
        if (shopClass.list != null) {
            // With fewer than 6 categories the tabs are fixed, and with 6 or more they scroll. For
            // example, 4 categories give MODE_FIXED and 8 give MODE_SCROLLABLE.
            tabLayout.setTabMode(shopClass.list.size() < 6 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            for (HomeShopClassResponse.ShopClass sc : shopClass.list) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(sc.name);
                tab.setTag(sc.id);
                tabLayout.addTab(tab);
            }
        }
        // Reopens the category menu that was tapped before the categories had loaded, and clears
        // the flag first so this happens only once.
        if (isClickAll) {
            isClickAll = false;
            showTabDialog(1);
        }
    }

    private void initNearBy(String result) {
        // The name filter is cleared on every shop response, so later requests go out without it.
        request.name = null;
        NearbyResponse response = new NearbyResponse();
        response.parse(result);
        if (response.shop_list != null) {
            // A page-1 response and a later page each go through a different addReDatas overload.
            // Later pages also pass the page size of 10.
            if (response.shop_list.page == 1) {
                if(response.banner != null) {
                    // The banner list is only replaced when the response carries one, so a missing
                    // banner keeps the previous one.
                    boList = response.banner;
                }
                adapter.addReDatas(response.shop_list.shops);
            } else {
                adapter.addReDatas(response.shop_list.shops,10);
            }
            this.recycler.setPullLoadMoreCompleted();
        }
        else {
            if(response.banner != null) {
                boList = response.banner;
            }
        }
    }

    @Override
    public void onRequestFailed(String result, int requestCode) {
        ToastUtils.getInstance().show(result);
        if (requestCode == 403) {
            this.recycler.setPullLoadMoreCompleted();
            // A failed page is rolled back so that the next load-more asks for it again. For
            // example, if page 3 fails, page becomes 2 and the next onLoadMore requests 3. Page 1
            // never drops below 1.
            if (request.page > 1) {
                request.page -= 1;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh requests page 1. onLoadMore then increments from the last page requested, for
        // example 1 to 2, then 2 to 3.
        request.page = 1;
        dao.getNearbyShop(request, 403);
    }

    @Override
    public void onLoadMore() {
        request.page += 1;
        dao.getNearbyShop(request, 403);
    }
}
