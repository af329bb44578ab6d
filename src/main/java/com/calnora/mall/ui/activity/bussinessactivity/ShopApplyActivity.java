/*
 * Collects a shop application form and hands it to ApplyCardActivity as an ApplyShopEntity. Text
 * fields are copied into String fields by text watchers, while pickers, the map screen and the
 * photo dialog write their results into the same fields. Pressing next calls gotoNext, which first
 * runs an upload chain through starUpload and onUploadInfo, one photo at a time, until it reaches
 * the "add" tile. That chain then calls gotoNext again, which validates the fields, resolves
 * region ids from a bundled area file and starts the next screen. When opened with "isapplys" and
 * a JSON "data" extra, the form is prefilled and that data is passed on.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.SinglePicker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.AndroidBug5497Workaround;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.ShopTypeDao;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.ApplyShopEntity;
import com.calnora.mall.entity.info;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.GetInfoRes;
import com.calnora.mall.json.response.ShopTypeResponse;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.activity.SearchMapActivity;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.utils.ConverterUtil;
import com.calnora.mall.view.FlexboxListView;
import com.calnora.mall.view.adapter.TagAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopApplyActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnResponseCallback, OnQiNiuUploadListener
        , FlexboxListView.OnTagItemClickListener {
    protected FlexboxListView flexbox;
    protected EditText applyName;
    protected EditText applyPhone;

    protected EditText applyShopName;
    protected TextView applyShopAddress;
    protected EditText applyShopIntro;
    protected AppCompatButton applyNext;
    protected TextView applyShopTimeStart;
    protected TextView applyShopTimeEnd;
    protected TextView shopType;
    private Context context;

    private ImgSelectorDialog imgSelectorDialog;
    private PhotoAdapter adapter;

    /**
     * Photo tiles shown by PhotoAdapter, with the "add" tile kept as the last entry: initData puts
     * it in first, and new photos are always inserted at index 0.
     */
    private ArrayList<TImage> list = new ArrayList<>();
    /**
     * Upload keys in the order they are joined into shopEntity.images. gotoNext compares its size
     * with list.size() - 1 to decide whether photos still need uploading.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    /**
     * Index into list of the photo the upload chain is working on; gotoNext resets it to 0 and
     * onUploadInfo advances it.
     */
    private int uploadNum;
    /**
     * Request id for the shop type request; onRequestSuccess uses it to recognise the reply.
     */
    private int typeTag = 1;
    private ShopTypeDao shopTypeDao = new ShopTypeDao(this);

    /**
     * Shop types from the server; the options picker indexes into it by the selected position.
     */
    private List<ShopTypeResponse.ShopType> typeArry = new ArrayList<>();
    private OptionsPickerView pvNoLinkOptions;
    private TimePickerView pvTime;
    /**
     * Selected shop type id; 0 means none was chosen, and gotoNext rejects any value of 0 or
     * below.
     */
    private int shopTypeId = 0;
    /**
     * Set just before opening the map screen, so onActivityResult only reads address extras for
     * that launch.
     */
    private boolean isAddress = false;
    /**
     * Tells the single shared time picker whether a selection fills the end time (true) or the
     * start time (false).
     */
    private boolean isEndTime = false;


    private String applyUserName;
    private String applyTel;
    private String shopName;
    private String startTime;
    private String endTime;
    private String address;
    private String proName;
    private String cityName;
    private String areaName;
    private String lat;
    private String lon;
    private String shopDes;
    /**
     * Filled field by field during validation in gotoNext and sent whole as the "shop_entity"
     * extra.
     */
    private ApplyShopEntity shopEntity = new ApplyShopEntity();

    private TextView apply_shop_renzheng;
    private SinglePicker<String> pickerCats;
    private EditText apply_number;

    /**
     * The order matters. initTitle sets context, which initTimePicker and gotoNext use. initData
     * must run before initView, because the adapter wraps list with its "add" tile. initIntentData
     * runs last, since it writes into views and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop_apply);
        AndroidBug5497Workaround.assistActivity(this);
        initTitle();
        initData();
        initView();
        initNoLinkOptionsPicker();
        initTimePicker();
        EventBus.getDefault().register(this);
        initIntentData();
    }

    /**
     * Besides the title, this starts the shop type request behind a loading dialog;
     * onRequestSuccess or onRequestFailed closes the dialog.
     */
    private void initTitle() {
        context = this;
        setTitle("资料填写");
        showDialogLoading();
        shopTypeDao.request(typeTag);
    }

    /**
     * Prefills the form only when "isapplys" is true and "data" holds JSON that parses; otherwise
     * it returns and leaves the form empty.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        boolean extra = intent.getBooleanExtra("isapplys", false);
        if (!extra) {
            return;
        }
        String intentData = intent.getStringExtra("data");
        if (TextUtil.isEmpty(intentData)) {
            return;
        }
        GetInfoRes.DataBean fromJson = gson.fromJson(intentData, GetInfoRes.DataBean.class);
        if (fromJson == null) {
            return;
        }
        //申请图
        List<String> show_images = fromJson.getShow_images();
        // images is a comma-separated list of upload keys. Each shown image at index i is paired
        // with key i and inserted at the front, so the "add" tile stays last and the shown order
        // ends up reversed.
        String images = fromJson.getImages();
        String[] split = images.split(",");
        if (show_images != null && show_images.size() > 0) {
            for (int i = 0; i < show_images.size(); i++) {
                TImage tImage = new TImage(show_images.get(i), true);
                tImage.setOriginalPath(split[i]);
                list.add(0, tImage);
            }
            adapter.notifyDataChanged();
        }
        // All keys are preloaded, so with nothing added uploadList.size() already equals
        // list.size() - 1, and gotoNext goes straight to validation without uploading.
        for (int i = 0; i < split.length; i++) {
            uploadList.add(split[i]);
        }
        //申请人
        applyUserName = fromJson.getRealname();
        applyName.setText(applyUserName);
        //联系方式
        applyTel = fromJson.getMobile();
        applyPhone.setText(applyTel);
        //店铺名
        shopName = fromJson.getName();
        applyShopName.setText(shopName);
        //店铺类型
        shopTypeId = fromJson.getCat_id();
        String cat_name = fromJson.getCat_name();
        shopType.setText(cat_name);

        //营业时间start
        startTime = fromJson.getBegin_business_time();
        applyShopTimeStart.setText(startTime);
        //营业时间end
        endTime = fromJson.getEnd_business_time();
        applyShopTimeEnd.setText(endTime);
        //店铺地址
        address = fromJson.getAddress();
        applyShopAddress.setText(address);
        proName = fromJson.getProvince_name();
        cityName = fromJson.getCity_name();
        areaName = fromJson.getArea_name();
        lat = fromJson.getLatitude();
        lon = fromJson.getLongitude();
        shopDes = fromJson.getDesc();
        applyShopIntro.setText(shopDes);
        String door_number = fromJson.getDoor_number();
        apply_number.setText(door_number);
        // The view tag carries the numeric type used later by gotoNext: "2" sets tag 2 and "1"
        // sets tag 1. Any other value leaves the tag unset, so gotoNext will ask for a choice.
        String type = fromJson.getType();
        if (type.equals("2")) {
            apply_shop_renzheng.setText("实体商家");
            apply_shop_renzheng.setTag(2);
        } else if (type.equals("1")) {
            apply_shop_renzheng.setText("个人商家");
            apply_shop_renzheng.setTag(1);
        }
    }

    /**
     * Dispatches each clickable field by view id. Each picker is shown only when it exists, and
     * the results come back through their callbacks, not through this method.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.shop_type) {
            //店铺类型
            if (pvNoLinkOptions != null) {
                pvNoLinkOptions.show();
            }
        } else if (viewId == R.id.apply_shop_address) {
            //店铺地址
            isAddress = true;
            // Request code 1009 is checked again in onActivityResult together with isAddress.
            startActivityForResult(new Intent(this, SearchMapActivity.class), 1009);
        } else if (viewId == R.id.apply_next) {
            //下一步
            gotoNext();
        } else if (viewId == R.id.apply_shop_time_start) {
            // Start and end share pvTime, so the flag must be set before show() for onTimeSelect
            // to write the right field.
            isEndTime = false;
            //营业时间
            if (pvTime != null) {
                pvTime.show();
            }
        } else if (viewId == R.id.apply_shop_time_end) {
            isEndTime = true;
            //营业时间
            if (pvTime != null) {
                pvTime.show();
            }
        } else if (viewId == R.id.apply_shop_renzheng_method) {
            //认证方式
            if (pickerCats == null) {
                // Built lazily on the first tap and then reused, so later taps keep the same
                // picker and its settings.
                String[] rzData = {"实体商家", "个人商家"};
                pickerCats = new SinglePicker<String>(this, rzData);
                pickerCats.setCanLoop(false);//禁用循环
                pickerCats.setTopBackgroundColor(ValuesUtil.getColorResources(this, R.color.color_white));
                pickerCats.setTopHeight(50);
                pickerCats.setTopLineColor(ValuesUtil.getColorResources(this, R.color.coloreE3E3E3));
                pickerCats.setTopLineHeight(1);
                pickerCats.setTitleText("请选择");
                pickerCats.setTitleTextColor(ValuesUtil.getColorResources(this, R.color.color282828));
                pickerCats.setTitleTextSize(15);
                pickerCats.setCancelTextColor(ValuesUtil.getColorResources(this, R.color.color8C8C8C));
                pickerCats.setCancelTextSize(15);
                pickerCats.setSubmitTextColor(ValuesUtil.getColorResources(this, R.color.color2295FF));
                pickerCats.setSubmitTextSize(15);
                pickerCats.setSelectedTextColor(ValuesUtil.getColorResources(this, R.color.color282828));
                pickerCats.setUnSelectedTextColor(ValuesUtil.getColorResources(this, R.color.color8D8D8D));
                pickerCats.setWheelModeEnable(false);
                LineConfig config = new LineConfig();
                config.setColor(ValuesUtil.getColorResources(this, R.color.coloreE3E3E3));//线颜色
                config.setAlpha(120);//线透明度
                pickerCats.setLineConfig(config);
                pickerCats.setItemWidth(750);
                pickerCats.setBackgroundColor(ValuesUtil.getColorResources(this, R.color.color_white));
                pickerCats.setSelectedIndex(7);
                // The tag records the choice: 1 for 个人商家 and 2 for any other item. gotoNext reads
                // it, and a null tag means nothing was chosen.
                pickerCats.setOnItemPickListener((index, item) -> {
                    apply_shop_renzheng.setText(item);
                    if (item.equals("个人商家")) {
                        apply_shop_renzheng.setTag(1);
                    } else {
                        apply_shop_renzheng.setTag(2);
                    }
                });
            }
            pickerCats.show();

        }
    }

    /**
     * Runs twice on a submit. While a picture has no key it starts the upload chain and returns.
     * starUpload calls back here when it reaches the "add" tile, and the form is then validated.
     */
    private void gotoNext() {
        // list always holds the "add" tile, so size 1 means no photo has been chosen.
        if (list == null || list.size() < 2) {
            ToastUtils.getInstance().show("必须上传1-5张店铺照片");
            return;
        }
        // Example: two new photos give list = [p2, p1, add]. uploadList is empty, and 0 < 2, so
        // the upload chain starts. After both keys arrive, 2 < 2 is false and validation runs.
        if (uploadList == null || uploadList.size() < list.size() - 1) {
            // The chain starts over from the first picture, keeping only the network pictures' keys.
            uploadNum = 0;
            uploadList.clear();
            // Walking from the end restores the original order of prefilled pictures, which
            // initIntentData inserted at index 0 one by one.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isNetWork()) uploadList.add(list.get(i).getOriginalPath());
            }
            showDialogLoading("上传图片中...");
            starUpload();
        } else {
            dismissDialogLoading();
            //整理店铺图片
            StringBuilder builder = new StringBuilder();
            // The earlier checks guarantee at least one key here, so dropping the last character
            // only removes the trailing comma. For example, "k2,k1," becomes "k2,k1".
            for (int i = 0; i < uploadList.size(); i++) {
                builder.append(uploadList.get(i) + ",");
            }
            shopEntity.images = builder.toString().substring(0, builder.toString().length() - 1);
            // Fields are checked in screen order, and the first empty one stops with a toast.
            // Uploads already done stay in uploadList, so the next press skips straight to
            // validation unless a picture was added.
            if (TextUtil.isEmpty(applyUserName)) {
                ToastUtils.getInstance().show("申请人不能为空");
                return;
            }
            shopEntity.realname = applyUserName;
            if (TextUtil.isEmpty(applyTel)) {
                ToastUtils.getInstance().show("联系电话不能为空");
                return;
            }
            shopEntity.mobile = applyTel;
            if (TextUtil.isEmpty(shopName)) {
                ToastUtils.getInstance().show("店铺名不能为空");
                return;
            }
            // A null tag means neither prefilled data nor the picker has set an authentication
            // type.
            Object tag = apply_shop_renzheng.getTag();
            if (tag == null) {
                ToastUtils.getInstance().show("请选择认证方式");
                return;
            }
            shopEntity.type = ConverterUtil.getInteger(tag.toString());
            shopEntity.name = shopName;
            if (shopTypeId <= 0) {
                ToastUtils.getInstance().show("请选择店铺类型");
                return;
            }
            shopEntity.cat_id = shopTypeId;
            if (TextUtil.isEmpty(startTime)) {
                ToastUtils.getInstance().show("请选择营业时间");
                return;
            }
            shopEntity.begin_business_time = startTime;
            if (TextUtil.isEmpty(endTime)) {
                ToastUtils.getInstance().show("请选择营业时间");
                return;
            }
            shopEntity.end_business_time = endTime;
            if (TextUtil.isEmpty(address)) {
                ToastUtils.getInstance().show("请选择店铺地址");
                return;
            }
            shopEntity.address = address;
            if (TextUtil.isEmpty(proName)) {
                ToastUtils.getInstance().show("请选择店铺地址");
                return;
            }
            shopEntity.province_name = proName;
            if (TextUtil.isEmpty(cityName)) {
                ToastUtils.getInstance().show("请选择店铺地址");
                return;
            }
            shopEntity.city_name = cityName;

            // An empty area name is replaced by a fixed value before the area lookup below, so
            // this field never blocks the submit.
            if (TextUtil.isEmpty(areaName)) {
                areaName="西湖区";
            }
            shopEntity.area_name = areaName;
            if (TextUtil.isEmpty(lat) || TextUtil.isEmpty(lon)) {
                ToastUtils.getInstance().show("请选择店铺地址");
                return;
            }
            shopEntity.latitude = lat;
            shopEntity.longitude = lon;
            // The door number has no text watcher, so it is read from the view at submit time and
            // trimmed, which means spaces alone count as empty.
            String trim = apply_number.getText().toString().trim();
            if (TextUtil.isEmpty(trim)) {
                ToastUtils.getInstance().show("请输入门牌号");
                return;
            }
            shopEntity.door_number = trim;
            if (TextUtil.isEmpty(shopDes)) {
                ToastUtils.getInstance().show("请选对店铺进行描述");
                return;
            }
            shopEntity.desc = shopDes;

            // -1 stays in any id whose name is not found in the area data.
            int province = -1;
            int city = -1;
            int area = -1;
            //解析城市数据
            InputStream open = getResources().openRawResource(R.raw.area);
            String istance = info.getString(open);
            info.getIstance().parse(istance);
            List<info.ChildrenBeanX> children = info.getIstance().children;
            if (children != null) {
                for (info.ChildrenBeanX proid : children) {
                    if (proid.name.equals(shopEntity.province_name)) {
                        province = proid.id;
                        List<info.ChildrenBeanX.ChildrenBeanXX> cities = proid.children;
                        for (info.ChildrenBeanX.ChildrenBeanXX cityid : cities) {
                            if (cityid.name.equals(shopEntity.city_name)) {
                                city = cityid.id;
                                List<info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX> ares = cityid.children;
                                for (info.ChildrenBeanX.ChildrenBeanXX.ChildrenBeanXXX areaId : ares) {
                                    if (areaId.name.equals(shopEntity.area_name)) {
                                        area = areaId.id;
                                    }
                                }

                            }
                        }
                    }
                }
            }
            shopEntity.province = province;
            shopEntity.city = city;
            shopEntity.area = area;
            // The "data" and "isapplys" extras are forwarded only when this screen itself was
            // opened with both. Otherwise the next screen gets only the entity.
            Intent intent = new Intent(context, ApplyCardActivity.class);
            intent.putExtra("shop_entity", shopEntity);
            boolean extra = getIntent().getBooleanExtra("isapplys", false);
            if (!extra) {
                startActivity(intent);
                return;
            }
            String intentData = getIntent().getStringExtra("data");
            if (TextUtil.isEmpty(intentData)) {
                startActivity(intent);
                return;
            }
            intent.putExtra("data", intentData);
            intent.putExtra("isapplys", true);
            startActivity(intent);
        }
    }

    /**
     * Seeds list with the "add" tile that every later step relies on: the adapter draws it as the
     * add button, the click handler opens the photo dialog, and starUpload treats it as the end of
     * the chain.
     */
    private void initData() {
        //添加默认的
        TImage image = TImage.of("add", TImage.FromType.OTHER);
        list.add(image);
    }


    /**
     * Binds the views, attaches the photo adapter and installs watchers that copy text into the
     * fields gotoNext validates.
     */
    private void initView() {
        apply_shop_renzheng = findViewById(R.id.apply_shop_renzheng_method);
        apply_shop_renzheng.setOnClickListener(this);
        flexbox = findViewById(R.id.flexbox);
        flexbox.setOnTagItemClickListener(this);
        adapter = new PhotoAdapter(list);
        flexbox.setAdapter(adapter);
        applyName = findViewById(R.id.apply_name);
        applyPhone = findViewById(R.id.apply_phone);
        applyShopName = findViewById(R.id.apply_shop_name);
        shopType = findViewById(R.id.shop_type);
        shopType.setOnClickListener(this);
        applyShopAddress = findViewById(R.id.apply_shop_address);
        applyShopAddress.setOnClickListener(this);
        applyShopIntro = findViewById(R.id.apply_shop_intro);
        applyNext = findViewById(R.id.apply_next);
        applyNext.setOnClickListener(this);
        applyShopTimeStart = findViewById(R.id.apply_shop_time_start);
        applyShopTimeStart.setOnClickListener(this);
        applyShopTimeEnd = findViewById(R.id.apply_shop_time_end);
        applyShopTimeEnd.setOnClickListener(this);
        // Each watcher copies the full text after every change, including text set by
        // initIntentData, so the String fields always match the inputs.
        applyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                applyUserName = edit.toString();
            }
        });
        applyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                applyTel = edit.toString();
            }
        });
        applyShopName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                shopName = edit.toString();
            }
        });
        applyShopIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                shopDes = edit.toString();
            }
        });
        // Bound last and given no watcher; gotoNext reads its text directly.
        apply_number = findViewById(R.id.apply_number);

    }

    /**
     * Only the "add" tile reacts to a tap; taps on photos do nothing here, and deletion is handled
     * by the tile's own delete icon.
     */
    @Override
    public void onFilexClick(FlexboxListView flexboxListView, View view, int position) {
        imgSelectorDialog = new ImgSelectorDialog(this);
        TImage item = adapter.getItem(position);

        if (item.getOriginalPath().equals("add")) {
            //加号
            if (list.size() < 6) {
                // The limit counts the "add" tile. For example, two photos give list size 3, so 6
                // - 3 = 3 more may be picked, for a total of five.
                int photoLimit = 6 - list.size();
                if (photoLimit > 0) {
                    //创建拍照图片的对话框
                    TakePhotoDialog takePhotoDialog = new TakePhotoDialog(this, getTakePhoto());
                    //设置参数
                    takePhotoDialog.configCompress(1024 * 100, 800, 800, false)
                            .setTotallimit(5)//5张
                            .configTakePhotoOption(true, true)
                            .setPhotoLimit(photoLimit)
                            .show();
                } else {
                    ToastUtils.getInstance().show("最多选择5张");
                }
            } else {
                ToastUtils.getInstance().show("最多选择5张");
            }
        }

    }

    /**
     * One step of the upload chain. It either skips an entry, hands control back to gotoNext, or
     * starts a single upload whose result arrives in onUploadInfo.
     */
    private void starUpload() {
        if (uploadNum < list.size()) {
            TImage tImage = list.get(uploadNum);
            String originalPath = tImage.getOriginalPath();
            String compressPath = tImage.getCompressPath();
            // An entry with a net URL is not uploaded again, as long as it is not the last entry,
            // and the chain moves on at once.
            if (!TextUtil.isEmpty(tImage.getNetNetUrl()) && uploadNum < list.size() - 1) {
                uploadNum++;
                starUpload();
                return;
            }
            // && binds tighter than ||, so reaching the "add" tile alone is enough to go back to
            // gotoNext, which by then should find enough keys to validate.
            if (TextUtil.isEmpty(originalPath) && TextUtil.isEmpty(tImage.getCompressPath())
                    || originalPath.equals("add")) {
                gotoNext();
            } else {
                // Uploads the compressed file; this activity is the listener, so the result
                // continues the chain in onUploadInfo.
                QiNiuManager.init().setOnUploadListener(this).startUpload(compressPath);
            }
        }

    }

    /**
     * On success the key is stored and the chain advances; when uploadNum is already the last
     * index it stops without calling starUpload again.
     */
    @Override
    public void onUploadInfo(String key, boolean ok, String resp, String qiniuUrl) {
        if (ok) {
            uploadList.add(key);
            if (uploadNum != list.size() - 1) {
                uploadNum++;
                starUpload();
            }
        } else {
            // On failure the chain stops and the keys gathered so far stay in uploadList. That
            // list is shorter than needed, so the next press of next resets it and starts over.
            dismissDialogLoading();
            ToastUtils.getInstance().show("图片上传失败，请重试");
        }
    }

    @Override
    public void onUploadProgress(String qiniuUrl, int percent) {

    }

    /**
     * Only the reply whose id matches typeTag is parsed. Its types are appended to typeArry, which
     * the options picker reads by index.
     */
    @Override
    public void onRequestSuccess(String response, int id) {
        dismissDialogLoading();
        if (id == typeTag) {
            ShopTypeResponse shopTypeResponse = new ShopTypeResponse();
            shopTypeResponse.parse(response);
            if (shopTypeResponse != null) {
                if (shopTypeResponse.shopTypeArry != null && shopTypeResponse.shopTypeArry.size() > 0) {
                    typeArry.addAll(shopTypeResponse.shopTypeArry);
                }
            }
        }
    }

    /**
     * A failed request only closes the loading dialog, so typeArry stays empty and selecting a
     * type does nothing.
     */
    @Override
    public void onRequestFailed(String msg, int id) {
        dismissDialogLoading();
    }

    /**
     * Draws the photo tiles for the flexbox and lets each photo tile remove itself from list and
     * uploadList.
     */
    class PhotoAdapter extends TagAdapter<TImage> {

        public PhotoAdapter(List<TImage> mData) {
            super(mData);
        }

        /**
         * Counts the activity's list directly, so the count follows every change made to that
         * list.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(FlexboxListView flexboxListView, int position, TImage caseImageEntity) {
            View view = LayoutInflater.from(ShopApplyActivity.this).inflate(R.layout.item_moments_public, null);
            SimpleDraweeView sdv_image = view.findViewById(R.id.sdv_image);
            ImageView img_del = view.findViewById(R.id.img_del);
            // The "add" tile shows the add placeholder and never shows a delete icon.
            if (caseImageEntity.getOriginalPath().equals("add")) {
                sdv_image.getHierarchy().setPlaceholderImage(R.drawable.add_photo);
                // The "add" tile sits at position 5 only when five photos come before it, so it is
                // hidden once the limit is reached.
                if (position == 5) {
                    sdv_image.setVisibility(View.GONE);
                }
                img_del.setVisibility(View.INVISIBLE);
            } else {
                img_del.setVisibility(View.VISIBLE);
                // The source is picked in this order: original file path, then compressed file
                // path, then simple path parsed as a URI.
                if (!TextUtil.isEmpty(caseImageEntity.getOriginalPath())) {
                    ZLog.d("getOriginalPath:" + caseImageEntity.getOriginalPath());
                    sdv_image.setImageURI(android.net.Uri.fromFile(new File(caseImageEntity.getOriginalPath())));
                } else if (!TextUtil.isEmpty(caseImageEntity.getCompressPath())) {
                    ZLog.d("getCompressPath:" + caseImageEntity.getCompressPath());
                    sdv_image.setImageURI(android.net.Uri.fromFile(new File(caseImageEntity.getCompressPath())));
                } else if (!TextUtil.isEmpty(caseImageEntity.getSimple_path())) {
                    sdv_image.setImageURI(android.net.Uri.parse(caseImageEntity.getSimple_path()));
                    ZLog.d("getSimple_path:" + caseImageEntity.getSimple_path());
                }
                // A net URL, when present, replaces whatever source was set above.
                if (!TextUtil.isEmpty(caseImageEntity.getNetNetUrl())) {
                    sdv_image.setImageURI(android.net.Uri.parse(caseImageEntity.getNetNetUrl()));
                    ZLog.d("getSimple_path:" + caseImageEntity.getSimple_path());
                }
            }

            // The "add" tile ignores this click, even though its icon is hidden.
            img_del.setOnClickListener(v -> {
                if (!caseImageEntity.getOriginalPath().equals("add")) {
                    ZLog.d("remove:" + caseImageEntity);
                    list.remove(caseImageEntity);
                    adapter.notifyDataChanged();
                    // For prefilled images the original path is the upload key, so the key leaves
                    // uploadList too. Deleting a local one clears uploadList, so the next 下一步
                    // uploads again.
                    if (caseImageEntity.isNetWork()) {
                        uploadList.remove(caseImageEntity.getOriginalPath());
                    } else {
                        uploadList.clear();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Builds the shop type picker over typeArry; the selected index picks both the name shown and
     * shopTypeId.
     */
    private void initNoLinkOptionsPicker() {// 不联动的选项
        pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (typeArry == null || typeArry.size() == 0) {
                    return;
                }
                // Only the first level's position is used, and the label changes only when the
                // type name is not empty.
                String value = typeArry.get(options1).name;
                shopTypeId = typeArry.get(options1).id;
                if (!TextUtil.isEmpty(value)) {
                    shopType.setText(value);
                }
            }
        }).build();
        pvNoLinkOptions.setPicker(typeArry);
    }

    /**
     * New images go in at index 0, ahead of the existing ones, so the "add" tile stays last.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        list.addAll(0, result.getImages());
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
    public void takeKeyEvents(boolean isClear) {
        super.takeKeyEvents(isClear);
    }

    /**
     * Passes every result to the image selector dialog if one was created, then handles the map
     * screen result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imgSelectorDialog != null) {
            imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data, 0);
        }
        //地址
        if (isAddress) {
            // isAddress is cleared only after a successful 1009 result, so it stays true after a
            // cancelled map screen.
            if (resultCode == RESULT_OK) {
                if (requestCode == 1009) {
                    if (data == null) {
                        return;
                    }
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        lat = extras.getString("lat");
                        // The longitude comes from the "log" key. Missing keys give null values
                        // here, which gotoNext then rejects as an empty address.
                        lon = extras.getString("log");
                        proName = extras.getString("province");
                        cityName = extras.getString("cityName");
                        areaName = extras.getString("areaName");
                        address = extras.getString("address");
                    }
                    if (!TextUtil.isEmpty(address)) {
                        applyShopAddress.setText(address);
                    }
                    isAddress = false;
                }
            }
        }
    }

    /**
     * Builds the one time picker used for both business hours; the date it returns is formatted by
     * TimeUtils.timeFormart_h_m.
     */
    private void initTimePicker() {

        Calendar calendar = Calendar.getInstance();

        Calendar rangeStart = Calendar.getInstance();
        // The allowed range starts at today's midnight and ends two days later. With
        // Type.HOURS_MINS, only hour and minute are shown.
        rangeStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0);

        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE) + 2, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE));

        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The label and the field get the same formatted text, so what is shown is exactly
                // what gotoNext submits.
                if (isEndTime) {
                    applyShopTimeEnd.setText(TimeUtils.timeFormart_h_m(date.getTime()));
                    endTime = TimeUtils.timeFormart_h_m(date.getTime());
                } else {
                    applyShopTimeStart.setText(TimeUtils.timeFormart_h_m(date.getTime()));
                    startTime = TimeUtils.timeFormart_h_m(date.getTime());
                }
            }
        }).setType(TimePickerView.Type.HOURS_MINS)
                .setLabel("", "", "", "时", "分", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(calendar)
                .setRangDate(rangeStart, rangeEnd)
                .build();
    }


    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A MessageEvent of type 3 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getType() == 3) {
            finish();
        }
    }
}
