/*
 * Runs the shop management screen. It loads the shop's saved details and the list of shop
 * categories, shows them read-only, and lets the owner switch to editing and submit changes.
 * Pictures live in list, with an "add" placeholder tile kept last. On submit, gotoComit uploads
 * local pictures one at a time through starUpload and onUploadInfo, collecting their keys in
 * uploadList, then runs again to validate the form and send the edit request. Responses are told
 * apart by request code. The address comes back from a map search screen and is matched to region
 * ids from a bundled area table, and a shared time picker collects the start hour and then the end
 * hour.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.ShopTypeDao;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.info;
import com.calnora.mall.json.request.EditShopJson;
import com.calnora.mall.json.response.ShopHomeIndexResponse;
import com.calnora.mall.json.response.ShopTypeResponse;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.activity.SearchMapActivity;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.view.FlexboxListView;
import com.calnora.mall.view.adapter.TagAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 店铺管理
 */

public class ShoppingMagerActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnResponseCallback, OnQiNiuUploadListener, FlexboxListView.OnTagItemClickListener {
    /**
     * Request codes passed to the DAOs and matched in onRequestSuccess to tell the shop details,
     * category and edit responses apart.
     */
    private final int SHOPHOMEINDEX = 1;
    private final int typeTag = 2;
    private final int EDITSHOPJSON = 3;

    private FlexboxListView flexbox;
    private EditText tv_apply_persen;
    private EditText tv_apply_doorAdree;

    private EditText tv_apply_phone;
    private EditText tv_apply_name;
    private TextView tv_apply_type;
    private TextView tv_apply_starttime;
    private TextView tv_apply_endtime;
    private TextView tv_apply_address;
    //营业时间选择
    private TimePickerView pvTime;

    /**
     * Both DAOs are built with this activity, which implements OnResponseCallback; their answers
     * are handled in onRequestSuccess and onRequestFailed by request code.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    private ShopTypeDao shopTypeDao = new ShopTypeDao(this);
    //适配器
    private PhotoAdapter adapter;
    //商铺类型选择
    private OptionsPickerView pvNoLinkOptions;
    private EditText tv_apply_jieshao;
    /**
     * Shop details from the first response; gotoComit does nothing while this is null. Its
     * province, city and area ids are what gets submitted, and they are overwritten when a new
     * address is picked.
     */
    private ShopHomeIndexResponse.DataBean dataBean = null;
    //存储所有图片
    private ArrayList<TImage> list = new ArrayList<>();

