/*
 * Runs the home screen: a banner carousel, a paged grid of shop-type shortcuts, and a paged task
 * list with three filter tabs, a search box and a city picker. One shared HomeTaskRequest holds
 * every filter and the page number. Each trigger (first load, city pick, tab choice,
 * pull-to-refresh, load-more, search, city-change dialog) edits that request, refreshes age and
 * sex from the current user, and sends it with request code 3. All responses come back to
 * onRequestSuccess, which routes code 2 to the category list, code 3 to the list and banner, and
 * code 4 to the grid menu. startLoadView must run before the others, because it binds the views
 * they use.
 */
package com.calnora.mall.ui.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.ShopTypeDao;
import com.calnora.mall.dao.home.HomeShopClassDao;
import com.calnora.mall.dialog.pop.MenuItem;
import com.calnora.mall.dialog.pop.PopuMenu;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.request.HomeTaskRequest;
import com.calnora.mall.json.response.HomeShopClassResponse;
import com.calnora.mall.json.response.HomeTaskReponse;
import com.calnora.mall.json.response.ShopTypeResponse;
import com.calnora.mall.lbs.PositionEntity;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.TotalMenuAdapter;
import com.calnora.mall.ui.ZooerConstants;
import com.calnora.mall.ui.activity.ChooseCityActivity;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;
import com.calnora.mall.ui.activity.bussinessactivity.HomeProductActivity;
import com.calnora.mall.ui.adapter.ContentViewPager;
import com.calnora.mall.ui.adapter.HomeTaskAdapter;
import com.calnora.mall.ui.adapter.MenuAdapter;
import com.calnora.mall.utils.DialogUtils;
import com.calnora.mall.utils.GlideImageLoader;
import com.calnora.mall.view.BannerIndicatorView;
import com.calnora.mall.view.RefreshRecyclerView;
import com.calnora.mall.view.ZNGridView;
import com.calnora.mall.view.listener.OnRecyclerLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh, click, response and load-more listener, so every DAO built with
 * this reports back to this instance.
 */
