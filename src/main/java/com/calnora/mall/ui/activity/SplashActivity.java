/*
 * Runs the launch screen. It loads a province, city and area tree from a raw resource and asks for
 * phone, storage, location and camera permissions; only when all six are granted does it start a
 * one-shot location fix and a two-second timer that opens the guide or the main screen. The
 * location callback matches the reported province, city and area names against the loaded tree to
 * fill in their ids, saves the result in SettingManager and sends event 1005. The tree is parsed
 * in onCreate before initLBS can run, because the callback reads cityinfo.
 */
package com.calnora.mall.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.HandlerUtils;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.calnora.mall.entity.info;
import com.calnora.mall.lbs.LocationTask;
import com.calnora.mall.lbs.PositionEntity;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.QXApp;

import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity {
    private LocationTask locationTask;
    private info cityinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LollipopUtils.setStatusbarTranslucent(this);//透明顶部
        setContentView(R.layout.activity_splash);
        toolbar.setVisibility(View.GONE);

        InputStream raw_ids = this.getResources().openRawResource(R.raw.area);
        cityinfo = info.getIstance();
        cityinfo.parse(info.getString(raw_ids));


        // Request code 0 is the one onPermissionsGranted checks; if a permission is refused, this
        // path starts neither location nor the timer.
        EasyPermissions.requestPermissions(this,
                "商流宝应用需要以下权限，请允许",
                0,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 0) {
            // The callback can report only part of the requested list, so every one of the six
            // permissions must be present before anything starts.
            if(perms.size()>0 && perms.contains(Manifest.permission.READ_PHONE_STATE)
                    && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    && perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && perms.contains(Manifest.permission.CAMERA)) {
                initLBS();
                initData();
            }
        }
    }

    private void initLBS() {

        locationTask =LocationTask.getInstance(QXApp.getAppSelf());

        locationTask.setOnLocationGetListener(
                (PositionEntity loc) -> {
                    // Walks the tree level by level. For example, a name match at province i and
                    // then at city j under it sets city_id, and a match at area k under that city
                    // sets area_id; each break ends its loop at the first match. If a province or
                    // city name is not found, the ids keep whatever values loc already had.
                    for (int i=0; i<cityinfo.children.size(); i++) {
                        if (cityinfo.children.get(i).name.equals(loc.province)) {
                            for (int j=0; j<cityinfo.children.get(i).children.size(); j++) {
                                if (cityinfo.children.get(i).children.get(j).name.equals(loc.city)) {
                                    loc.city_id = cityinfo.children.get(i).children.get(j).id;
                                    for (int k = 0; k < cityinfo.children.get(i).children.get(j).children.size(); k++) {
                                        if (((info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX) cityinfo.children.get(i).children.get(j).children.get(k)).name.equals(loc.area)) {
                                            loc.area_id = ((info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX) cityinfo.children.get(i).children.get(j).children.get(k)).id;
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // These saves and the 1005 event run whether or not the names matched the
                    // tree.
                    SettingManager.getInstance().setLocationCityInfo(loc);
                    QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1005);
                    SettingManager.getInstance().setCurCityName(loc.city);
                    SettingManager.getInstance().setCurCityId(loc.city_id+"");
                    SettingManager.getInstance().setShopLat(loc.latitue);
                    SettingManager.getInstance().setShopLng(loc.longitude);

                    // The task is torn down inside its own callback, so the singleton is cleared
                    // after this single fix.
                    locationTask.onDestroy();
                    LocationTask.clear();
                    locationTask=null;
                });
        locationTask.startSingleLocate();
    }
    @Override
    public void handleUIEvent(Message msg) {
        // Event 1001 also starts the timer, giving a second route to the next screen besides the
        // permission grant.
        if(1001 == msg.what){
            initData();
        }
    }

    private void initData(){

        // Waits 2000 ms on the main handler so the splash stays visible before the app moves on.
        HandlerUtils.getMainZooerHandler().postDelayed(() -> {
            if (SettingManager.getInstance().IsFirstLaunch()) {
                startActivity(GuideActivity.class);
                finish();
            } else {
                goNextActivity();
            }
        }, 2000L);
    }
    private void goNextActivity(){
        // Whatever the login state, and even if an exception is thrown, MainActivity is opened and
        // the finally block closes the splash so Back does not return to it.
        try {
            if (!UserInfoManager.getInstance().isLogin()) {
                startActivity(MainActivity.class);
            } else {
                startActivity(MainActivity.class);
            }
        }catch (Exception e){
            startActivity(MainActivity.class);
        } finally {
            finish();
        }
    }
}
