/*
 * Collects a product's name, description, price, discounted price, forward switch and up to five
 * photos, uploads the photos one at a time through QiNiuManager, then submits the product through
 * ProductAddDao. Photos live in list with a fixed add tile at its end. uploadNum is both the count
 * of photos already uploaded and the index of the next one, and uploadList holds the returned keys
 * in the same order. The title's right text runs starUpload, and onUploadInfo calls starUpload
 * again until the add tile is reached, where request validates the fields and sends the DAO call.
 * A success response opens a dialog whose buttons close the activity, one of them after sending a
 * share message.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.AndroidBug5497Workaround;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.ProductAddDao;
import com.calnora.mall.dialog.AddProductDialog;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.json.response.ProductAdd;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.view.FlexboxListView;
import com.calnora.mall.view.adapter.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductAddActivity extends TakePhotoAppCompatActivity implements OnResponseCallback, OnQiNiuUploadListener, FlexboxListView.OnTagItemClickListener {
    /**
     * Picked images followed by the add tile, a TImage whose original path is "add"; initData puts
     * the tile in first and takeSuccess keeps it last, so with n photos the list has n + 1
     * entries.
     */
    private ArrayList<TImage> list = new ArrayList<>();
    protected FlexboxListView flexbox;
    private PhotoAdapter adapter;
    protected EditText addName;
    protected EditText addDesc;
    protected EditText addPriceTv;
    protected EditText addCostPriceTv;
    protected Switch turnSwitch;
    /**
     * Number of leading photos in list that have been uploaded, and so the index where the next
     * upload starts; it rises only on a successful upload and falls when an uploaded photo is
     * deleted.
     */
    private int uploadNum;
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Upload keys in the order of list, so uploadList.get(i) belongs to list.get(i) for each i
     * below uploadNum.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    private String pro_name;
    private String pro_desc;
    private String pro_price;
    private String pro_cost_price;
    /**
     * Forward setting sent with the product: 2 when the switch is checked, 1 otherwise.
     */
    private int status = 1;
    private ProductEntity productEntity = new ProductEntity();
    private ProductAddDao addDao = new ProductAddDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_product_add);
        AndroidBug5497Workaround.assistActivity(this);
        initData();
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("商品添加");
        setRightText("提交");
        // Submitting starts with the photo uploads; the text fields are checked only in request,
        // after the uploads have reached the add tile.
        setOnRightTextClickListener(view -> starUpload());
    }

    /**
     * Checks name, description, uploaded image keys, price and discounted price in that order,
     * copying each into productEntity; the first empty one shows a toast and returns before any
     * request is sent. Because it runs after the uploads, a failed check leaves uploadNum at the
     * photo count, so the next submit goes straight back here without uploading again.
     */
    private void request() {
        //商品名称
        if (TextUtil.isEmpty(pro_name)) {
            ToastUtils.getInstance().show("请输入商品名称");
            return;
        } else {
            productEntity.name = this.pro_name;
        }
        //商品描述
        if (TextUtil.isEmpty(pro_desc)) {
            ToastUtils.getInstance().show("请输入商品描述");
            return;
        } else {
            productEntity.content = this.pro_desc;
        }
        //商品图片
        if (uploadList == null || uploadList.size() < 1) {
            ToastUtils.getInstance().show("必须上传1-5张店铺照片");
            return;
        } else {
            // Joins the keys with commas and strips the last one, e.g. keys a and b give "a,b,"
            // and then "a,b".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < uploadList.size(); i++) {
                stringBuilder.append(uploadList.get(i) + ",");
            }
            productEntity.images = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
        //商品价格
        if (TextUtil.isEmpty(pro_price)) {
            ToastUtils.getInstance().show("请输入商品价格");
            return;
        } else {
            productEntity.price = this.pro_price;
        }
        // 商品优惠价格
        if (TextUtil.isEmpty(pro_cost_price)) {
            ToastUtils.getInstance().show("请输入商品优惠价格");
            return;
        } else {
            productEntity.cost_price = this.pro_cost_price;
        }
        //是否开通转发
        productEntity.status = this.status;
        showDialogLoading();
        // Action code 1 is what onRequestSuccess checks before parsing the response.
        addDao.request(productEntity, 1);

    }

    private void initView() {
        addName = (EditText) findViewById(R.id.add_name);
        addDesc = (EditText) findViewById(R.id.add_desc);
        flexbox = (FlexboxListView) findViewById(R.id.flexbox);
        flexbox.setOnTagItemClickListener(this);
        adapter = new PhotoAdapter(list);
        flexbox.setAdapter(adapter);
        addPriceTv = (EditText) findViewById(R.id.add_price_tv);
        addCostPriceTv = (EditText) findViewById(R.id.add_cost_price_tv);
        turnSwitch = (Switch) findViewById(R.id.turn_switch);
        //我打开转发
        turnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                status = 2;
            } else {
                status = 1;
            }
        });

        // Each watcher copies its field's text into a pro_ field on every edit, so request reads
        // the latest values without touching the views.
        addName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is stored as typed, so clearing the field empties pro_name. The same
                // holds for the other three fields.
                pro_name = s.toString();
            }
        });
        addDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pro_desc = s.toString();
            }
        });
        addPriceTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pro_price = s.toString();
            }
        });
        addCostPriceTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pro_cost_price = s.toString();
            }
        });
    }

    private void initData() {
        // The placeholder that the adapter draws as the add-photo tile and that onFilexClick,
        // starUpload and the delete button recognise by its original path.
        TImage tImage = TImage.of("add", TImage.FromType.OTHER);
        list.add(tImage);
    }

    /**
     * Builds one tile view per list entry; getCount reads the activity's list directly, so it
     * follows additions and removals once notifyDataChanged is called.
     */
    class PhotoAdapter extends TagAdapter<TImage> {
        public PhotoAdapter(List<TImage> data) {
            super(data);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(FlexboxListView parent, int position, TImage tImage) {

            View view = LayoutInflater.from(ProductAddActivity.this).inflate(R.layout.item_moments_public, null);
            SimpleDraweeView sdvImage = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
            // The add tile shows the add-photo placeholder and no delete button; at position 5
            // five photos precede it, so its image is hidden to cap the grid at five photos.
            if (tImage.getOriginalPath().equals("add")) {
                sdvImage.getHierarchy().setPlaceholderImage(R.drawable.add_photo);
                if (position == 5) {
                    sdvImage.setVisibility(View.GONE);
                }
                img_del.setVisibility(View.INVISIBLE);
            } else {
                img_del.setVisibility(View.VISIBLE);
                // Prefers the compressed file, then the simple path parsed as a URI, then the
                // original file.
                if (!TextUtil.isEmpty(tImage.getCompressPath())) {
                    ZLog.d("getCompressPath:" + tImage.getCompressPath());
                    sdvImage.setImageURI(Uri.fromFile(new File(tImage.getCompressPath())));
                } else if (!TextUtil.isEmpty(tImage.getSimple_path())) {
                    sdvImage.setImageURI(Uri.parse(tImage.getSimple_path()));
                    ZLog.d("getSimple_path:" + tImage.getSimple_path());
                } else {
                    ZLog.d("getOriginalPath:" + tImage.getOriginalPath());
                    sdvImage.setImageURI(Uri.fromFile(new File(tImage.getOriginalPath())));
                }
            }


            img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tImage.getOriginalPath().equals("add")) {
                        ZLog.d("remove:" + tImage);
                        // When the deleted photo was already uploaded, its key is removed at the
                        // same index and uploadNum drops, so keys stay aligned with list and the
                        // next upload starts at the right photo. E.g. with three photos uploaded,
                        // deleting the second removes key 1 and leaves uploadNum at 2.
                        int index = list.indexOf(tImage);
                        if (index >= 0 && index < uploadNum) {
                            uploadList.remove(index);
                            uploadNum--;
                        }
                        list.remove(tImage);
                        adapter.notifyDataChanged();
                    }
                }
            });

            return view;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // New photos go in just before the add tile so the tile stays at the end of the list.
        list.addAll(list.size() - 1, result.getImages());
        adapter.notifyDataChanged();
    }


    /**
     * Cancel, failure and key events only delegate to TakePhotoAppCompatActivity; list changes
     * only in takeSuccess.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeKeyEvents(boolean b) {
        super.takeKeyEvents(b);
    }


    @Override
    public void onFilexClick(FlexboxListView parent, View view, int position) {
        // Only the add tile reacts. num is how many more photos may be picked: list holds the tile
        // plus the photos, so with 2 photos the size is 3 and num is 3, keeping the total at five.
        TImage tImage = adapter.getItem(position);
        if (tImage.getOriginalPath().equals("add")) {
            if (list.size() < 6) {
                int num = 6 - list.size();
                if (num > 0) {
                    TakePhotoDialog photoDialog = new TakePhotoDialog(this, this.getTakePhoto());
                    photoDialog.configCompress(1024 * 100, 800, 800, false).setTotallimit(5).configTakePhotoOption(true, true).setPhotoLimit(num).show();
                } else {
                    ToastUtils.getInstance().show("最多选择5张");
                }
            } else {
                ToastUtils.getInstance().show("最多选择5张");
            }
        }
    }

    /**
     * Uploads list.get(uploadNum) by its compressed path, and onUploadInfo calls back here for the
     * next entry. When uploadNum reaches the add tile, which sits after the last photo, or an
     * entry without paths, uploading stops and request runs.
     */
    private void starUpload() {
        if (this.uploadNum < list.size()) {
            TImage tImage = list.get(this.uploadNum);
            String simple_path = tImage.getOriginalPath();
            String compressPath = tImage.getCompressPath();
            if (TextUtil.isEmpty(simple_path)&& TextUtil.isEmpty(tImage.getCompressPath())||simple_path.equals("add")) {
                request();
                return;
            }
            QiNiuManager.init().setOnUploadListener(this).startUpload(compressPath);
        } else {
            request();
        }

    }

    @Override
    public void onUploadProgress(String key, int percent) {

    }

    /**
     * On success the key is recorded and the next entry is tried. On failure uploadNum stays put,
     * so the next submit resumes from the photo that failed and keeps the earlier keys.
     */
    @Override
    public void onUploadInfo(String key, boolean isOk, String info, String requestId) {
        if (isOk) {
            uploadNum++;
            stringBuilder.append(key + ",");
            uploadList.add(key);
            if (uploadNum == list.size()) {
                request();
            } else {
                starUpload();
            }
        } else {
            ToastUtils.getInstance().show("图片上传失败，请重新提交");
        }
    }

    @Override
    public void onRequestSuccess(String json, int action) {
        dismissDialogLoading();
        // Only the add-product call uses action 1; the parsed data feeds the dialog, and event
        // 1021 is sent through the app's event dispatcher.
        if (1 == action) {
            ProductAdd productAdd = gson.fromJson(json, ProductAdd.class);
            if (productAdd != null) {
                dialogShow(productAdd.getData());
                QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1021);
            }
        }
    }

    @Override
    public void onRequestFailed(String json, int action) {
        dismissDialogLoading();
        // The failure payload itself is shown as the toast text.
        ToastUtils.getInstance().show(json);
    }

    /**
     * Both buttons dismiss the dialog and finish the activity. The share button also sends the new
     * product id through a BaseEnginDao whose callbacks ignore the result, and finish runs without
     * waiting for it.
     */
    private void dialogShow(final ProductAdd.DataBean dataBean) {
        AddProductDialog addProductDialog = new AddProductDialog(this);
        addProductDialog.setReceiveClickListener(new AddProductDialog.ReceiveClickListener() {
            @Override
            public void expeseClick() {
                addProductDialog.dismiss();
                finish();
            }

            @Override
            public void shareClick() {
                addProductDialog.dismiss();
                new BaseEnginDao(new OnResponseCallback() {
                    @Override
                    public void onRequestSuccess(String json, int requestCode) {
                    }

                    @Override
                    public void onRequestFailed(String json, int requestCode) {

                    }
                }).sendMessage(dataBean.getProduct_id(), 0);
                finish();
            }
        });
        addProductDialog.show();
    }
}
