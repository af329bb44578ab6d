/*
 * Shows nearby shops with a search box, a rotating banner, a paged grid of shop types, category
 * tabs and two drop-down filters. Loading starts in refreshData, which sends three requests
 * through DAOs that call back into this fragment. onRequestSuccess routes each reply by its
 * request code: 2 for categories, 4 for shop types and 403 for the shop list. A single shared
 * NearbyRequest carries the page, location, category, distance and name, so each tab, filter,
 * search, refresh or load-more changes that object and asks for the shop list again. UI event
 * listeners registered in startLoadView are removed in onDestroy.
 */
package com.calnora.mall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.event.OnItemClickListener;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.ShopTypeDao;
import com.calnora.mall.dao.home.HomeShopClassDao;
import com.calnora.mall.dialog.pop.MenuItem;
import com.calnora.mall.dialog.pop.PopuMenu;
import com.calnora.mall.json.request.NearbyRequest;
import com.calnora.mall.json.response.HomeShopClassResponse;
import com.calnora.mall.json.response.NearbyResponse;
import com.calnora.mall.json.response.ShopTypeResponse;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.TotalMenuAdapter;
import com.calnora.mall.ui.activity.NearbyShopMapActivity;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.activity.bussinessactivity.SurroundProcutActivity;
import com.calnora.mall.ui.adapter.ContentViewPager;
import com.calnora.mall.ui.adapter.MenuAdapter;
import com.calnora.mall.ui.adapter.NearbyAdapter;
import com.calnora.mall.utils.GlideImageLoader;
import com.calnora.mall.view.BannerIndicatorView;
import com.calnora.mall.view.ZNGridView;

import java.util.ArrayList;
import java.util.List;

