/*
 * Bottom sheet that opens a stored point and address in an external map. The Baidu row converts
 * the point with Convert_GCJ02_To_BD09. It uses the baidumap scheme when that package is installed
 * and a web marker URL otherwise. The Gaode row always builds a uri.amap.com marker URL and asks
 * for the native app only when it is installed. Each of those two rows dismisses the sheet after
 * starting its intent.
 */
package com.calnora.mall.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.DPoint;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.WrapBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MapDialog extends WrapBottomSheetDialog implements View.OnClickListener {

    /**
     * Scale factor applied to longitude and latitude inside the sine and cosine terms of
     * Convert_GCJ02_To_BD09.
     */
    private double x_pi = 52.35987755982988;
    private DPoint dPoint;
    private String address;
    protected TextView tvBaidu;
    protected TextView tvGaode;
    protected TextView tvTengxun;
    protected TextView tvCancal;

    public MapDialog(Context context, DPoint dPoint,String address) {
        super(context);
        setContentView(R.layout.dialog_map);
        this.dPoint = dPoint;
        this.address = address;
        // setContentView must run before initView so the rows can be found by id.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_baidu) {
            openBaiDu();
            dismiss();
        } else if (v.getId() == R.id.tv_gaode) {
            openGaode();
            dismiss();
        } else if (v.getId() == R.id.tv_tengxun) {
            // no action for Tencent Maps
        } else if (v.getId() == R.id.tv_cancal) {
            dismiss();
        }
    }

    private void initView() {
        tvBaidu = (TextView) findViewById(R.id.tv_baidu);
        tvBaidu.setOnClickListener(this);
        tvGaode = (TextView) findViewById(R.id.tv_gaode);
        tvGaode.setOnClickListener(this);
        tvTengxun = (TextView) findViewById(R.id.tv_tengxun);
        tvTengxun.setOnClickListener(this);
        tvCancal = (TextView) findViewById(R.id.tv_cancal);
        tvCancal.setOnClickListener(this);
    }

    /**
     * 检测手机相应地图应用是否安装
     */
    private boolean isAvailable(Context context, String pkgName) {
        //获取手机安装的应用的包名列表pkgList
        final PackageManager packageManager = context.getPackageManager();
        // Builds the full list of installed package names and then tests membership. A null list
        // counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pkgList = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pkgName1 = pinfo.get(i).packageName;
                pkgList.add(pkgName1);
            }
        }

        return pkgList.contains(pkgName);
    }

    private void openBaiDu() {
        // Baidu URLs get the converted point, while openGaode passes the unconverted dPoint with
        // coordinate=gaode.
        DPoint dPoint_bd = Convert_GCJ02_To_BD09(dPoint.getLatitude(), dPoint.getLongitude());
        // The address is URL-encoded once and reused for both title and content.
        String encodedAddress = Uri.encode(address);
        if (isAvailable(getContext(), "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(
                    "baidumap://map/marker?location="
                            + dPoint_bd.getLatitude()
                            + ","
                            + dPoint_bd.getLongitude()
                            + "&title="
                            + encodedAddress
                            + "&content="
                            + encodedAddress
                            + "&traffic=off"));
            getContext().startActivity(intent);
        } else {
            String url = "http://api.map.baidu.com/marker?location="
                    + dPoint_bd.getLatitude()
                    + ","
                    + dPoint_bd.getLongitude() +
                    "&title=" + encodedAddress
                    + "&content=" + encodedAddress
                    + "&output=html&src=cn.iaapp.app.tonghaobao";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
        }
    }

    private void openGaode() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The order here is longitude then latitude, the reverse of the Baidu location parameter.
        // callnative is 1 or 0 depending on whether com.autonavi.minimap is installed.
        String url = "http://uri.amap.com/marker?position="
                + dPoint.getLongitude()
                + ","
                + dPoint.getLatitude()
                + "&name="
                + Uri.encode(address)
                + "&src=cn.iaapp.app.tonghaobao&coordinate=gaode&callnative="
                + (isAvailable(getContext(), "com.autonavi.minimap") ? 1 : 0);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    /**
     * Treats lng as x and lat as y. It nudges the polar radius by a sine term and the angle by a
     * cosine term, then shifts the result by 0.0065 in longitude and 0.006 in latitude. For
     * example, at (0, 0) z stays 0 and theta becomes 0.000003, so the result is DPoint(0.006,
     * 0.0065) as lat, lng.
     */
    private DPoint Convert_GCJ02_To_BD09(double lat, double lng) {
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double tempLon = z * Math.cos(theta) + 0.0065;
        double tempLat = z * Math.sin(theta) + 0.006;
        return new DPoint(tempLat, tempLon);
    }
}