    //图片选择拍照
    private ImgSelectorDialog imgSelectorDialog;
    //当前上传到的图片位置
    private int uploadNum;
    //上传成功返回的七牛链接
    private ArrayList<String> uploadList = new ArrayList<>();
    //判断是否选择结束时间
    private boolean isEndTime = false;
    /**
     * Set after a start time is picked, so the dismiss listener reopens the picker once for the
     * end time.
     */
    private boolean reopenEndTime = false;
    /**
     * Coordinates as strings, taken from the shop details and replaced by the map search result.
     */
    private String lat;
    private String lon;
    // 检查到后，将处理的address保存下来，便于进行逻辑判断
    private String address;
    /**
     * True only between a tap on the address field and the next onActivityResult, so other results
     * leave the address fields alone.
     */
    private boolean isAddress = false;
    private String proName;
    private String cityName;
    private String areaName;
    /**
     * Filled in place by the category response rather than replaced; the category picker indexes
     * into it by the selected position.
     */
    private List<ShopTypeResponse.ShopType> typeArry = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanager);
        initView();
        initData();
    }

    /**
     * Id of the chosen category; empty means none is chosen, which gotoComit rejects.
     */
    private String shopTypeId = "";

    //初始化数据
    private void initData() {
        // Placeholder tile whose original path is "add". It is added first, and every later
        // picture is inserted at index 0, so it always stays last; the counts and upload loops
        // rely on that.
        TImage tImage = TImage.of("add", TImage.FromType.OTHER);
        list.add(tImage);
        flexbox.setOnTagItemClickListener(this);
        adapter = new PhotoAdapter(list);
        flexbox.setAdapter(adapter);
        // Requests shop details and categories; the form stays read-only until 编辑 is tapped.
        baseEnginDao.shopHomeIndex(SHOPHOMEINDEX);
        //获取店铺类型
        shopTypeDao.request(typeTag);
        setAllEdit(false);
    }

    //初始化View
    private void initView() {
        setTitle("店铺管理");
        setRightText("编辑");
        // The right text doubles as the mode: 编辑 means read-only and 完成 means editing, so the
        // second tap submits.
        setOnRightTextClickListener(v -> {
            if (getRightText().equals("编辑")) {
                //编辑状态设置完成
                setRightText("完成");
                setAllEdit(true);
            } else {
                gotoComit();
            }
        });
        flexbox = findViewById(R.id.flexbox);
        //申请人
        tv_apply_persen = findViewById(R.id.tv_apply_persen);
        //联系电话
        tv_apply_phone = findViewById(R.id.tv_apply_phone);
        //店铺名称
        tv_apply_name = findViewById(R.id.tv_apply_name);
        //店铺类型
        tv_apply_type = findViewById(R.id.tv_apply_type);
        tv_apply_starttime = findViewById(R.id.tv_apply_starttime);
        tv_apply_endtime = findViewById(R.id.tv_apply_endtime);
        tv_apply_address = findViewById(R.id.tv_apply_address);
        tv_apply_jieshao = findViewById(R.id.tv_apply_jieshao);
        tv_apply_type.setOnClickListener(this);
        tv_apply_address.setOnClickListener(this);
        tv_apply_starttime.setOnClickListener(this);
        tv_apply_endtime.setOnClickListener(this);

        tv_apply_doorAdree = findViewById(R.id.tv_apply_doorAdree);
        initNoLinkOptionsPicker();
        initTimePicker();
    }


    /**
     * 提交修改
     */
    private void gotoComit() {
        // A normal submit runs this twice. The first run starts the upload chain when a picture
        // lacks a key; the second comes from starUpload on reaching the placeholder, when the keys
        // suffice and the form is validated.
        if (dataBean == null) {
            return;
        }
        EditShopJson editShopJson = new EditShopJson();
        //首先进行上传
        if (uploadList == null || uploadList.size() < list.size() - 1) {
            // While a picture has no key, this starts the upload chain over from the first picture,
            // keeping only the network pictures' keys, and returns. starUpload calls this method
            // again when it reaches the "add" entry.
            uploadNum = 0;
            uploadList.clear();
            // Walks list backwards so network keys come out in server order. For example, server
            // images A, B, C are stored as C, B, A, add, and reading backwards gives A, B, C;
            // local uploads are appended after them.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isNetWork()) uploadList.add(list.get(i).getOriginalPath());
            }
            showDialogLoading("上传中..");
            starUpload();
            return;
        } else {
            dismissDialogLoading();
            // Joins keys with commas and trims the trailing one: keys k1 and k2 give "k1,k2," and
            // then "k1,k2"; no keys give an empty string.
            StringBuilder imgs = new StringBuilder();
            for (int i = 0; i < uploadList.size(); i++) {
                imgs.append(uploadList.get(i) + ",");
            }
            editShopJson.images = imgs.length() > 0 ? imgs.substring(0, imgs.length() - 1) : "";
        }
        // Each check below stops at the first empty field with a toast, so nothing is sent until
        // all of them pass.
        String realname = tv_apply_persen.getText().toString().trim();
        if (TextUtil.isEmpty(realname)) {
            ToastUtils.getInstance().show("申请人不能为空");
            return;
        } else {
            editShopJson.realname = realname;
        }
        String mobile = tv_apply_phone.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            ToastUtils.getInstance().show("联系电话不能为空");
            return;
        } else {
            editShopJson.mobile = mobile;
        }
        String shopName = tv_apply_name.getText().toString().trim();
        if (TextUtil.isEmpty(shopName)) {
            ToastUtils.getInstance().show("店铺名不能为空");
            return;
        } else {
            editShopJson.name = shopName;
        }
        if (shopTypeId.equals("")) {
            ToastUtils.getInstance().show("请选择店铺类型");
            return;
        } else {
            editShopJson.cat_id = shopTypeId;
        }
        // The start field shows "start - end" (see initTimePicker); only the start is sent.
        String begin_business_time = tv_apply_starttime.getText().toString().split(" - ")[0].trim();
        if (TextUtil.isEmpty(begin_business_time)) {
            ToastUtils.getInstance().show("请选择营业开始时间");
            return;
        } else {
            editShopJson.begin_business_time = begin_business_time;
        }
        String end_business_time = tv_apply_endtime.getText().toString().trim();
        if (TextUtil.isEmpty(end_business_time)) {
            ToastUtils.getInstance().show("请选择营业结束时间");
            return;
        } else {
            editShopJson.end_business_time = end_business_time;
        }
        // Address, region names and coordinates come from the shop details or from the map result;
        // any empty one shows the same address toast.
        if (TextUtil.isEmpty(address)) {
            ToastUtils.getInstance().show("请选择店铺地址");
            return;
        } else {
            editShopJson.address = address;
        }

        if (TextUtil.isEmpty(proName)) {
            ToastUtils.getInstance().show("请选择店铺地址");
            return;
        } else {
            editShopJson.province_name = proName;
        }
        if (TextUtil.isEmpty(cityName)) {
            ToastUtils.getInstance().show("请选择店铺地址");
            return;
        } else {
            editShopJson.city_name = cityName;
        }
        if (TextUtil.isEmpty(areaName)) {
            ToastUtils.getInstance().show("请选择店铺地址");
            return;
        } else {
            editShopJson.area_name = areaName;
        }

        if (lat.equals("") || lon.equals("")) {
            ToastUtils.getInstance().show("请选择店铺地址");
            return;
        } else {
            editShopJson.latitude = String.valueOf(lat);
            editShopJson.longitude = String.valueOf(lon);
        }
        // The door number is sent without a check.
        editShopJson.door_number = tv_apply_doorAdree.getText().toString().trim();
        String describe = tv_apply_jieshao.getText().toString().trim();
        if (TextUtil.isEmpty(describe)) {
            ToastUtils.getInstance().show("请选对店铺进行描述");
            return;
        } else {
            editShopJson.desc = describe;
        }
        // Region ids are either the loaded values or those set after a map pick, which are "-1"
        // for any name missing from the area table.
        editShopJson.province = dataBean.getProvince();
        editShopJson.city = dataBean.getCity();
        editShopJson.area = dataBean.getArea();
        baseEnginDao.editShop(editShopJson, EDITSHOPJSON);
    }


    /**
     * 初始化商铺分类
     */
    private void initNoLinkOptionsPicker() {// 不联动的多级选项
        // Only the first level is used: options1 selects the category whose id becomes shopTypeId.
        // With no categories loaded, a selection is ignored.
        pvNoLinkOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            String tx = "";
            if (typeArry == null || typeArry.size() == 0) {
                return;
            }
            //返回的分别是三个级别的选中位置
            tx = typeArry.get(options1).name;
            ShopTypeResponse.ShopType shopType = typeArry.get(options1);
            shopTypeId = String.valueOf(shopType.id);
            if (!TextUtil.isEmpty(tx))
                tv_apply_type.setText(tx);
        })

                .build();

        pvNoLinkOptions.setPicker(typeArry);//添加数据
    }

    /**
     * 设置是否可编辑
     */
    public void setAllEdit(boolean isEdit) {
        setEdit(tv_apply_persen, isEdit);
        setEdit(tv_apply_doorAdree, isEdit);
        setEdit(tv_apply_phone, isEdit);
        setEdit(tv_apply_name, isEdit);
        setEdit(tv_apply_type, isEdit);
        setEdit(tv_apply_starttime, isEdit);
        setEdit(tv_apply_endtime, isEdit);
        setEdit(tv_apply_address, isEdit);
        setEdit(tv_apply_jieshao, isEdit);
    }

    /**
     * 设置可不可编辑的监听事件
     */
    public void setEdit(View view, boolean isEdit) {
        // Editing makes the view focusable by touch and requests focus, so the last field in
        // setAllEdit, the description, ends up holding focus if it can take it.
        if (isEdit) {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        } else {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }

        // Every picture's edit flag follows the same mode, so the adapter shows the placeholder
        // and the delete buttons only while editing. This runs once per field, nine times per
        // setAllEdit.
        for (TImage image : list) {
            image.setEdit(isEdit);
        }
        if (list != null && list.size() > 0) {
            adapter.notifyDataChanged();
        }

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onRequestSuccess(String requestData, int nRequestCode) {
        switch (nRequestCode) {
            case SHOPHOMEINDEX:
                ShopHomeIndexResponse shopHomeIndexResponse = gson.fromJson(requestData, ShopHomeIndexResponse.class);
                if (shopHomeIndexResponse == null) {
                    return;
                }
                dataBean = shopHomeIndexResponse.getData();
                if (dataBean == null) {
                    return;
                }
                List<String> images = dataBean.getImages();
                String shop_images = dataBean.getShop_images();
                // shop_images holds comma-separated keys paired by position with the image URLs.
                // Image i gets strings[i] as its original path, which the submit and delete logic
                // treat as its key.
                String[] strings = shop_images.split(",");
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        TImage image = new TImage(images.get(i), true);
                        image.setOriginalPath(strings[i]);
                        image.setEdit(false);
                        // Inserting at index 0 keeps the placeholder last but reverses the server
                        // order within list.
                        list.add(0, image);
                    }
                    adapter.notifyDataChanged();
                }
                // The existing keys are seeded here. gotoComit submits them without running
                // starUpload unless a picture without a key was added.
                for (int i = 0; i < strings.length; i++) {
                    if (!TextUtil.isEmpty(strings[i])) uploadList.add(strings[i]);
                }

                if (!TextUtil.isEmpty(dataBean.getRealname()))
                    tv_apply_persen.setText(dataBean.getRealname());
                if (!TextUtil.isEmpty(dataBean.getMobile()))
                    tv_apply_phone.setText(dataBean.getMobile());
                if (!TextUtil.isEmpty(dataBean.getName()))
                    tv_apply_name.setText(dataBean.getName());
                if (!TextUtil.isEmpty(dataBean.getName()))
                    tv_apply_name.setText(dataBean.getName());
                if (!TextUtil.isEmpty(dataBean.getBegin_business_time()))
                    tv_apply_starttime.setText(dataBean.getBegin_business_time());
                // When an end time exists, the start field shows "start - end", the same form the
                // time picker produces.
                if (!TextUtil.isEmpty(dataBean.getEnd_business_time())) {
                    tv_apply_endtime.setText(dataBean.getEnd_business_time());
                    tv_apply_starttime.setText(tv_apply_starttime.getText() + " - " + dataBean.getEnd_business_time());
                }
                tv_apply_type.setText(dataBean.getCat_name());
                tv_apply_address.setText(dataBean.getCity_name() + dataBean.getArea_name() + dataBean.getAddress());
                tv_apply_jieshao.setText(dataBean.getDesc() + "");
                shopTypeId = dataBean.getCat_id();
                lat = dataBean.getLatitude();
                lon = dataBean.getLongitude();
                proName = dataBean.getProvince_name();
                cityName = dataBean.getCity_name();
                areaName = dataBean.getArea_name();
                // An empty district name is replaced by the city name, so the area check in
                // gotoComit still passes.
                if (areaName.equals("")) {
                    areaName = cityName;
                }
                address = dataBean.getAddress();
                // An empty door number is shown as "0".
                if (TextUtil.isEmpty(dataBean.getDoor_number())) {
                    tv_apply_doorAdree.setText("0");
                } else {
                    tv_apply_doorAdree.setText(dataBean.getDoor_number());
                }
                break;
            case typeTag:
                // parse fills shopTypeArry from the raw response, and its categories are appended
                // to typeArry.
                ShopTypeResponse shopTypeResponse = new ShopTypeResponse();
                shopTypeResponse.parse(requestData);

                if (shopTypeResponse != null && shopTypeResponse.shopTypeArry != null && shopTypeResponse.shopTypeArry.size() > 0) {
                    typeArry.addAll(shopTypeResponse.shopTypeArry);
                }
                break;
            case EDITSHOPJSON:
                // After a successful save, the screen goes back to read-only and closes.
                setRightText("编辑");
                setAllEdit(false);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailed(String code, int nRequestCode) {
        // The failure value is shown to the user as it is.
        ToastUtils.getInstance().show(code);
    }


    @Override
    public void onFilexClick(FlexboxListView flexboxLayout, View takeView, int position) {
        // Only taps on the placeholder tile do anything.
        imgSelectorDialog = new ImgSelectorDialog(this);
        TImage adapterItem = adapter.getItem(position);
        String tag = adapterItem.getOriginalPath();
        if (tag.equals("add")) {
            // list.size() counts the placeholder, so with n pictures the limit is 6 - (n + 1) = 5
            // - n. For example, 2 pictures allow 3 more, and with 5 pictures the toast shows
            // instead.
            if (list.size() < 6) {
                int photoLimit = 6 - list.size();
                if (photoLimit > 0) {
                    TakePhotoDialog takePhotoDialog = new TakePhotoDialog(this, getTakePhoto());
                    takePhotoDialog.configCompress(1024 * 100, 800, 800, false)
                            .setTotallimit(5)//照片总共允许张数
                            .configTakePhotoOption(true, true)
                            .setPhotoLimit(photoLimit)//单照片次允许张数
                            .show();
                } else {
                    ToastUtils.getInstance().show("最多选择5张");
                }
            } else {
                ToastUtils.getInstance().show("最多选择5张");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_type:
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;
            case R.id.tv_apply_address:
                // The request code 1009 and the isAddress flag let onActivityResult pick out the
                // map search result.
                isAddress = true;
                startActivityForResult(new Intent(this, SearchMapActivity.class), 1009);
                break;
            case R.id.tv_apply_endtime:
                // isEndTime tells the shared picker's callback which field to fill.
                isEndTime = true;
                if (pvTime != null) {
                    pvTime.show();
                }
                break;
            case R.id.tv_apply_starttime:
                isEndTime = false;
                if (pvTime != null) {
                    pvTime.show();
                }
                break;
        }
    }

    private void starUpload() {

        // Steps uploadNum through list and skips pictures that have a network URL. Any other
        // picture is uploaded by its compressed path, and onUploadInfo moves on once the result
        // arrives. Reaching the placeholder, or an entry with no paths, hands control back to
        // gotoComit.
        if (uploadNum < list.size()) {
            TImage tImage = list.get(uploadNum);
            String originalPath = tImage.getOriginalPath();
            String compressPath = tImage.getCompressPath();
            if (!TextUtil.isEmpty(tImage.getNetNetUrl())) {
                // The skip stops before the last index, so a last entry with a network URL still
                // falls through to the checks below.
                if (uploadNum < list.size() - 1) {
                    uploadNum++;
                    starUpload();
                    return;
                }
            }
            if (TextUtil.isEmpty(originalPath) && TextUtil.isEmpty(tImage.getCompressPath())) {
                gotoComit();
            } else if (originalPath.equals("add")) {
                gotoComit();
            } else {
                // The listener is this activity, so each result comes back to onUploadInfo.
                QiNiuManager.init().setOnUploadListener(this).startUpload(compressPath);
            }
        }
    }

    @Override
    public void onUploadInfo(String key, boolean isSuccess, String error, String response) {
        // On success the key joins uploadList and the chain moves on; at the last index nothing
        // more runs here. On failure the loading dialog closes and the chain stops, and the next
        // tap of 完成 rebuilds the keys and tries again.
        if (isSuccess) {
            uploadList.add(key);
            if (uploadNum < list.size() - 1) {
                uploadNum++;
                starUpload();
            }
        } else {
            dismissDialogLoading();
            ToastUtils.getInstance().show("图片上传失败");
        }
    }

    /**
     * Progress is ignored; only the final result in onUploadInfo drives the chain.
     */
    @Override
    public void onUploadProgress(String key, int percent) {

    }

    /**
     * Builds the tiles for list. getCount reads the activity's list directly, so changing list and
     * calling notifyDataChanged is enough to refresh the view.
     */
    class PhotoAdapter extends TagAdapter<TImage> {

        public PhotoAdapter(List<TImage> datas) {
            super(datas);
        }

        @Override
        public int getCount() {
            return ShoppingMagerActivity.this.list.size();
        }

        @Override
        public View getView(final FlexboxListView flexboxLayout, final int position, final TImage tImage) {
            View convertView = LayoutInflater.from(ShoppingMagerActivity.this).inflate(R.layout.item_moments_public, null);
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
            ImageView imgDel = (ImageView) convertView.findViewById(R.id.img_del);
            // The placeholder shows only in edit mode. It is hidden at position 5, which happens
            // when five pictures fill positions 0 to 4.
            if (tImage.getOriginalPath().equals("add") && tImage.isEdit()) {
                imageView.getHierarchy().setPlaceholderImage(R.drawable.add_photo);
                if (position == 5) {
                    imageView.setVisibility(View.GONE);
                }

                imgDel.setVisibility(View.INVISIBLE);
            } else {
                // Image sources are tried in this order: compressed file, simple path, network
                // URL, then the original path as a file.
                if (!TextUtil.isEmpty(tImage.getCompressPath())) {
                    ZLog.d("getCompressPath:" + tImage.getCompressPath());
                    imageView.setImageURI(Uri.fromFile(new File(tImage.getCompressPath())));
                } else if (!TextUtil.isEmpty(tImage.getSimple_path())) {
                    imageView.setImageURI(Uri.parse(tImage.getSimple_path()));
                    ZLog.d("getSimple_path:" + tImage.getSimple_path());
                } else if (!TextUtil.isEmpty(tImage.getNetNetUrl())) {
                    imageView.setImageURI(Uri.parse(tImage.getNetNetUrl()));
                    ZLog.d("getSimple_path:" + tImage.getSimple_path());
                } else {
                    ZLog.d("getOriginalPath:" + tImage.getOriginalPath());
                    imageView.setImageURI(Uri.fromFile(new File(tImage.getOriginalPath())));
                }
                // The delete button is made visible only in edit mode.
                if (tImage.isEdit()) {
                    imgDel.setVisibility(View.VISIBLE);
                }
            }
            imgDel.setOnClickListener(v -> {
                // Deleting does nothing for the placeholder tile.
                String originalPath = tImage.getOriginalPath();
                if (!originalPath.equals("add")) {
                    ZLog.d("remove:" + tImage);
                    ShoppingMagerActivity.this.list.remove(tImage);
                    adapter.notifyDataChanged();
                    // A network image's key leaves uploadList. Deleting a local one clears
                    // uploadList, so the next 完成 uploads again.
                    if (tImage.isNetWork()) {
                        uploadList.remove(tImage.getOriginalPath());
                    } else {
                        uploadList.clear();
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // New photos are editable and go in front of the others, which keeps the placeholder last.
        // They have no key yet, so the next 完成 starts the uploads.
        ArrayList<TImage> images = result.getImages();//这个里才是获得的照片
        for (TImage image : images) {
            image.setEdit(true);
        }
        list.addAll(0, images);
        adapter.notifyDataChanged();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeKeyEvents(boolean flag) {
        super.takeKeyEvents(flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image selector dialog first, once a tile tap has created one.
        if (imgSelectorDialog != null) {
            imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data, 0);
        }

        if (!isAddress) {
            return;
        }
        if (resultCode != RESULT_OK || requestCode != 1009 || data == null) {
            return;
        }
        // Reads the keys "lat", "log", "province", "cityName", "areaName" and "address" from the
        // map screen's result.
        Bundle extras = data.getExtras();
        if (extras != null) {
            lat = extras.getString("lat");
            lon = extras.getString("log");
            proName = extras.getString("province");
            cityName = extras.getString("cityName");
            areaName = extras.getString("areaName");
            address = extras.getString("address");

            // Parses the bundled area table on each pick and matches province, then city, then
            // district by exact name. An id stays -1 when its name is not found, and a later
            // matching entry overwrites an earlier one.
            InputStream openRawResource = getResources().openRawResource(R.raw.area);
            String data1 = info.getString(openRawResource);
            info istance = info.getIstance();
            istance.parse(data1);
            List<info.ChildrenBeanX> children = istance.children;
            int proId = -1;
            int cityId = -1;
            int areaId = -1;
            // 按省、市、区名称查找对应的id
            if (children != null) {
                for (info.ChildrenBeanX childrenBeanX : children) {
                    if (childrenBeanX.name.equals(proName)) {
                        proId = childrenBeanX.id;

                        List<info.ChildrenBeanX.ChildrenBeanXX> children1 = childrenBeanX.children;
                        for (info.ChildrenBeanX.ChildrenBeanXX childrenBeanXX : children1) {
                            if (childrenBeanXX.name.equals(cityName)) {
                                cityId = childrenBeanXX.id;

                                List<info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX> children2 = childrenBeanXX.children;

                                for (info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX childrenBeanXXX : children2) {
                                    if (childrenBeanXXX.name.equals(areaName)) {
                                        areaId = childrenBeanXXX.id;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The ids are written into dataBean because gotoComit reads them from there.
            if (dataBean != null) {
                dataBean.setProvince(String.valueOf(proId));
                dataBean.setCity(String.valueOf(cityId));
                dataBean.setArea(String.valueOf(areaId));
            }
        }
        // Only the picked address is shown, without the city and district prefix used when the
        // details load.
        if (!TextUtil.isEmpty(address))
            tv_apply_address.setText(address);
        isAddress = false;
    }

    /**
     * 营业时间
     */
    private void initTimePicker() {
        // selectedDate is the current time, used as the initial value and as the base of the
        // range.
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // The selectable range starts at today's midnight, so any hour of the day can be picked.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH), 0, 0);
        Calendar endDate = Calendar.getInstance();
        // The range ends two days later at the current hour and minute. Calendar rolls a day
        // overflow into the next month, so the 30th of a 30-day month plus 2 becomes the 2nd.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                (selectedDate.get(Calendar.DAY_OF_MONTH) + 2), selectedDate.get(Calendar.HOUR), selectedDate.get(Calendar.MINUTE));

        pvTime = new TimePickerView.Builder(mActivity, (date, v) -> {
            // An end pick fills the end field and appends " - end" to the start field's current
            // text, so "09:00" becomes "09:00 - 18:00". A second end pick adds another suffix, but
            // gotoComit reads only the part before the first " - ".
            if (isEndTime) {
                tv_apply_endtime.setText(TimeUtils.timeFormart_h_m(date.getTime()));
                tv_apply_starttime.setText(tv_apply_starttime.getText() + " - " + TimeUtils.timeFormart_h_m(date.getTime()));
                isEndTime = false;
            } else {
                tv_apply_starttime.setText(TimeUtils.timeFormart_h_m(date.getTime()));
                // After a start time the next pick is the end time, and the dismiss listener
                // reopens the picker once for it.
                isEndTime = true;
                reopenEndTime = true;
            }
        }).setType(TimePickerView.Type.HOURS_MINS)//HOURS_MINS 显示时分
                .setLabel("", "", "", "时", "分", "")
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setContentSize(20)//滚轮文字大小
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//指定可选时间范围
                .build();
        pvTime.setOnDismissListener(dialogInterface -> {
            // 选完开始时间后继续弹出选择结束时间
            if (reopenEndTime) {
                reopenEndTime = false;
                pvTime.show();
            }
        });
    }
}
