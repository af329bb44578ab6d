/*
 * Loads an existing product by the "id" extra of the launching intent, fills the form with its
 * images, text and listing state, and submits the edited product. The image grid is backed by
 * list, whose last entry is the "add" placeholder tile. Picked photos go in front of the
 * placeholder and start a one-at-a-time upload chain (starUpload, then QiNiuManager, then
 * onUploadInfo) that appends each remote URL to uploadList. Text watchers mirror the fields into
 * the pro_* strings, and request() checks those strings and uploadList before saving. Both network
 * calls report to onRequestSuccess, told apart by request code 1 (save) and 2 (details).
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
import com.calnora.mall.dao.ProDetailsDao;
import com.calnora.mall.dao.ProductAddDao;
import com.calnora.mall.dialog.AddProductDialog;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.json.response.ProDetailsResponse;
import com.calnora.mall.json.response.ProductAdd;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.view.FlexboxListView;
import com.calnora.mall.view.adapter.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductEditActivity extends TakePhotoAppCompatActivity implements OnResponseCallback, OnQiNiuUploadListener, FlexboxListView.OnTagItemClickListener {

    /**
     * Images shown in the grid, including the placeholder; PhotoAdapter reads this same list for
     * its count and items.
     */
    private ArrayList<TImage> list = new ArrayList<>();
    /**
     * Remote URLs sent with the product, in order; request() joins them with commas. Entries come
     * from the details response and from each successful upload, and the delete button removes
     * them.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    /**
     * Locally picked images that finished uploading, mapped to their remote URL in uploadList.
     */
    private Map<TImage, String> uploadedUrls = new HashMap<>();
    /**
     * Index in list of the image currently uploading; takeSuccess resets it to 0 before each new
     * chain.
     */
    private int uploadNum;
    private PhotoAdapter adapter;
    private String pro_id;
    /**
     * Listing state sent on save: the switch sets 2 when checked and 1 otherwise.
     */
    private int status = 1;
    /**
     * Reused across submits; its id comes from the details response, so the save targets the
     * loaded product.
     */
    private ProductEntity productEntity = new ProductEntity();
    /**
     * Save requests use code 1 and details requests use code 2, both answered by this activity's
     * callbacks.
     */
    private ProductAddDao addDao = new ProductAddDao(this);
    private ProDetailsDao detailsDao = new ProDetailsDao(this);
    private String pro_name;
    private String pro_desc;
    private String pro_price;
    private String pro_cost_price;

    protected EditText addName;
    protected EditText addDesc;
    protected FlexboxListView flexbox;
    protected EditText addPriceTv;
    protected EditText addCostPriceTv;
    protected Switch turnSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_product_add);
        AndroidBug5497Workaround.assistActivity(this);
        // initData runs before initView because the adapter is built over list, and the
        // placeholder must already be in it.
        initData();
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("商品编辑");
        setRightText("提交");
        setOnRightTextClickListener(v -> request());
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                pro_id = bundle.getString("id");
            }

        }
        // Fetches the product details under code 2; onRequestSuccess uses the result to fill the
        // form and the image grid.
        detailsDao.request(pro_id + "", 2);
    }

    /**
     * Checks name, description, images, price and discount price in that order, and stops with a
     * toast at the first one that is missing. Each value is copied into productEntity right after
     * its check passes, so an early return leaves the earlier fields already set.
     */
    private void request() {
        if (TextUtil.isEmpty(pro_name)) {
            ToastUtils.getInstance().show("请输入商品名称");
            return;
        }
        productEntity.name = pro_name;
        if (TextUtil.isEmpty(pro_desc)) {
            ToastUtils.getInstance().show("请输入商品描述");
            return;
        }
        productEntity.content = pro_desc;
        if (uploadList == null || uploadList.size() < 1) {
            ToastUtils.getInstance().show("必须上传1-5张店铺照片");
            return;
        }
        StringBuilder builderImages = new StringBuilder();
        for (int i = 0; i < uploadList.size(); i++) {
            builderImages.append(uploadList.get(i) + ",");
        }
        // Drops the trailing comma, e.g. ["a","b"] builds "a,b," and becomes "a,b"; the size check
        // above keeps the builder non-empty here.
        String uploadStr = builderImages.toString().substring(0, builderImages.toString().length() - 1);
        productEntity.images = uploadStr;

        if (TextUtil.isEmpty(pro_price)) {
            ToastUtils.getInstance().show("请输入商品价格");
            return;
        }
        productEntity.price = pro_price;
        if (TextUtil.isEmpty(pro_cost_price)) {
            ToastUtils.getInstance().show("请输入商品优惠价格");
            return;
        }
        productEntity.cost_price = pro_cost_price;

        productEntity.status = status;
        showDialogLoading();
        // Shows the loading dialog first; onRequestSuccess or onRequestFailed dismisses it.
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
        //上架
        turnSwitch = (Switch) findViewById(R.id.turn_switch);
        // Maps the switch to the status codes that onRequestSuccess reads back ("2" checked, "1"
        // unchecked).
        turnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                status = 2;
            } else {
                status = 1;
            }
        });
        // Each watcher stores the text as typed, so a cleared field is caught as missing.
        addName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

        // The "add" path marks the placeholder tile that opens the picker; the adapter, the upload
        // chain and the delete handler all test for it.
        TImage tsmall = TImage.of("add", TImage.FromType.OTHER);
        list.add(tsmall);
    }

    /**
     * Uploads images one at a time, starting at uploadNum. The next upload starts from
     * onUploadInfo. Entries that already have a network URL or were already uploaded are skipped
     * unless they are last, and the chain stops at the placeholder.
     */
    private void starUpload() {
        if (uploadNum < list.size()) {
            TImage tImage = list.get(uploadNum);
            String original = tImage.getOriginalPath();
            String compressPath = tImage.getCompressPath();
            // 已有网络地址的图片无需上传，跳到下一张
            if (!TextUtil.isEmpty(tImage.getNetNetUrl()) || uploadedUrls.containsKey(tImage)) {
                if (uploadNum < list.size() - 1) {
                    uploadNum++;
                    starUpload();
                    return;
                }
            }
            // An entry with neither an original nor a compressed path ends the chain without
            // uploading.
            if (TextUtil.isEmpty(original) && TextUtil.isEmpty(tImage.getCompressPath())) {
                return;
            } else if (original.equals("add")) {
                return;
            } else {
                // Uploads the compressed file; the result arrives in onUploadInfo, which moves the
                // chain forward.
                QiNiuManager.init()
                        .setOnUploadListener(this)
                        .startUpload(compressPath);
            }
        }

    }

    @Override
    public void onUploadProgress(String key, int percent) {

    }

    /**
     * @param v     图片列表
     * @param b     点击的view
     * @param index 点击的索引
     */
    @Override
    public void onFilexClick(FlexboxListView v, View b, int index) {
        // Only the placeholder tile opens the picker; taps on image tiles do nothing here.
        if (adapter.getItem(index).getOriginalPath().equals("add")) {
            if (list.size() < 6) {
                // The list size counts the placeholder, so at most five images fit: with two
                // images plus the placeholder (size 3), three more may be picked.
                int allowTakeNum = 6 - list.size();
                if (allowTakeNum > 0) {
                    new TakePhotoDialog(ProductEditActivity.this, getTakePhoto())
                            .configCompress(100 * 1024, 800, 800, false)
                            .setTotallimit(5)
                            .configTakePhotoOption(true, true)
                            .setPhotoLimit(allowTakeNum)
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
    public void onUploadInfo(String strUrl, boolean success, String msg, String filePathName) {
        // A failed upload is reported and its image is dropped from the list, then the chain
        // goes on with the next image.
        if (success) {
            // Records the URL both for submission and against the image at uploadNum, so the
            // delete handler can remove that URL later.
            uploadList.add(strUrl);
            uploadedUrls.put(list.get(uploadNum), strUrl);
            if (uploadNum < list.size() - 1) {
                uploadNum++;
                starUpload();
            }
        } else {
            ToastUtils.getInstance().show("图片上传失败");
            // After the failed image is removed, the next image moves to the same index, so the
            // chain resumes without incrementing uploadNum.
            list.remove(uploadNum);
            adapter.notifyDataChanged();
            starUpload();
        }
    }

    @Override
    public void onRequestSuccess(String t, int requestCode) {
        dismissDialogLoading();
        switch (requestCode) {
            case 1:
                // Save reply: parsed with the inherited gson, then the follow-up dialog is shown.
                // Event 1021 is the one ProductManagerActivity listens for to reload its first
                // page.
                ProductAdd response = gson.fromJson(t, ProductAdd.class);
                if (response != null) {
                    dialogShow(response.getData());
                    //通知商品列表刷新
                    QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1021);
                }
                break;
            case 2:
                ProDetailsResponse response1 = new ProDetailsResponse();
                response1.parse(t);
                if (response1 == null) {
                    return;
                }
                // Details reply: images holds the display URLs and show_images the comma-separated
                // stored URLs, paired by index.
                List<String> images = response1.images;

                String imageStr = response1.show_images;

                String[] strings = imageStr.split(",");
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        TImage tImage = new TImage(images.get(i), true);
                        // Each network image gets its stored URL as its original path, so deleting
                        // the tile can remove that URL from uploadList.
                        tImage.setOriginalPath(strings[i]);
                        // Inserting at 0 reverses the order ahead of the placeholder: images [a,b]
                        // give [b,a,add]. uploadList keeps the show_images order.
                        list.add(0, tImage);
                    }
                    adapter.notifyDataChanged();
                }
                for (int i = 0; i < strings.length; i++) {
                    uploadList.add(strings[i]);
                }
                addName.setText(response1.name);
                addDesc.setText(response1.content);
                addPriceTv.setText(response1.cost_price);
                addCostPriceTv.setText(response1.price);

                // Setting the switch also runs its listener, which updates status to match.
                if (response1.status.equals("2")) {
                    turnSwitch.setChecked(true);
                } else if (response1.status.equals("1")) {
                    turnSwitch.setChecked(false);
                }
                // Keeps the product id so the later save updates this product.
                productEntity.id = response1.id;
                break;
        }

    }

    private void dialogShow(ProductAdd.DataBean data) {
        // Both dialog buttons dismiss the dialog and close the activity. The share button first
        // sends product_id through BaseEnginDao with code 0, using a callback that ignores the
        // outcome.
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
                BaseEnginDao dao = new BaseEnginDao(new OnResponseCallback() {
                    @Override
                    public void onRequestSuccess(String t, int requestCode) {

                    }

                    @Override
                    public void onRequestFailed(String errorMsg, int requestCode) {

                    }
                });
                dao.sendMessage(data.getProduct_id(), 0);
                finish();
            }
        });
        addProductDialog.show();
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        // Runs for both request codes: hides the loading dialog and shows the server message.
        dismissDialogLoading();
        ToastUtils.getInstance().show(errorMsg);
    }

    /**
     * Draws one tile per list entry. The placeholder tile uses the add drawable and has no delete
     * icon; image tiles get a delete icon.
     */
    class PhotoAdapter extends TagAdapter<TImage> {

        public PhotoAdapter(List<TImage> source) {
            super(source);
        }

        @Override
        public int getCount() {
            return ProductEditActivity.this.list.size();
        }

        @Override
        public View getView(FlexboxListView flexboxListView, final int index, final TImage tImage) {
            View view = LayoutInflater.from(ProductEditActivity.this).inflate(R.layout.item_moments_public, null);
            SimpleDraweeView sdvImage = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            ImageView imgDel = (ImageView) view.findViewById(R.id.img_del);
            if (tImage.getOriginalPath().equals("add")) {
                sdvImage.getHierarchy().setPlaceholderImage(R.drawable.add_photo);
                // Index 5 means five images precede the placeholder, so its tile is hidden once
                // the limit is reached.
                if (index == 5) {
                    sdvImage.setVisibility(View.GONE);
                }
                imgDel.setVisibility(View.INVISIBLE);
            } else {
                // Image source priority: compressed local file, then simple path, then network
                // URL, then the original path as a local file.
                if (!TextUtil.isEmpty(tImage.getCompressPath())) {
                    ZLog.d("getCompressPath:" + tImage.getCompressPath());
                    sdvImage.setImageURI(Uri.fromFile(new File(tImage.getCompressPath())));
                } else if (!TextUtil.isEmpty(tImage.getSimple_path())) {
                    sdvImage.setImageURI(Uri.parse(tImage.getSimple_path()));
                    ZLog.d("getSimple_path:" + tImage.getSimple_path());
                } else if (!TextUtil.isEmpty(tImage.getNetNetUrl())) {
                    sdvImage.setImageURI(Uri.parse(tImage.getNetNetUrl()));
                    ZLog.d("getSimple_path:" + tImage.getSimple_path());
                } else {
                    ZLog.d("getOriginalPath:" + tImage.getOriginalPath());
                    sdvImage.setImageURI(Uri.fromFile(new File(tImage.getOriginalPath())));
                }
                imgDel.setVisibility(View.VISIBLE);
            }
            imgDel.setOnClickListener(v -> {
                // The placeholder cannot be deleted. For an image, the tile is removed first and
                // then its URL is taken out of uploadList.
                if (!tImage.getOriginalPath().equals("add")) {
                    ZLog.d("remove:" + tImage);
                    ProductEditActivity.this.list.remove(tImage);
                    adapter.notifyDataChanged();
                    // Network images have their URL matched by the original path set when the
                    // details were loaded; uploaded local images by their recorded URL.
                    if (tImage.isNetWork()) {
                        uploadList.remove(tImage.getOriginalPath());
                    } else {
                        uploadList.remove(uploadedUrls.remove(tImage));
                    }
                }
            });

            return view;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // New images go in front so the placeholder stays last. Uploading restarts from the
        // front and skips images that are already uploaded.
        list.addAll(0, result.getImages());
        adapter.notifyDataChanged();
        uploadNum = 0;
        starUpload();
    }

    @Override
    public void takeCancel() {
        // These overrides only defer to TakePhotoAppCompatActivity; takeSuccess above is the one
        // that adds behavior.
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeKeyEvents(boolean events) {
        super.takeKeyEvents(events);
    }

}
