/*
 * Shows a map of shops near the device, with a card for the selected shop. When the map reports a
 * location fix, the camera moves there and getNearbyShop asks the server for shops around that
 * point. Each finished camera move asks again for the new center. Replies reach onRequestSuccess,
 * which adds a marker for each shop that is inside the visible region and has no marker among
 * those on screen. It stores the shop on the marker so that a click can fill the card through
 * showShopInfo. The card's go button opens the details of the shop last shown, and the activity
 * forwards its lifecycle calls to the MapView.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.request.NearbyRequest;
import com.calnora.mall.json.response.NearbyResponse;
import com.calnora.mall.lbs.LocationTask;
import com.calnora.mall.lbs.PositionEntity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.utils.ConverterUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements OnResponseCallback so that the dao's replies land in onRequestSuccess and
 * onRequestFailed, and implements View.OnClickListener for the back, go and relocate views that
 * initView registers.
 */
public class NearbyShopMapActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {


    protected TextView back;
    protected MapView mapView;
    protected SimpleDraweeView nearbyShopImg;
    protected TextView nearbyItemName;
    protected TextView nearbyItemArea;
    protected TextView nearbyItemKm;
    protected RelativeLayout rlGo;

    /**
     * Built with this activity, whose callback methods handle the request code 959 that
     * getNearbyShop uses.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    private AMap aMap;
    /**
     * The shop currently shown in the card; it stays null until a marker click or the automatic
     * first selection in onRequestSuccess, which is why onClick checks it before adding the id
     * extra.
     */
    private NearbyResponse.ShopListBean.Shop shopBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_nearby_shop);
        initView();
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState){
        // The MapView has to receive onCreate, with any saved state, before getMap is used, or the
        // map cannot restore itself.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // The window view is created once, on first use, and the same transparent ImageView with
        // the clicked-marker icon is then returned for every marker.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            ImageView imageView ;
            @Override
            public View getInfoWindow(Marker marker) {
                if(imageView == null){
                    imageView = new ImageView(NearbyShopMapActivity.this);
                    imageView.setImageResource(R.drawable.icon_map_marker_click);
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }
                return imageView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // The cast relies on addMarker having set a Shop as each marker's object. Returning false
        // leaves the click unconsumed, so the map still applies its default marker behaviour.
        aMap.setOnMarkerClickListener(marker -> {
            showShopInfo((NearbyResponse.ShopListBean.Shop)marker.getObject());
            return false;
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                ZLog.d("onCameraChange");
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                ZLog.d("onCameraChangeFinish");

                // Each finished pan or zoom re-queries around the new center; the doubles become
                // strings by concatenation, so 31.2304 is sent as "31.2304".
                getNearbyShop(cameraPosition.target.latitude+"",cameraPosition.target.longitude+"");
            }
        });

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location fixes are requested every 2000 ms.
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        uiSettings.setMyLocationButtonEnabled(false);
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationEnabled(true);
        // Each fix animates the camera to the position at zoom 16, tilt 30 and bearing 0, then
        // requests shops around it.
        aMap.setOnMyLocationChangeListener(location -> {
            ZLog.d(location.toString());
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(),location.getLongitude()),16,30,0)));
            getNearbyShop(location.getLatitude()+"",location.getLongitude()+"");
        });
    }


    /**
     * Always asks for page 1 with a page size of 1000, so a single reply carries the whole nearby
     * list that onRequestSuccess filters.
     */
    private void getNearbyShop(String lat,String lon){
        NearbyRequest nearbyRequest = new NearbyRequest();
        nearbyRequest.latitude = lat;
        nearbyRequest.longitude = lon;
        nearbyRequest.page = 1;
        nearbyRequest.pagesize = 1000;
        dao.getNearbyShopList(nearbyRequest,959);
    }



    /**
     * Fills the card and makes it visible. The distance is parsed as whole metres: an empty value
     * shows "0m", 850 shows "850m", and 1500 becomes 1500/1000 = 1.5, shown with two decimals as
     * "1.50km".
     */
    private void showShopInfo(NearbyResponse.ShopListBean.Shop shop){
        shopBean = shop;
        nearbyShopImg.setImageURI(shop.logo);
        nearbyItemName.setText(shop.name);
        if(TextUtil.isEmpty(shop.distance)){
            nearbyItemKm.setText("0m");
        }else{
            int m = Integer.parseInt(shop.distance);
            if(m < 1000){
                nearbyItemKm.setText(m+"m");
            }else{
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                nearbyItemKm.setText(decimalFormat.format((float)m/1000.0)+"km");
            }

        }
        rlGo.setTag(shop.id);
        nearbyItemArea.setText(shop.address);
        rlGo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id across the three views that initView registers with this listener.
        if(v.getId() == R.id.back){
           finish();
        }
        else if(v.getId() == R.id.rl_go){
            Intent intentNearbyMarketShopDetailsActivity = new Intent(this, ShopDetailsActivity.class);
            // If no shop has been shown yet, the details screen starts without an id extra.
            if(shopBean != null){
                intentNearbyMarketShopDetailsActivity.putExtra("id", shopBean.id);
            }
            startActivity(intentNearbyMarketShopDetailsActivity);

        }
        else if(v.getId() == R.id.map_location){
            // A one-shot fix from LocationTask recenters the camera with the same zoom, tilt and
            // bearing as the map's own fixes. The listener clears LocationTask once its result has
            // been used.
            LocationTask instance = LocationTask.getInstance(this);
            instance.setOnLocationGetListener((PositionEntity positionEntity) -> {
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(positionEntity.latitue,positionEntity.longitude),16,30,0)));
                LocationTask.clear();
            });
            instance.startSingleLocate();
        }

    }

    private void initView() {
        showTitle(false);
        // The base title is hidden, and the layout's own title bar is sized for the status bar.
        LollipopUtils.setStatusbarHeight(this, findViewById(R.id.ll_title));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        nearbyShopImg = (SimpleDraweeView) findViewById(R.id.nearby_shop_img);
        nearbyItemName = (TextView) findViewById(R.id.nearby_item_name);
        nearbyItemArea = (TextView) findViewById(R.id.nearby_item_area);
        nearbyItemKm = (TextView) findViewById(R.id.nearby_item_km);
        rlGo = (RelativeLayout) findViewById(R.id.rl_go);
        rlGo.setOnClickListener(this);
        findViewById(R.id.map_location).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These four overrides forward the activity's lifecycle to the MapView, which the map view
        // needs in order to start, pause, save and release correctly.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onRequestSuccess(String result, int requestCode) {
        // Only replies to the nearby-shop request are handled; a code other than 1 shows the
        // server message as a toast.
        if(requestCode == 959){
            NearbyResponse nearbyResponse = new NearbyResponse();
            nearbyResponse.parse(result);
            if(nearbyResponse.code == 1){
                if(nearbyResponse.shop_list != null && nearbyResponse.shop_list.shops != null){
                   // Both the existing on-screen markers and the visible bounds are read once,
                   // before the loop, so every shop in this reply is checked against the same
                   // snapshot.
                   List<Marker> markers =  aMap.getMapScreenMarkers();
                   // True only when the screen had no markers before this reply; only then is the
                   // first listed shop selected automatically.
                   boolean isNoAny = markers.size() == 0 ? true:false;
                   LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
                    for(int i =0;i < nearbyResponse.shop_list.shops.size();i++){
                        NearbyResponse.ShopListBean.Shop shop = nearbyResponse.shop_list.shops.get(i);
                        boolean isZh = false;
                        // A shop is skipped when an on-screen marker already carries a Shop with
                        // the same id; the labelled break stops the search at the first match.
                        A:for(Marker marker:markers){
                            if(marker.getObject() != null && marker.getObject() instanceof NearbyResponse.ShopListBean.Shop){
                                NearbyResponse.ShopListBean.Shop oldShop = (NearbyResponse.ShopListBean.Shop)marker.getObject();
                                if(oldShop.id.equals(shop.id)){
                                    isZh = true;
                                    ZLog.d("id:"+oldShop.id+"已存在");
                                    break A;
                                }
                            }
                        }
                        if(isZh){
                            ZLog.d("id:"+shop.id+"不添加了");
                            continue;
                        }else {
                            // Shops outside the visible region get no marker; they can appear
                            // after a later camera move brings them into view.
                            if (latLngBounds.contains(new LatLng(Double.parseDouble(shop.latitude), Double.parseDouble(shop.longitude)))) {
                                Marker marker = addMarker(shop);
                                // For example, on the first reply on an empty map, shop 0 (if it
                                // lies in view) gets its info window opened and fills the card;
                                // after a pan with markers still visible, nothing is selected.
                                if (i == 0 && isNoAny) {
                                    marker.showInfoWindow();
                                    showShopInfo(shop);
                                }
                            } else {
                                ZLog.d("id:" + shop.id + "不在屏幕内不添加了");
                            }
                        }
                    }
                }
            }else{
                ToastUtils.getInstance().show(nearbyResponse.msg);
            }
        }
    }

    /**
     * Builds the marker icon from the maker_icon layout, showing the reward price as an integer,
     * and renders it to a bitmap. It attaches the shop as the marker's object, which the click
     * listener and the duplicate check in onRequestSuccess both read.
     */
    private Marker addMarker(NearbyResponse.ShopListBean.Shop shop){
        ZLog.d("id:"+shop.id+"add Marker");
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(Double.parseDouble(shop.latitude),Double.parseDouble(shop.longitude)));
        markerOptions.title(shop.name);
        markerOptions.draggable(true);
        View markerIcon = LayoutInflater.from(this).inflate(R.layout.maker_icon,null);
        TextView tvReward = (TextView) markerIcon.findViewById(R.id.tv_maker_txt);
        tvReward.setText(""+ConverterUtil.getInteger(shop.getReward_price()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(markerIcon)));
        Marker marker =  aMap.addMarker(markerOptions);
        marker.setObject(shop);
        return marker;
    }

    @Override
    public void onRequestFailed(String msg, int requestCode) {
        // Any failed request hides the loading dialog and shows the message.
        dismissDialogLoading();
        ToastUtils.getInstance().show(msg);
    }

    /**
     * The inflated view is never attached to a window, so it is measured with UNSPECIFIED specs
     * (taking its natural size) and laid out at 0,0. Only then does the drawing cache have content
     * for the bitmap.
     */
    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        return bitmap;
    }

}
