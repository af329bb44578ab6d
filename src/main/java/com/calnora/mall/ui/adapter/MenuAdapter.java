/*
 * Pages through a fixed list of ready-made views, adding a view to the container when its page is
 * created and removing it when the page is destroyed. The view itself is the page key, so
 * isViewFromObject compares by identity.
 */
package com.calnora.mall.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Des :菜单适配器
 */
public class MenuAdapter extends PagerAdapter {

    private List<View> listView = null;

    public MenuAdapter(List<View> listView){
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (listView != null && listView.size() > 0){
            return listView.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are added and removed by the same list index, so the list must not be reordered
        // while pages are attached.
        container.removeView(listView.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(listView.get(position));
        return listView.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }
}
