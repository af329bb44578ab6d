/*
 * Lists the tasks of one category passed in by intent, with three drop-down filters for category,
 * distance and ordering, plus pull-to-refresh and paged loading. All query state lives in the
 * single homeTaskRequest object. Each filter choice, refresh, load-more, city pick or city prompt
 * edits some of its fields, resets or advances page, refills age and sex from the current user,
 * and sends it with request code 3. Responses for code 3 fill the list in homeTaskIndex. The
 * category list is fetched with code 2 only when the category menu is first opened without it.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.home.HomeShopClassDao;
import com.calnora.mall.dialog.pop.MenuItem;
import com.calnora.mall.dialog.pop.PopuMenu;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.request.HomeTaskRequest;
import com.calnora.mall.json.response.HomeShopClassResponse;
import com.calnora.mall.json.response.HomeTaskReponse;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.ZooerConstants;
import com.calnora.mall.ui.activity.ChooseCityActivity;
import com.calnora.mall.ui.adapter.HomeTaskAdapter;
import com.calnora.mall.utils.DialogUtils;
import com.calnora.mall.view.RefreshRecyclerView;
import com.calnora.mall.view.listener.OnRecyclerLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener, OnResponseCallback, OnRecyclerLoadMoreListener {

    protected RefreshRecyclerView baseRecycle;
    private HomeTaskAdapter historyAdapter;
    private int status = 1;
    private int page = 1;//默认是第一页

    protected ViewStub viewStub;

    protected TextView tvAll;
    protected FrameLayout flAll;
    protected TextView tvNearby;
    protected FrameLayout flNearby;
    protected TextView tvHot;
    protected FrameLayout flHot;

    private LinearLayout llTab;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PopuMenu tabDialog;
    private List<HomeTaskReponse.LunBoBean> boList;
    /**
     * Set when the category menu is asked for before categories have loaded, so shopClassRequest
     * can open the menu once they arrive.
     */
    private boolean isClickAll;

    private BaseEnginDao baseEnginDao=new BaseEnginDao(this);
    private HomeShopClassDao homeShopClassDao=new HomeShopClassDao(this);
    /**
     * The one request object reused by every list query. Filters chosen earlier stay in it until
     * changed, so refresh and load-more repeat the current filters.
     */
    private HomeTaskRequest homeTaskRequest=new HomeTaskRequest();
    /**
     * Total page count from the latest list response. It stays 0 until the first list arrives, so
     * onLoadMore before then turns load-more off instead of requesting.
     */
    private int toatalPage=0;
    /**
     * City name captured at start-up and compared with the current city when message 1005 arrives.
     */
    private String cureetname="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeprocut);
        setTitle("商流宝");
        initView();
        // Must follow initView, because it writes to tvAll.
        initLocation();
    }
    private void initLocation() {
        cureetname= SettingManager.getInstance().getCurCityName();

        homeTaskRequest.page=1;
        // Order starts at 0; the city prompt sets 2 and the ordering menu sets 1 to 3.
        homeTaskRequest.order_by=0;
        // The category id comes as a string extra and is sent unchanged; the matching label comes
        // from the cat_name extra below.
        homeTaskRequest.cat_id= getIntent().getStringExtra("cat_id");
        // Coordinates are turned into strings by concatenation with an empty string.
        homeTaskRequest.latitude=""+ SettingManager.getInstance().getShopLat();
        homeTaskRequest.longitude=""+ SettingManager.getInstance().getShopLng();
        homeTaskRequest.city= SettingManager.getInstance().getCurCityId();

        // Without user info, age and sex are sent as 0; the same fallback is repeated before every
        // request in this class.
        UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
        if(userInfo!=null){
            homeTaskRequest.age=userInfo.age;
            homeTaskRequest.sex=userInfo.sex;
        }
        else{
            homeTaskRequest.age=0;
            homeTaskRequest.sex=0;
        }

        tvAll.setText(getIntent().getStringExtra("cat_name"));
        baseEnginDao.homeTaskGet(homeTaskRequest,3);
    }

    private void initView() {
        baseRecycle = (RefreshRecyclerView)findViewById(R.id.recycler);
        viewStub=(ViewStub)findViewById(R.id.viewStub);
        baseRecycle.setLayoutManager(new LinearLayoutManager(mActivity));
        historyAdapter = new HomeTaskAdapter(mActivity);
        baseRecycle.setAdapter(historyAdapter);
        baseRecycle.setOnRecyclerLoadMoreListener(this);

        findViewById(R.id.home_address_tv).setOnClickListener(this);
        tvAll = (TextView)findViewById(R.id.tvAll);
        flAll = (FrameLayout)findViewById(R.id.flAll);
        flAll.setOnClickListener(this);
        tvNearby = (TextView)findViewById(R.id.tvNearby);
        flNearby = (FrameLayout)findViewById(R.id.flNearby);
        flNearby.setOnClickListener(this);
        tvHot = (TextView)findViewById(R.id.tvHot);
        flHot = (FrameLayout)findViewById(R.id.flHot);
        flHot.setOnClickListener(this);
        llTab = (LinearLayout)findViewById(R.id.ll_tab);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() ==R.id.home_address_tv) {
            // Request code 1 is the value onActivityResult checks for the chosen city.
            startActivityForResult(ChooseCityActivity.class, 1);
        } else  if (v.getId() ==R.id.flAll) {
            showTabDialog(1);

        } else  if (v.getId() ==R.id.flNearby) {
            showTabDialog(2);

        } else  if (v.getId() == R.id.flHot) {
            showTabDialog(3);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data changes the city; cancelling keeps the current
        // query.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // ChooseCityActivity puts the city id as an int.
            String id = String.valueOf(data.getIntExtra("id", 0));
            data.getStringExtra("name");

            // If the id extra is absent, getIntExtra gives 0 and the city becomes the string "0".
            homeTaskRequest.city=id;
            // Page goes back to 1 so the response replaces the list, while the category, distance
            // and order filters are kept.
            homeTaskRequest.page=1;

            UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
            if(userInfo!=null){
                homeTaskRequest.age=userInfo.age;
                homeTaskRequest.sex=userInfo.sex;
            }
            else{
                homeTaskRequest.age=0;
                homeTaskRequest.sex=0;
            }

            baseEnginDao.homeTaskGet(homeTaskRequest,3);
        }
    }

    @Override
    public void onRequestSuccess(String data, int requestCode) {
        // Code 0 is ignored, code 2 carries the category list and code 3 the task list.
        switch (requestCode) {
            case 0:
                break;
            case 2://商家分类
                shopClassRequest(data);
                break;
            case 3://首页列表
                homeTaskIndex(data);
                break;
        }

    }

    private void homeTaskIndex(String data) {
        HomeTaskReponse reponse=new HomeTaskReponse();
        reponse.parse(data);
        // Stopped on every code-3 response, including one without task_list.
        swipeRefreshLayout.setRefreshing(false);
        if(reponse.task_list != null){
            baseRecycle.setVisibility(View.VISIBLE);
            // Saved for onLoadMore, which stops advancing page once page reaches this value.
            toatalPage = reponse.task_list.totalpage;
            // Page 1 replaces the adapter data, while later pages use the two-argument addReDatas
            // with 10.
            if (reponse.task_list.page == 1) {
                boList = reponse.lunBoList;
                historyAdapter.addReDatas(reponse.task_list.tasks);
            } else {
                historyAdapter.addReDatas(reponse.task_list.tasks, 10);
            }
            // For example, page 1 of 4 keeps load-more on, and page 4 of 4 turns it off.
            baseRecycle.notifyMoreFinish(reponse.task_list.page < reponse.task_list.totalpage);
        }else{
            boList = reponse.lunBoList;
        }
        // Checked after both branches, so it applies whether or not task_list came back. When the
        // adapter's blnDataBind() is true, it shows the empty view from viewStub and hides the
        // list.
        if (historyAdapter.blnDataBind()) {
            showError(viewStub,"暂无数据", R.drawable.icon_no_date);
            baseRecycle.setVisibility(View.GONE);
        }
    }

    private void shopClassRequest(String data) {
        shopClass=new HomeShopClassResponse();
        shopClass.parse(data);
        if (isClickAll) {//分类加载前点击了全部分类，加载完后再弹出

            // Cleared before reopening, so showTabDialog finds shopClass set and builds the menu
            // instead of requesting the categories again.
            isClickAll = false;
            showTabDialog(1);
        }
    }
    /**
     * Null until the first code-2 response; showTabDialog(1) uses it to decide whether categories
     * still need fetching.
     */
    HomeShopClassResponse shopClass;
    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        // A failure of either request code only stops the spinner and shows the message;
        // homeTaskRequest is left as it was.
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstance().show(errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        // On message 1005, a current city name different from the one saved at start-up asks the
        // user whether to switch.
        if (msg.what == 1005) {
            String pointCityName = SettingManager.getInstance().getCurCityName();
            if (cureetname.equals(pointCityName)) {
                ZLog.d("当前城市相同");
            } else {
                ZooerConstants.TwoBtnDialogInfo twoBtnDialogInfo = new ZooerConstants.TwoBtnDialogInfo() {
                    @Override
                    public void onCancell() {
                    }

                    @Override
                    public void onRightBtnClick() {//切换城市

                        // Switching reloads page 1 with order_by 2 and the location and city now
                        // held by SettingManager.
                        homeTaskRequest.page=1;
                        homeTaskRequest.order_by=2;
                        homeTaskRequest.latitude=""+ SettingManager.getInstance().getShopLat();
                        homeTaskRequest.longitude=""+ SettingManager.getInstance().getShopLng();
                        homeTaskRequest.city= SettingManager.getInstance().getCurCityId();

                        UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
                        if(userInfo!=null){
                            homeTaskRequest.age=userInfo.age;
                            homeTaskRequest.sex=userInfo.sex;
                        }
                        else{
                            homeTaskRequest.age=0;
                            homeTaskRequest.sex=0;
                        }
                        baseEnginDao.homeTaskGet(homeTaskRequest,3);
                    }

                    @Override
                    public void onLeftBtnClick() {

                    }
                };

                twoBtnDialogInfo.hasTitle = false;
                twoBtnDialogInfo.contentRes = "检测到当前城市为" + SettingManager.getInstance().getCurCityName() + "\n是否切换?";
                DialogUtils.show2BtnDialog(twoBtnDialogInfo);
            }
        }
    }

    private void showTabDialog(int type) {

        // The first item of each menu is a heading built without an id; the other items carry the
        // id written into the request.
        List<MenuItem> menuItems = new ArrayList<>();
        if (type == 2) {
            //显示附近
            menuItems.add(new MenuItem("附近"));
            menuItems.add(new MenuItem("1km", 1));
            menuItems.add(new MenuItem("3km", 3));
            menuItems.add(new MenuItem("5km", 5));
            // Whole city uses id 0, which clears distance_by below instead of sending a distance.
            menuItems.add(new MenuItem("全城", 0));
        }else if (type == 3) {
            //显示热度
            menuItems.add(new MenuItem("热度"));
            menuItems.add(new MenuItem("即将结束", 1));
            menuItems.add(new MenuItem("人气最高", 2));
            menuItems.add(new MenuItem("奖金最多", 3));
        } else {
            //显示全部
            if (shopClass != null && shopClass.list != null) {
                menuItems.add(new MenuItem("全部分类"));
                for (HomeShopClassResponse.ShopClass category : shopClass.list) {
                    // Category ids arrive as strings and are parsed with Integer.parseInt, so a
                    // non-numeric id throws NumberFormatException here.
                    menuItems.add(new MenuItem(category.name, Integer.parseInt(category.id)));
                }
            } else {
                // Categories are not loaded yet, so the click is remembered, they are fetched with
                // code 2, and nothing is shown until shopClassRequest reopens the menu.
                isClickAll = true;
                homeShopClassDao.request(2);
                return;
            }
        }
        // A menu is built only when none exists. The dismiss listener nulls tabDialog, so the next
        // open builds one for the type requested.
        if (tabDialog == null) {
            tabDialog = new PopuMenu(mActivity).addMenuList(menuItems).showIcon(false).showDivider((int) mActivity.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2)).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setOnMenuItemClickListener(index -> {
                // Looks up the clicked item in the list captured when the menu was built and
                // writes its id into the request field for this menu's type.
                MenuItem menuItem = menuItems.get(index);
                switch (type) {
                    case 1:
                        tvAll.setText(menuItem.getText());
                        homeTaskRequest.cat_id=""+menuItem.getId();
                        break;
                    case 2:
                        tvNearby.setText(menuItem.getText());
                        if(menuItem.getId()==0){
                            homeTaskRequest.distance_by=null;
                        }
                        else{
                            homeTaskRequest.distance_by=""+menuItem.getId();
                        }
                        break;
                    case 3:
                        tvHot.setText(menuItem.getText());
                        homeTaskRequest.order_by=menuItem.getId();
                        break;
                }
                UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
                if(userInfo!=null){
                    homeTaskRequest.age=userInfo.age;
                    homeTaskRequest.sex=userInfo.sex;
                }
                else{
                    homeTaskRequest.age=0;
                    homeTaskRequest.sex=0;
                }
                // Any selection restarts at page 1 so the new results replace the list.
                homeTaskRequest.page=1;
                baseEnginDao.homeTaskGet(homeTaskRequest,3);

                tabDialog.dismiss();
            }).setOnDismissListener(() -> {
                tabDialog = null;
            }).needAnimationStyle(false).dimBackground(false).setBackgroundColor(Color.WHITE);
        }
        // Every menu drops down under flAll, whichever tab opened it, offset by the y2 dimension.
        tabDialog.showAsDropDown(flAll, 0, (int) mActivity.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2));
    }

    @Override
    public void onRefresh() {
        // Refresh keeps all filters and only resets page to 1.
        homeTaskRequest.page=1;
        UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
        if(userInfo!=null){
            homeTaskRequest.age=userInfo.age;
            homeTaskRequest.sex=userInfo.sex;
        }
        else{
            homeTaskRequest.age=0;
            homeTaskRequest.sex=0;
        }
        baseEnginDao.homeTaskGet(homeTaskRequest,3);
    }

    @Override
    public void onLoadMore() {

        // Advances only while pages remain: with toatalPage 3, page 2 becomes 3 and is requested,
        // while at page 3 load-more is switched off.
        if(homeTaskRequest.page<toatalPage){
            homeTaskRequest.page++;
            UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
            if(userInfo!=null){
                homeTaskRequest.age=userInfo.age;
                homeTaskRequest.sex=userInfo.sex;
            }
            else{
                homeTaskRequest.age=0;
                homeTaskRequest.sex=0;
            }
            baseEnginDao.homeTaskGet(homeTaskRequest,3);
        }else{
            baseRecycle.setLoadMoreEnable(false);
        }
    }
}