public class SurroundFragment extends BaseFragment implements View.OnClickListener,
        PullLoadMoreListener, OnResponseCallback {
    protected FrameLayout flAll, flNearby;        //附近 全部 父布局
    protected Button btnMap;                  //切换地图
    protected AppCompatEditText edShopName;          //输入店铺名
    protected Banner banner;//轮播图
    private ContentViewPager viewpage;
    protected TabLayout tabLayout;
    protected PullLoadMoreRecyclerView recycler;  //商家信息
    protected ViewStub viewStub;
    protected TextView tvAll, tvNearby;
    /**
     * Holds every current filter at once, so changing one filter keeps the others in later
     * requests.
     */
    private NearbyRequest request = new NearbyRequest();
    private NearbyAdapter adapter;
    /**
     * Each DAO gets this fragment as its callback, so all replies arrive in onRequestSuccess or
     * onRequestFailed.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * Null until the request with code 2 succeeds; showTabDialog checks it before building the
     * category menu.
     */
    HomeShopClassResponse shopClass;

    private List<NearbyResponse.BannerBean> boList;
    private HomeShopClassDao homeShopClassDao = new HomeShopClassDao(this);
    private ShopTypeDao shopTypeDao = new ShopTypeDao(this);
    private PopuMenu tabDialog;
    private MenuAdapter menuAdapter;
    private LinearLayout.LayoutParams layoutParams, initlayoutParams;
    private BannerIndicatorView indicator_view;
    /**
     * Set when the category menu is opened before categories have loaded, so shopClassRequest can
     * reopen the menu once they arrive.
     */
    private boolean isClickAll;  //判断是否 点击全部

    @Override
    public View createContentView() {
        View view = layoutInflater.inflate(R.layout.fragment_nearby, null);
        return view;

    }

    @Override
    public void startLoadView() {
        showTitle(false);
        initView(rootView);
        initBanner();
        initCallBack();
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // Requests are sent only when isRefresh is false. The location is stored as text, and page
        // 1 with 10 items is the size that initNearBy's append path also uses.
        if (!isRefresh) {
            request.page = 1;
            request.pagesize = 10;
            request.latitude = "" + SettingManager.getInstance().getShopLat();
            request.longitude = "" + SettingManager.getInstance().getShopLng();
            // The number passed as the second argument comes back as requestCode and picks the
            // branch in onRequestSuccess.
            dao.getNearbyShop(request, 403);
            shopTypeDao.request(4);
            homeShopClassDao.request(2);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMap) {
            //附近商家 展示地图
            startActivity(NearbyShopMapActivity.class);
        } else if (v.getId() == R.id.flAll) {
            // Type 1 is the category menu and type 2 is the distance menu. Both drop down below
            // flAll.
            showTabDialog(1);
        } else if (v.getId() == R.id.flNearby) {
            showTabDialog(2);
        }
    }

    /**
     * Builds the menu items for the given type. On a menu click the chosen item is written into
     * the shared request and the list reloads from page 1.
     */
    private void showTabDialog(final int type) {
        List<MenuItem> list = new ArrayList<>();
        if (type == 2) {
            list.add(new MenuItem("附近"));
            list.add(new MenuItem("1km", 1));
            list.add(new MenuItem("3km", 3));
            list.add(new MenuItem("5km", 5));
            list.add(new MenuItem("全城", 0));
        } else if (type == 3) {
            list.add(new MenuItem("热度"));
            list.add(new MenuItem("即将结束", 1));
            list.add(new MenuItem("人气最高", 2));
            list.add(new MenuItem("奖金最多", 3));
        } else {
            // With categories not yet loaded, the list stays empty and a category request is sent.
            // shopClassRequest then calls this method again with type 1.
            if (shopClass != null && shopClass.list != null) {
                list.add(new MenuItem("全部分类"));
                for (HomeShopClassResponse.ShopClass sc : shopClass.list) {
                    // Throws NumberFormatException if a category id is not an integer string.
                    list.add(new MenuItem(sc.name, Integer.parseInt(sc.id)));
                }
            } else {
                isClickAll = true;
                homeShopClassDao.request(2);
            }
        }
        // A popup is built only when none exists. The dismiss listener sets tabDialog back to
        // null, so the next open builds a fresh popup with the new list and type.
        if (tabDialog == null) {
            tabDialog = new PopuMenu(getActivity())
                    .addMenuList(list)
                    .showIcon(false)
                    .showDivider((int) mContext.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2))
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnMenuItemClickListener(position -> {
                        // list and type are those captured when this popup was built.
                        MenuItem item = list.get(position);
                        switch (type) {
                            case 1:
                                tvAll.setText(item.getText());
                                request.cat = "" + item.getId();
                                break;
                            case 2:
                                tvNearby.setText(item.getText());
                                // The item with id 0 (whole city) removes the distance filter by
                                // setting the field to null. For example, choosing 3km sends
                                // distance_by "3".
                                if (item.getId() == 0) {
                                    request.distance_by = null;
                                } else {
                                    request.distance_by = "" + item.getId();
                                }
                                break;
                        }
                        // The popup is dismissed before reloading, which also clears tabDialog
                        // through the dismiss listener.
                        tabDialog.dismiss();
                        onRefresh();
                    })
                    .setOnDismissListener(() -> tabDialog = null)
                    .needAnimationStyle(false)
                    .dimBackground(false)
                    .setBackgroundColor(0XFFFFFFFF);
        }

        int y = (int) mContext.getResources().getDimension(com.dorbenia.framelib.R.dimen.y2);
        tabDialog.showAsDropDown(flAll, 0, y);
    }

    private void initView(View view) {
        View v = view.findViewById(R.id.llTitle);
        LollipopUtils.setStatusbarHeight(getActivity(), v);      //动态解决 5.0安卓状态栏兼容

        edShopName = (AppCompatEditText) view.findViewById(R.id.edShopName);
        btnMap = (Button) view.findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);

        banner = (Banner) view.findViewById(R.id.banner);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The tab row starts hidden. Tabs are added here and in shopClassRequest.
        tabLayout.setVisibility(View.GONE);

        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

        viewStub = (ViewStub) view.findViewById(R.id.viewStub);


        // A search resets paging and sends the name once. The 403 success handler clears
        // request.name again, so later pages and refreshes go out without the name.
        edShopName.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {   //判断 键盘点击的是否为 搜索
                String shopName = edShopName.getText().toString().trim();
                request.page = 1;
                request.name = shopName;
                dao.getNearbyShop(request, 403);
                // If "全部" is already selected, this only fires onTabReselected and scrolls to the
                // top. Otherwise onTabSelected sends a second request with category "0" and page
                // 1.
                tabLayout.getTabAt(0).select();
                hintKbTwo();              //隐藏键盘
            }
            // Returning false lets the default handling of the editor action still run.
            return false;
        });

        recycler.setLinearLayout();
        adapter = new NearbyAdapter();
        recycler.setAdapter(adapter);
        recycler.setOnPullLoadMoreListener(this);

        adapter.setOnItemClickListener((OnItemClickListener<NearbyResponse.ShopListBean.Shop>) (position, data) -> {
            Intent intent = new Intent(mContext, ShopDetailsActivity.class);
            intent.putExtra("id", data.id);      //传递 id
            startActivity(intent);
        });

        // 添加“全部”标签 (before the listener, so that its selection sends no request without the location)
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("全部");
        tab.setTag("0");
        tabLayout.addTab(tab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Each tab's tag holds its category id as a String, and "全部" uses "0". The
                    // cast fails if a tag of any other type is set.
                    String catId = (String) tab.getTag();
                    request.cat = catId;
                    request.page = 1;
                    dao.getNearbyShop(request, 403);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                recycler.smoothToPosition(0);
            }
        });

        viewpage = (ContentViewPager) view.findViewById(R.id.viewpage);
        // Both fields read the pager's layout params. initGridView chooses between them by the
        // number of shop types.
        layoutParams = (LinearLayout.LayoutParams) viewpage.getLayoutParams();
        initlayoutParams = (LinearLayout.LayoutParams) viewpage.getLayoutParams();
        indicator_view = (BannerIndicatorView) view.findViewById(R.id.indicator_view);

        flAll = (FrameLayout) view.findViewById(R.id.flAll);
        flAll.setOnClickListener(this);
        tvAll = (TextView) view.findViewById(R.id.tvAll);
        tvNearby = (TextView) view.findViewById(R.id.tvNearby);
        flNearby = (FrameLayout) view.findViewById(R.id.flNearby);
        flNearby.setOnClickListener(this);
    }

    public void initBanner() {
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                super.displayImage(context, ((NearbyResponse.BannerBean) path).picurl, imageView);
            }
        });
        //设置图片点击事件
        banner.setOnBannerListener(position -> {
            if (boList != null) {
                // position indexes boList, which initNearBy sets from the same list handed to
                // banner.setImages.
                NearbyResponse.BannerBean bean = boList.get(position);
                Intent intent = new Intent(mContext, ZooerBrowserActivity.class);
                intent.putExtra("com.calnora.mall.activity.showTitle", false);
                intent.putExtra("com.calnora.amll.activity.title", "");
                intent.putExtra("com.calnora.mall.BROWSER_URL", bean.weburl);
                startActivity(intent);
            }
        });
        //设置banner样式
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Waits 2000 ms between automatic slides.
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removetCallBack();
    }

    private void initCallBack() {
        // Registers for UI events 1019 and 1020 through the app-wide event controller.
        // removetCallBack unregisters the same two ids.
        QXApp.getAppSelf().getEventController().addUIEventListener(1020, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1019, this);

    }

    private void removetCallBack() {
        QXApp.getAppSelf().getEventController().removeUIEventListener(1020, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1019, this);
    }

    @Override
    public void handleUIEvent(Message msg) {
        // The two registered events get no handling beyond the base class.
        super.handleUIEvent(msg);
    }

    @Override
    public void onRequestSuccess(String message, int requestCode) {
        switch (requestCode) {
            case 2:
                shopClassRequest(message);
                break;
            case 4:
                // The shop-type grid is rebuilt only when the reply has at least one type.
                ShopTypeResponse shopTypeResponse = new ShopTypeResponse();
                shopTypeResponse.parse(message);
                if (shopTypeResponse != null && shopTypeResponse.shopTypeArry != null &&
                        shopTypeResponse.shopTypeArry.size() > 0) {
                    initGridView(shopTypeResponse.shopTypeArry);
                }
                break;
            case 403:
                // Every successful shop-list reply clears the search box and the stored name, so a
                // search term applies to one request only.
                edShopName.setText("");    //清空文本框
                request.name = "";
                initNearBy(message);
                break;
        }
    }

    // viewpage适配器方法
    public void initGridView(List<ShopTypeResponse.ShopType> shopTypes) {
        // With fewer than 5 types the pager is set to half the height of initlayoutParams.
        // Otherwise initlayoutParams is applied as it is.
        if (shopTypes.size() < 5) {
            //当少于5的时候进行布局
            layoutParams.height = initlayoutParams.height / 2;
            viewpage.setLayoutParams(layoutParams);
        } else {
            viewpage.setLayoutParams(initlayoutParams);
        }

        List<List<ShopTypeResponse.ShopType>> gridList = new ArrayList<>();
        List<ShopTypeResponse.ShopType> mList = null;
        // Splits the types into pages of 8, and the last type closes a page that is not full. For
        // example, 19 types give pages of 8, 8 and 3.
        for (int i = 0; i < shopTypes.size(); i++) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.add(shopTypes.get(i));
            if (mList.size() == 8) { // 集合中的对象个数满足8个就重新放入
                gridList.add(mList);
                mList = null;
            } else if (i == shopTypes.size() - 1) {
                gridList.add(mList);
                mList = null;

            }
        }

        // 每页生成一个网格视图
        List<View> views = new ArrayList<>();
        for (int i = 0; i < gridList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_grid_menu, null);
            ZNGridView gridView = (ZNGridView) view.findViewById(R.id.gridview);
            TotalMenuAdapter adapter = new TotalMenuAdapter(mContext, gridList.get(i));
            // Each grid cell opens the category product screen. It passes the id converted to a
            // String and the name.
            adapter.setOnItemButtonClick((catId, catName) -> {
                Intent intent = new Intent(mContext, SurroundProcutActivity.class);
                intent.putExtra("cat_id", String.valueOf(catId));
                intent.putExtra("cat_name", catName);
                startActivity(intent);
            });
            gridView.setAdapter(adapter);
            views.add(view);
        }

        menuAdapter = new MenuAdapter(views);
        viewpage.setAdapter(menuAdapter);

        // 加载圆点指示器
        indicator_view.setCellCount(views.size());
        indicator_view.bindWithViewPager(viewpage);
        indicator_view.drawaLater();
    }


    private void shopClassRequest(String message) {
        shopClass = new HomeShopClassResponse();
        shopClass.parse(message);
        // Tabs are appended after "全部" for each category. Under 5 categories they share the width;
        // from 5 on the row scrolls.
        if (shopClass.list != null) {
            tabLayout.setTabMode(shopClass.list.size() < 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            for (HomeShopClassResponse.ShopClass sc : shopClass.list) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(sc.name);
                tab.setTag(sc.id);
                tabLayout.addTab(tab);
            }
        }
        // Reopens the category menu that was asked for before the data arrived, and clears the
        // flag first so it opens once.
        if (isClickAll) {
            isClickAll = false;
            showTabDialog(1);
        }
    }

    private void initNearBy(String message) {
        // Clears the search name again, as onRequestSuccess does for the same reply.
        this.request.name = null;
        NearbyResponse response = new NearbyResponse();
        response.parse(message);
        if (response.shop_list != null) {
            // Page 1 replaces the banner and the list. Later pages are appended with 10, the page
            // size set in refreshData.
            if (response.shop_list.page == 1) {
                //更换广告轮播
                if (response.banner != null) {
                    boList = response.banner;
                    banner.setImages(response.banner);
                    banner.start();
                }
                adapter.addReDatas(response.shop_list.shops);
            } else {
                adapter.addReDatas(response.shop_list.shops, 10);
            }
            // Ends the pull-to-refresh or load-more spinner for any reply that has a shop list.
            recycler.setPullLoadMoreCompleted();
        } else if (response.banner != null) {
            boList = response.banner;
            banner.setImages(response.banner);
            banner.start();
        }
    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        dismissLoading();
        if (requestCode == 403) {
            recycler.setPullLoadMoreCompleted();
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again. Page 1 is never lowered.
            if (request.page > 1) {
                request.page -= 1;
            }
        }
        // Shows the failure message for every request code, not only the shop list.
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The refresh requests page 1, like the first load and a search.
        this.request.page = 1;
        this.dao.getNearbyShop(this.request, 403);
    }

    /**
     * 底部加载更多
     */
    @Override
    public void onLoadMore() {
        // Moves to the next page while keeping the current filters. onRequestFailed moves it back
        // if the request fails.
        this.request.page += 1;
        this.dao.getNearbyShop(this.request, 403);
    }

    /**
     * 隐藏软键盘 (可用于Activity，Fragment)
     */
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view has a window
        // token.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onPageTurnBackground() {

    }
}
