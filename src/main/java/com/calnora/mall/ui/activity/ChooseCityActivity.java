/*
 * Lets the user pick a city, either from a two-level list or from the device location, and returns
 * the choice to the caller as "id" and "name" result extras. The left list shows the provinces
 * held by the shared info singleton. Tapping a province highlights it and fills the right list
 * with its cities, and tapping a city finishes with that city. The locate button runs one location
 * fix and matches the reported province, city and area names against the same tree to find ids. It
 * then saves the location in SettingManager and finishes with the located city.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.calnora.mall.entity.info;
import com.calnora.mall.lbs.LocationTask;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.adapter.ChooseCity1Adapter;
import com.calnora.mall.ui.adapter.ChooseCityAdapter;

import java.util.List;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    protected RecyclerView recyclerViewLeft;
    protected RecyclerView recyclerViewRight;

    protected TextView tvCity;
    protected Button btnLocation;

    /**
     * Left-list adapter. Its selectView field remembers the highlighted province row from one
     * click to the next.
     */
    private ChooseCityAdapter adapter;
    private ChooseCity1Adapter adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_choose_city);

        initView();
        setTitle("选择城市");
        initData();
    }

    private void initData() {
        // Only the top level of the tree goes to the left list; the cities are loaded when a
        // province is clicked.
        List<info.ChildrenBeanX> list = info.getIstance().children;
        adapter.notifySetDatas(list);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location: //定位
                LocationTask locationTask = LocationTask.getInstance(this);
                locationTask.setOnLocationGetListener(entity -> {
                    tvCity.setText("当前城市：" + entity.city);

                    info cityInfo = info.getIstance();
                    // Walks province, then city, then area, by exact name match. The first
                    // matching province ends the outer loop whether or not a city matches. A
                    // matching city sets city_id and ends the city loop whether or not an area
                    // matches, and area_id is set only when all three match. For example, a fix in
                    // a listed city whose area name is not in the tree gets a city_id but keeps
                    // its earlier area_id.
                    for (int i = 0; i < cityInfo.children.size(); i++) {
                        if (cityInfo.children.get(i).name.equals(entity.province)) {
                            loop:for (int j = 0; j < cityInfo.children.get(i).children.size(); j++) {
                                if (cityInfo.children.get(i).children.get(j).name.equals(entity.city)) {
                                    entity.city_id = cityInfo.children.get(i).children.get(j).id;
                                    for (int k = 0; k < cityInfo.children.get(i).children.get(j).children.size(); k++) {
                                        if (cityInfo.children.get(i).children.get(j).children.get(k).name.equals(entity.area)) {
                                            entity.area_id = cityInfo.children.get(i).children.get(j).children.get(k).id;
                                            break loop;
                                        }
                                    }
                                    break loop;
                                }
                            }
                            break ;
                        }
                    }

                    // The located city becomes the current city and sets the shop coordinates in
                    // settings, using whatever city_id the search left in the entity.
                    SettingManager.getInstance().setLocationCityInfo(entity);
                    SettingManager.getInstance().setCurCityName(entity.city);
                    SettingManager.getInstance().setCurCityId(entity.city_id + "");
                    SettingManager.getInstance().setShopLat(entity.latitue);
                    SettingManager.getInstance().setShopLng(entity.longitude);

                    LocationTask.clear();

                    Intent intent = new Intent();
                    // Same result keys as the list path, so the caller reads both results the same
                    // way.
                    intent.putExtra("id", entity.city_id);
                    intent.putExtra("name", entity.city);
                    setResult(RESULT_OK, intent);
                    finish();
                });

                locationTask.startSingleLocate();
                break;
        }
    }

    private void initView() {
        tvCity = (TextView) findViewById(R.id.tv_city);

        btnLocation = (Button) findViewById(R.id.btn_location);
        btnLocation.setOnClickListener(this);
        recyclerViewLeft = (RecyclerView) findViewById(R.id.recycler_view_left);
        recyclerViewRight = (RecyclerView) findViewById(R.id.recycler_view_right);

        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseCityAdapter(this);
        recyclerViewLeft.setAdapter(adapter);

        recyclerViewRight.setLayoutManager(new LinearLayoutManager(this));
        adapter1 = new ChooseCity1Adapter(this);
        recyclerViewRight.setAdapter(adapter1);

        // Only one province row is highlighted at a time: the previous row is reset to transparent
        // before the new one is coloured and remembered.
        adapter.setOnItemClickListener((holder, viewType, selectView, x) -> {
            if (adapter.selectView != null) {
                adapter.selectView.setBackgroundColor(Color.TRANSPARENT);
            }
            selectView.setBackgroundColor(Color.parseColor("#f8f8f8"));
            adapter.selectView = selectView;
            adapter1.notifySetDatas(x.children);
            // The right list becomes visible on the first province tap, and nothing in this class
            // hides it again.
            recyclerViewRight.setVisibility(View.VISIBLE);
        });

        // Picking a city returns its id and name and closes the screen. Unlike the location path,
        // this path saves nothing to settings.
        adapter1.setOnItemClickListener((holder, viewType, view, xx) -> {
            Intent intent = new Intent();
            intent.putExtra("id", xx.id);
            intent.putExtra("name", xx.name);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
