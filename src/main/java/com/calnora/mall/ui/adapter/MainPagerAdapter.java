/*
 * Supplies fragments and tab views for the main screen pager. The tab set depends on whether
 * SettingManager reports a business account. initData runs once in the constructor and fixes
 * titles, icons and count: four tabs for business and three otherwise. The flag is not read again,
 * so a change of account type needs a new adapter. getItem builds fragments by position and caches
 * them through soft references, reusing each one until the garbage collector clears it; getItemTab
 * builds the tab view for a position from the same arrays.
 */
package com.calnora.mall.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.ViewUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.dorbenia.framelib.view.MainTabItem;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.fragment.MineFragment;
import com.calnora.mall.ui.fragment.ShopFragment;
import com.calnora.mall.ui.fragment.SurroundFragment;
import com.calnora.mall.ui.fragment.home.HomeAnswerFragment;

import java.lang.ref.SoftReference;

@SuppressLint("WrongConstant")
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by tab position; soft references let the system reclaim a fragment under memory
     * pressure, after which getItem builds a new one.
     */
    private SparseArray<SoftReference<Fragment>> viewCache = new SparseArray<>();

    private int[] drawables = null;
    private String[] titles = null;
    private boolean isBusiness = false;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        initData();
    }

    private void initData() {
        // Read once here, so titles, icons and the fragment switch always agree for the adapter's
        // lifetime.
        isBusiness = SettingManager.getInstance().getIsBusiness();
        if (isBusiness) {// 商家
            drawables = new int[]{R.drawable.main_tab_home_selector, R.drawable.main_tab_order_selector,
                    R.drawable.main_tab_shop_selector, R.drawable.main_tab_mine_selector};
            // The titles and drawables arrays must keep the same length and order as the cases in
            // getViewByTypeBusiness; getCount takes its value from titles.length.
            titles = new String[]{"答题", "附近", "商家", "我的"};
        } else {////普通用户
            drawables = new int[]{R.drawable.main_tab_home_selector, R.drawable.main_tab_order_selector, R.drawable.main_tab_mine_selector};
            titles = new String[]{"答题", "附近", "我的"};
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZLog.d("MainPageAdapter", "instantiateItem POS: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ZLog.d("MainPageAdapter", "destroyItem POS: " + position);
        super.destroyItem(container, position, object);
    }

    /**
     * Used for ordinary users; positions outside 0–2 return null.
     */
    private Fragment getViewByType(int whichTab) {
        switch (whichTab) {

            case 0:
                return new HomeAnswerFragment();

            case 1:
                return new SurroundFragment();

            case 2:
                return new MineFragment();

            default:
                return null;

        }

    }

    //商家管理
    private Fragment getViewByTypeBusiness(int whichTab) {
        // The business layout inserts ShopFragment at position 2, which moves MineFragment to
        // position 3.
        switch (whichTab) {

            case 0:
                return new HomeAnswerFragment();

            case 1:
                return new SurroundFragment();

            case 2:
                return new ShopFragment();

            case 3:
                return new MineFragment();


            default:
                return null;

        }

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its manager lacks a fragment for the
        // position; the cache then hands back the same instance if it is still reachable.
        SoftReference<Fragment> weakReference = viewCache.get(position);
        Fragment view = null;
        if (null != weakReference && null != weakReference.get()) {
            view = weakReference.get();
        }

        if (view == null) {
            if (isBusiness){
                view = getViewByTypeBusiness(position);
            }else {
                view = getViewByType(position);
            }
            // A null from an out-of-range position is wrapped and cached the same way.
            viewCache.put(position, new SoftReference<Fragment>(view));
        }

        return view;
    }

    @Override
    public int getCount() {
        // The count follows the titles chosen in initData, giving 4 for business and 3 otherwise.
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    /**
     * whichTab indexes both titles and drawables, so it must be below getCount.
     */
    public View getItemTab(Context ctx, int whichTab) {
        MainTabItem itemView = new MainTabItem(ctx);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setText(titles[whichTab]);
        itemView.setIcon(drawables[whichTab]);
        // The 20dp icon size is converted to pixels for the current screen density.
        itemView.setIcoSize(ViewUtils.dip2px(ctx, 20), ViewUtils.dip2px(ctx, 20));
        itemView.setTextSize(12);

        return itemView;
    }

}