public class HomeFragmentCoordinator extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, OnResponseCallback,OnRecyclerLoadMoreListener {
    /**
     * Holds the filter popup while it is open; its dismiss listener sets this back to null, so the
     * next tab tap builds a new popup.
     */
    private PopuMenu tabDialog;
    /**
     * 主界面的标题栏所在的Layout
     */
    protected RelativeLayout homeTitle;
    protected ViewStub viewStub;
    protected TextView homeAddressTv;
    protected RefreshRecyclerView baseRecycle;
    protected FrameLayout flAll;
    protected TextView tvAll;
    protected FrameLayout flNearby;
    protected TextView tvNearby;
    protected FrameLayout flHot;
    protected TextView tvHot;
    protected Banner banner;
    private LinearLayout.LayoutParams initlayoutParams;
    private LinearLayout.LayoutParams layoutParams;
    private ContentViewPager viewpage;
    private MenuAdapter menuAdapter;
    private BannerIndicatorView indicator_view;
    private int status = 1;
    private int page = 1;//当前显示页数
    /**
     * Each DAO gets this fragment as its callback; the int passed to each request comes back as
     * requestCode in onRequestSuccess.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    private HomeShopClassDao homeShopClassDao = new HomeShopClassDao(this);
    /**
     * The filter state shared by every list load; fields set here stay set until something
     * overwrites them.
     */
    private HomeTaskRequest homeTaskRequest = new HomeTaskRequest();
    /**
     * Set when the all-categories tab is tapped before categories have loaded, so shopClassRequest
     * knows to open the popup once they arrive.
     */
    private boolean isClickAll;
    private HomeTaskAdapter historyAdapter;
    /**
     * Stays null until the first code 2 response is parsed; showTabDialog checks it to decide
     * whether it must fetch categories first.
     */
    HomeShopClassResponse shopClass;
    private LinearLayout llTab;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShopTypeDao shopTypeDao = new ShopTypeDao(this);
    /**
     * 总页数
     */
    private int toatalPage = 0;
    protected AppCompatEditText edShopName;

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_home_coordinator, null);
    }

    @Override
    public void startLoadView() {
        // initView must come first, because initBanner uses banner and initLocation writes to
        // homeAddressTv.
        showTitle(false);
        initView(rootView);
        initBanner();
        initLocation();
    }

    /**
     * 暂存当前城市
     */
    private String cureetname = "";
    /**
     * Fills the request from the saved location and user (page 1, default order 0), then loads the
     * task list (code 3) and the shop types (code 4). The saved city name is kept in cureetname
     * for the city-change check in handleUIEvent.
     */
    private void initLocation() {
        PositionEntity location = SettingManager.getInstance().getLocationCityInfo();
        if (location != null){
            cureetname = location.area;
            homeAddressTv.setText(location.area);
        }
        homeTaskRequest.page = 1;
        homeTaskRequest.order_by = 0;
        // The coordinates are sent as strings, built by joining them to an empty string.
        homeTaskRequest.latitude = "" + SettingManager.getInstance().getShopLat();
        homeTaskRequest.longitude = "" + SettingManager.getInstance().getShopLng();
        homeTaskRequest.city = SettingManager.getInstance().getCurCityId();
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        if (info != null){
            homeTaskRequest.age = info.age;
            homeTaskRequest.sex = info.sex;
        }else {
            homeTaskRequest.age = 0;
            homeTaskRequest.sex = 0;
        }
        baseEnginDao.homeTaskGet(homeTaskRequest,3);
        shopTypeDao.request(4);
    }
    @Override
    public void refreshData(boolean isRefresh) {
        if (!isRefresh) {
            homeShopClassDao.request(2);
            shopTypeDao.request(4);
        }
    }

    private void initView(View view) {
        homeAddressTv = view.findViewById(R.id.home_address_tv);
        homeAddressTv.setOnClickListener(this);
        homeTitle = view.findViewById(R.id.home_title);
        //设置标题栏的Padding
        LollipopUtils.setStatusbarHeight(getActivity(),homeTitle);
        baseRecycle = (RefreshRecyclerView)view.findViewById(R.id.recycler);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        banner = (Banner) view.findViewById(R.id.banner);
        baseRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        historyAdapter = new HomeTaskAdapter(mContext);
        baseRecycle.setAdapter(historyAdapter);
        baseRecycle.setOnRecyclerLoadMoreListener(this);

        tvAll = (TextView) view.findViewById(R.id.tvAll);
        flAll = (FrameLayout) view.findViewById(R.id.flAll);
        flAll.setOnClickListener(this);
        tvNearby = (TextView) view.findViewById(R.id.tvNearby);
        flNearby = (FrameLayout) view.findViewById(R.id.flNearby);
        flNearby.setOnClickListener(this);
        tvHot = (TextView) view.findViewById(R.id.tvHot);
        flHot = (FrameLayout) view.findViewById(R.id.flHot);
        flHot.setOnClickListener(this);
        llTab = (LinearLayout) view.findViewById(R.id.ll_tab);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewpage = (ContentViewPager) view.findViewById(R.id.viewpage);
        // This is the live params object of the pager, which initGridView changes in place.
        layoutParams = (LinearLayout.LayoutParams) viewpage.getLayoutParams();
        // Keeps a copy of the first params, so each shrink in initGridView starts from the first
        // height and never builds on an earlier one.
        initlayoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams)viewpage.getLayoutParams());
        indicator_view = view.findViewById(R.id.indicator_view);
        edShopName = view.findViewById(R.id.edShopName);
        // On the search key, stores the trimmed name and reloads from page 1. homeTaskIndex clears
        // shop_name when the response arrives, so the name filters only that one load. Returning
        // false lets the default editor handling go on.
        edShopName.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                String shopName = edShopName.getText().toString().trim();
                homeTaskRequest.shop_name = shopName;
                onRefresh();
                hintKbTwo();
            }
            return false;
        });
    }

    public void initBanner(){
        // Banner items are LunBoBean objects, so the loader passes each one's picurl to Glide
        // instead of the object itself.
        banner.setImageLoader(new GlideImageLoader(){
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                super.displayImage(context, ((HomeTaskReponse.LunBoBean)o).picurl, imageView);
            }
        });
        // boList is the same list that homeTaskIndex gives to setImages, so a banner position
        // picks the matching bean; its weburl opens in the in-app browser with the title hidden.
        banner.setOnBannerListener(position -> {
            if (boList != null){
                HomeTaskReponse.LunBoBean bean = boList.get(position);
                Intent intent = new Intent(mContext, ZooerBrowserActivity.class);
                intent.putExtra("com.calnora.mall.activity.showTitle",false);
                intent.putExtra("com.calnora.amll.activity.title","");
                intent.putExtra("com.calnora.mall.BROWSER_URL",bean.weburl);
                startActivity(intent);
            }
        });
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Auto-play moves to the next slide every 2000 ms.
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(6);
    }
    @Override
    public void onClick(View v) {
        // Request code 1 ties the city picker's result to onActivityResult; the three tabs pass 1,
        // 2 or 3 to pick which menu showTabDialog builds.
        if (v.getId() == R.id.home_address_tv){
            startActivityForResult(ChooseCityActivity.class,1);
        }else if (v.getId() == R.id.flAll){
            showTabDialog(1);

        } else if (v.getId() == R.id.flNearby){
            showTabDialog(2);
        }else if (v.getId() == R.id.flHot){
            showTabDialog(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the city picker's result with RESULT_OK. A missing id becomes "0", because
        // getIntExtra falls back to 0. The other filters stay as they were; only the city changes
        // and the page resets to 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            if (data != null){
                String cityId = String.valueOf(data.getIntExtra("id",0));
                String cityName = data.getStringExtra("name");
                homeAddressTv.setText(cityName);
                showLoading();
                homeTaskRequest.city = cityId;
                homeTaskRequest.page = 1;
                UserInfo info = UserInfoManager.getInstance().getUserInfo();
                if (info != null){
                    homeTaskRequest.age = info.age;
                    homeTaskRequest.sex = info.sex;
                }else {
                    homeTaskRequest.age = 0;
                    homeTaskRequest.sex = 0;
                }
                baseEnginDao.homeTaskGet(homeTaskRequest,3);
            }
        }
    }

    @Override
    public void onRequestSuccess(String json, int requestCode) {
        // The loading view is dismissed for every request code, including those that never showed
        // it.
        dismissLoading();
        switch (requestCode){
            case 2:
                shopClassRequest(json);
                break;
            case 3:
                homeTaskIndex(json);
                break;
            case 4:
                ShopTypeResponse response = new ShopTypeResponse();
                response.parse(json);
                if (response != null && response.shopTypeArry != null && response.shopTypeArry.size() > 0){
                    initGridView(response.shopTypeArry);
                }
                break;
        }
    }

    public void initGridView(List<ShopTypeResponse.ShopType> shopTypes){
        // With fewer than 6 types the pager is shorter, at the first height divided by 1.4 and cut
        // to an int; for example 280 becomes 200. With 6 or more it goes back to the saved first
        // params.
        if (shopTypes.size() < 6){
            layoutParams.height = (int)(initlayoutParams.height / 1.4);
            viewpage.setLayoutParams(layoutParams);
        }else {
            viewpage.setLayoutParams(initlayoutParams);
        }
        List<List<ShopTypeResponse.ShopType>> arrays = new ArrayList<>();
        List<ShopTypeResponse.ShopType> shopTypeList = null;
        // Splits the types into pages of at most 10. For 23 items: a page is closed at items 10
        // and 20, and the last index closes the third page with 3 items. For exactly 20 the last
        // item fills a page, so no empty page is added.
        for (int i = 0; i < shopTypes.size(); i++) {
            if (shopTypeList == null){
                shopTypeList = new ArrayList<>();
            }
            shopTypeList.add(shopTypes.get(i));
            if (shopTypeList.size() == 10){
                arrays.add(shopTypeList);
                shopTypeList = null;
            }else {
                if(i == shopTypes.size() - 1){
                    arrays.add(shopTypeList);
                    shopTypeList = null;
                }
            }
        }
        List<View> gridViewList = new ArrayList<>();
        // Builds one inflated grid per page, each with its own adapter. Tapping a type opens the
        // product list with its id as a string and its name.
        for (int i = 0; i < arrays.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_grid_menu, null);
            ZNGridView gridView = (ZNGridView) view.findViewById(R.id.gridview);
            TotalMenuAdapter mTypeAdapter = new TotalMenuAdapter(mContext,arrays.get(i));
            gridView.setAdapter(mTypeAdapter);
            mTypeAdapter.setOnItemButtonClick((id, typeName) -> {
                Intent intent =  new Intent(mContext,HomeProductActivity.class);
                intent.putExtra("cat_id", String.valueOf(id));
                intent.putExtra("cat_name", typeName);
                startActivity(intent);
            });
            gridViewList.add(view);
        }
        menuAdapter = new MenuAdapter(gridViewList);
        viewpage.setAdapter(menuAdapter);
        // The indicator gets one cell per page and must be bound to the pager before drawaLater is
        // called.
        indicator_view.setCellCount(gridViewList.size());
        // 关联
        indicator_view.bindWithViewPager(viewpage);
        // Must call 必须调用
        indicator_view.drawaLater();
    }

    private List<HomeTaskReponse.LunBoBean> boList;
    /**
     * Clears the search box and shop_name first, so a later refresh or load-more does not keep the
     * search. Page 1 also resets the banner, goes through addReDatas(tasks), and later pages go
     * through addReDatas(tasks, 10). notifyMoreFinish gets true while page is less than totalpage.
     * With no task_list only the banner is updated. Afterwards, if blnDataBind() is true, the
     * empty view is shown and the list is hidden.
     */
    private void homeTaskIndex(String json) {
        edShopName.setText("");
        homeTaskRequest.shop_name = "";
        HomeTaskReponse reponse = new HomeTaskReponse();
        reponse.parse(json);
        swipeRefreshLayout.setRefreshing(false);
        if (reponse.task_list != null){
            baseRecycle.setVisibility(View.VISIBLE);
            if (reponse.task_list != null && reponse.task_list.page == 1){
                boList = reponse.lunBoList;
                banner.setImages(reponse.lunBoList);
                banner.start();
                historyAdapter.addReDatas(reponse.task_list.tasks);
            }else {
                historyAdapter.addReDatas(reponse.task_list.tasks,10);
            }
            toatalPage = reponse.task_list.totalpage;
            baseRecycle.notifyMoreFinish(reponse.task_list.page < reponse.task_list.totalpage);
        }else {
            boList = reponse.lunBoList;
            banner.setImages(reponse.lunBoList);
            banner.start();
        }
        if(historyAdapter.blnDataBind()){
            showError(viewStub,"暂无数据",R.drawable.icon_no_date);
            baseRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the parsed categories. If an all-tab tap was waiting, the flag is cleared before
     * showTabDialog(1) runs again, so that call builds the menu from the new list.
     */
    private void shopClassRequest(String json) {
        shopClass = new HomeShopClassResponse();
        shopClass.parse(json);
        if(isClickAll) {
            isClickAll = false;
            showTabDialog(1);//显示更多
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        dismissLoading();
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
        // Message 1005 compares the current city with the one saved in initLocation; if they
        // differ, a dialog asks whether to switch.
        if (msg.what == 1005){
            String city = SettingManager.getInstance().getCurCityName();
            if (cureetname.equals(city)){
                ZLog.d("当前城市相同");
            }else {
                ZooerConstants.TwoBtnDialogInfo info = new ZooerConstants.TwoBtnDialogInfo() {
                    @Override
                    public void onLeftBtnClick() {

                    }

                    @Override
                    public void onRightBtnClick() {
                        homeAddressTv.setText(SettingManager.getInstance().getCurCityName());
                        homeTaskRequest.page = 1;
                        homeTaskRequest.order_by = 2;
                        homeTaskRequest.latitude = "" + SettingManager.getInstance().getShopLat();
                        homeTaskRequest.longitude = "" + SettingManager.getInstance().getShopLng();
                        homeTaskRequest.city = SettingManager.getInstance().getCurCityId();
                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                        if(userInfo!=null){
                            homeTaskRequest.age = userInfo.age;
                            homeTaskRequest.sex = userInfo.sex;
                        }else{
                            homeTaskRequest.age = 0;
                            homeTaskRequest.sex = 0;
                        }
                        baseEnginDao.homeTaskGet(homeTaskRequest,3);
                    }

                    @Override
                    public void onCancell() {

                    }
                };
                info.hasTitle = false;
                info.contentRes = "检测到当前城市为" + SettingManager.getInstance().getCurCityName() + "\n是否切换?";
                DialogUtils.show2BtnDialog(info);
            }
        }
    }

    /**
     * 显示筛选菜单
     */
    private void showTabDialog(int tabClick) {
        List<MenuItem> lists = new ArrayList<>();
        if (tabClick  == 2){//选择附近
            lists.add(new MenuItem("附近"));
            lists.add(new MenuItem("1km", 1));
            lists.add(new MenuItem("3km", 2));
            lists.add(new MenuItem("5km", 3));
            lists.add(new MenuItem("全城", 4));
        }else if (tabClick  == 3){//选择热度
            lists.add(new MenuItem("热度"));
            lists.add(new MenuItem("即将结束", 1));
            lists.add(new MenuItem("人气最高", 2));
            lists.add(new MenuItem("奖金最多", 3));
        }else {//选择全部
            // Without loaded categories the popup is not shown: the flag is set, categories are
            // requested, and shopClassRequest opens it later.
            if (shopClass != null && shopClass.list != null){
                lists.add(new MenuItem("全部分类"));
                for (HomeShopClassResponse.ShopClass shopClass : shopClass.list) {
                    // Category ids arrive as strings and are parsed with Integer.parseInt, which
                    // throws NumberFormatException for an id that is not numeric.
                    lists.add(new MenuItem(shopClass.name, Integer.parseInt(shopClass.id)));
                }
            }else {
                isClickAll = true;
                homeShopClassDao.request(2);//先查询分类
                return;
            }
        }
        // A popup is built only when none is open. Its click listener captures the lists and
        // tabClick of the call that built it.
        if (tabDialog == null){
            tabDialog = new PopuMenu(getActivity()).addMenuList(lists)
                    .showIcon(false)
                    .showDivider((int)mContext.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2))
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnMenuItemClickListener((position) -> {
                        // position indexes the same list given to addMenuList, where 0 is the
                        // header.
                        MenuItem menuItem = lists.get(position);
                        switch (tabClick){
                            case 1:
                                tvAll.setText(menuItem.getText());
                                homeTaskRequest.cat_id = "" + menuItem.getId();
                                break;
                            case 2:
                                tvNearby.setText(menuItem.getText());
                                // An id of 0 sets distance_by to null; ids 1 to 4 are sent as "1"
                                // to "4".
                                if (menuItem.getId() == 0){
                                    homeTaskRequest.distance_by = null;
                                }else {
                                    homeTaskRequest.distance_by = "" + menuItem.getId();
                                }
                                break;
                            case 3:
                                tvHot.setText(menuItem.getText());
                                //热度  0:Default,1:即将结束,2:人气最高,3:奖金最多
                                homeTaskRequest.order_by = menuItem.getId();
                                break;
                        }
                        // Each choice reloads the list with the changed filter and the other
                        // filters unchanged, then dismisses the popup, which clears tabDialog
                        // through the dismiss listener.
                        showLoading();
                        UserInfo info = UserInfoManager.getInstance().getUserInfo();
                        if (info != null){
                            homeTaskRequest.age = info.age;
                            homeTaskRequest.sex = info.sex;
                        }else {
                            homeTaskRequest.age = 0;
                            homeTaskRequest.sex = 0;
                        }
                        baseEnginDao.homeTaskGet(homeTaskRequest,3);
                        tabDialog.dismiss();
                    })
                    .setOnDismissListener(() -> tabDialog = null)
                    .needAnimationStyle(false)
                    .dimBackground(false)
                    .setBackgroundColor(Color.WHITE);
        }
        // The popup always drops below flAll, whichever tab was tapped, pushed down by the
        // framework's y2 dimension.
        tabDialog.showAsDropDown(flAll,0, (int)mContext.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2));

    }

    @Override
    public void onRefresh() {
        homeTaskRequest.page = 1;
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        if (info != null){
            homeTaskRequest.age = info.age;
            homeTaskRequest.sex = info.sex;
        }else {
            homeTaskRequest.age = 0;
            homeTaskRequest.sex = 0;
        }
        baseEnginDao.homeTaskGet(homeTaskRequest,3);
    }

    @Override
    public void onLoadMore() {
        // For example, page 2 of 3 requests page 3. At page 3 of 3, load-more is turned off
        // instead. The page is raised before the response arrives.
        if (homeTaskRequest.page < toatalPage) {
            homeTaskRequest.page += 1;
            UserInfo info = UserInfoManager.getInstance().getUserInfo();
            if (info != null){
                homeTaskRequest.age = info.age;
                homeTaskRequest.sex = info.sex;
            }else {
                homeTaskRequest.age = 0;
                homeTaskRequest.sex = 0;
            }
            baseEnginDao.homeTaskGet(homeTaskRequest,3);
        } else {
            baseRecycle.setLoadMoreEnable(false);
        }
    }

    @Override
    public void onPageTurnBackground() {

    }

    /**
     * Hides the soft keyboard using the window token of the focused view, and does nothing when
     * the input method is inactive or no view has focus.
     */
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
