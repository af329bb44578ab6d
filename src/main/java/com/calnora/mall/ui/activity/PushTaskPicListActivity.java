/*
 * Edits a list of picture entries, each with an uploaded image and a link, using five fixed row
 * layouts instead of an adapter. The list arrives as JSON in the "pushtask_list" extra and is
 * parsed in initView. After every change, reseatView redraws all five rows from the list, and row
 * i is visible only when the list has an entry at index i. Tapping an image opens the photo dialog
 * and records the row in type, and the upload callback writes the returned key and URL into that
 * entry. saveSetting checks every entry and returns the list as JSON under the same extra key.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.PushTaskPicBean;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushTaskPicListActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnQiNiuUploadListener {

    /**
     * Backing model whose order matches the rows, so entry i is drawn in row i. It may be replaced
     * whole by the parsed extra, and the add button only appends while it holds fewer than five
     * entries.
     */
    List<PushTaskPicBean> list = new ArrayList<>();
    /**
     * Parallel lists of the five rows' views, filled in row order at the end of initView.
     * reseatView and onUploadInfo index them by the same position as list, so all of them must
     * keep that order.
     */
    List<LinearLayout>linearLayouts = new ArrayList<>();
    List<SimpleDraweeView>sdv_image_list = new ArrayList<>();
    List<ImageView>img_del_list = new ArrayList<>();
    List<EditText>et_pic_link_list = new ArrayList<>();
    
    private LinearLayout ll_view_one,ll_view_two,ll_view_three,ll_view_four,ll_view_five;

    private SimpleDraweeView sdv_image,sdv_image_two,sdv_image_three,sdv_image_four,sdv_image_five;
    private ImageView img_del,img_del_two,img_del_three,img_del_four,img_del_five;
    private EditText et_pic_link,et_pic_link_two,et_pic_link_three,et_pic_link_four,et_pic_link_five;
    private ImageView imv_delete_item,imv_delete_item_two,imv_delete_item_three,imv_delete_item_four,imv_delete_item_five;
    /**
     * Row whose image is being picked, 0 to 4. onUploadInfo writes the uploaded picture to this
     * index of list and of the view lists.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pushtask_piclist);
        setTitle("设置图片");
        setRightText("保存");
        // Saving checks the entries first and only closes the screen when every entry passes.
        setOnRightTextClickListener(view -> saveSetting());

        initView();
        initData();
    }


    private void initView() {
        Intent intent = getIntent();

        if (intent != null) {
            String pushtask_string = intent.getStringExtra("pushtask_list");
            // A missing or empty extra keeps the initial empty list, which is given one blank
            // entry further down.
            if (pushtask_string != null && !pushtask_string.equals("")) {
                list = GsonUtils.getInstance().toList(pushtask_string, PushTaskPicBean.class);
            }
        }
        ll_view_one = (LinearLayout) findViewById(R.id.ll_view_one);
        ll_view_two = (LinearLayout) findViewById(R.id.ll_view_two);
        ll_view_three = (LinearLayout) findViewById(R.id.ll_view_three);
        ll_view_four = (LinearLayout) findViewById(R.id.ll_view_four);
        ll_view_five = (LinearLayout) findViewById(R.id.ll_view_five);
        linearLayouts.add(ll_view_one);
        linearLayouts.add(ll_view_two);
        linearLayouts.add(ll_view_three);
        linearLayouts.add(ll_view_four);
        linearLayouts.add(ll_view_five);
        sdv_image = (SimpleDraweeView) findViewById(R.id.sdv_image);
        sdv_image.setOnClickListener(this);
        img_del = (ImageView) findViewById(R.id.img_del);
        img_del.setOnClickListener(this);

        et_pic_link = (EditText) findViewById(R.id.et_pic_link);
        // Each row's watcher copies typed text into its own entry. The size guard (at least 1
        // entry for row 0, up to at least 5 for row 4) skips hidden rows, since reseatView clears
        // their text to "" and they have no entry to write to. The setText calls in reseatView
        // also fire these watchers, writing back the same link.
        et_pic_link.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(list.size() >= 1){
                    list.get(0).setLink(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        imv_delete_item = (ImageView) findViewById(R.id.imv_delete_item);
        imv_delete_item.setOnClickListener(this);

        sdv_image_two = (SimpleDraweeView) findViewById(R.id.sdv_image_two);
        sdv_image_two.setOnClickListener(this);
        img_del_two = (ImageView) findViewById(R.id.img_del_two);
        img_del_two.setOnClickListener(this);

        et_pic_link_two = (EditText) findViewById(R.id.et_pic_link_two);
        et_pic_link_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(list.size() >= 2){
                    list.get(1).setLink(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        imv_delete_item_two = (ImageView) findViewById(R.id.imv_delete_item_two);
        imv_delete_item_two.setOnClickListener(this);

        sdv_image_three = (SimpleDraweeView) findViewById(R.id.sdv_image_three);
        sdv_image_three.setOnClickListener(this);
        img_del_three = (ImageView) findViewById(R.id.img_del_three);
        img_del_three.setOnClickListener(this);

        et_pic_link_three = (EditText) findViewById(R.id.et_pic_link_three);
        et_pic_link_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(list.size() >= 3){
                    list.get(2).setLink(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        imv_delete_item_three = (ImageView) findViewById(R.id.imv_delete_item_three);
        imv_delete_item_three.setOnClickListener(this);

        sdv_image_four = (SimpleDraweeView) findViewById(R.id.sdv_image_four);
        sdv_image_four.setOnClickListener(this);
        img_del_four = (ImageView) findViewById(R.id.img_del_four);
        img_del_four.setOnClickListener(this);

        et_pic_link_four = (EditText) findViewById(R.id.et_pic_link_four);
        et_pic_link_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(list.size() >= 4){
                    list.get(3).setLink(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        imv_delete_item_four = (ImageView) findViewById(R.id.imv_delete_item_four);
        imv_delete_item_four.setOnClickListener(this);

        sdv_image_five = (SimpleDraweeView) findViewById(R.id.sdv_image_five);
        sdv_image_five.setOnClickListener(this);
        img_del_five = (ImageView) findViewById(R.id.img_del_five);
        img_del_five.setOnClickListener(this);

        et_pic_link_five = (EditText) findViewById(R.id.et_pic_link_five);
        et_pic_link_five.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(list.size() >= 5){
                    list.get(4).setLink(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        imv_delete_item_five = (ImageView) findViewById(R.id.imv_delete_item_five);
        imv_delete_item_five.setOnClickListener(this);

        // Added in row order one to five so that positions line up with list indices.
        sdv_image_list.add(sdv_image);
        sdv_image_list.add(sdv_image_two);
        sdv_image_list.add(sdv_image_three);
        sdv_image_list.add(sdv_image_four);
        sdv_image_list.add(sdv_image_five);

        img_del_list.add(img_del);
        img_del_list.add(img_del_two);
        img_del_list.add(img_del_three);
        img_del_list.add(img_del_four);
        img_del_list.add(img_del_five);

        et_pic_link_list.add(et_pic_link);
        et_pic_link_list.add(et_pic_link_two);
        et_pic_link_list.add(et_pic_link_three);
        et_pic_link_list.add(et_pic_link_four);
        et_pic_link_list.add(et_pic_link_five);

        findViewById(R.id.rl_add_pictask).setOnClickListener(view -> {
            // Adding is capped at five because only five row layouts exist; with 5 entries a tap
            // only shows the limit toast.
            if(list.size() < 5){
                list.add(new PushTaskPicBean("","",""));
                reseatView();
            }else{
                ToastUtils.getInstance().show("最多可添加5张图片");
            }
        });

        // Ensures at least one visible row on first display.
        if(list.size() == 0){
            list.add(new PushTaskPicBean("","",""));
        }
        reseatView();
    }


    /**
     * Redraws all five rows from list. A position past the end (for example i = 3 with 3 entries,
     * since 3 > 2) is hidden, and its image background, picture-delete icon and link text are
     * reset. Any other row is shown, loads its picture from getPicshow when that is non-empty
     * (also showing the delete icon), and gets its link text back. Must run after any change to
     * the list's size or order, because a removal shifts later entries up one row.
     */
    public void reseatView() {
        for (int i = 0; i< linearLayouts.size(); i++) {
            if(i > list.size()-1){
                linearLayouts.get(i).setVisibility(View.GONE);
                sdv_image_list.get(i).setBackgroundResource(R.drawable.ca_photo_one_icon);
                img_del_list.get(i).setVisibility(View.GONE);
                et_pic_link_list.get(i).setText("");
            }else{
                linearLayouts.get(i).setVisibility(View.VISIBLE);
                PushTaskPicBean question_modify_Bean = list.get(i);
                // A null entry leaves the row visible with whatever it showed before.
                if(question_modify_Bean != null){
                    if(!question_modify_Bean.getPicshow().equals("")){
                        sdv_image_list.get(i).setImageURI(question_modify_Bean.getPicshow());
                        img_del_list.get(i).setVisibility(View.VISIBLE);
                    }else{
                        sdv_image_list.get(i).setImageURI("");
                        img_del_list.get(i).setVisibility(View.GONE);
                    }
                    et_pic_link_list.get(i).setText(question_modify_Bean.getLink());
                }


            }
        }
    }



    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An image tap opens the picker and remembers which row the picture is for.
            case R.id.sdv_image:
                configOptions();
                type = 0;
                break;
            // Clears only the picture of that entry; the entry and its link stay.
            case R.id.img_del:
                list.get(0).setPicshow("");
                list.get(0).setPic("");
                reseatView();
                break;
            case R.id.imv_delete_item:
                // Removes the whole entry so later entries move up a row, which reseatView then
                // redraws.
                list.remove(list.get(0));
                reseatView();
                break;
            case R.id.sdv_image_two:
                configOptions();
                type = 1;
                break;
            case R.id.img_del_two:
                list.get(1).setPicshow("");
                list.get(1).setPic("");
                reseatView();
                break;
            case R.id.imv_delete_item_two:
                list.remove(list.get(1));
                reseatView();
                break;
            case R.id.sdv_image_three:
                configOptions();
                type = 2;
                break;
            case R.id.img_del_three:
                list.get(2).setPicshow("");
                list.get(2).setPic("");
                reseatView();
                break;
            case R.id.imv_delete_item_three:
                list.remove(list.get(2));
                reseatView();
                break;
            case R.id.sdv_image_four:
                configOptions();
                type = 3;
                break;
            case R.id.img_del_four:
                list.get(3).setPicshow("");
                list.get(3).setPic("");
                reseatView();
                break;
            case R.id.imv_delete_item_four:
                list.remove(list.get(3));
                reseatView();
                break;
            case R.id.sdv_image_five:
                configOptions();
                type = 4;
                break;
            case R.id.img_del_five:
                list.get(4).setPicshow("");
                list.get(4).setPic("");
                reseatView();
                break;
            case R.id.imv_delete_item_five:
                list.remove(list.get(4));
                reseatView();
                break;


        }

    }

    ImgSelectorDialog imgSelectorDialog;

    /**
     * Opens a camera or gallery dialog that allows one photo, with compression set to 100 * 1024 =
     * 102400 and 800 by 800. The chosen image comes back through takeSuccess.
     */
    private void configOptions() {

        new TakePhotoDialog(this, getTakePhoto())
                .configCompress(100 * 1024, 800, 800, false)  //设置图片的最大存储容量
                .setTotallimit(5)//设置最大限制图片数量
                //是否使用拍照功能 是否使用图片选择功能
                .configTakePhotoOption(true, true).setPhotoLimit(1).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results, together with type, to the selector dialog only when that
        // field is non-null.
        if (imgSelectorDialog != null) {
            imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data,type);
        }
    }



    /**
     * 选择相机成功后触发
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Uploads only when a compressed path exists. The loading dialog shown here is dismissed
        // in onUploadInfo on both success and failure.
        if (!TextUtil.isEmpty(result.getImage().getCompressPath())) {
            showDialogLoading();
            QiNiuManager.init().setOnUploadListener(this)
                    .startUpload(result.getImage().getCompressPath());
        }

    }


    @Override
    public void onUploadProgress(String key, int percent) {

    }

    /**
     * On success the key goes into pic, which saveSetting requires, and the URL goes into picshow
     * for display, both at index type, while the row's views are updated directly. On failure the
     * entry is left unchanged.
     */
    @Override
    public void onUploadInfo(String code, boolean success, String url, String errorMsg) {
        dismissDialogLoading();
        if (success) {
            sdv_image_list.get(type).setImageURI(url);
            list.get(type).setPic(code);
            list.get(type).setPicshow(url);
            img_del_list.get(type).setVisibility(View.VISIBLE);
        } else {
            ToastUtils.getInstance().show("图片上传失败");
        }
    }

    /**
     * 设置保存
     */
    public void saveSetting() {
        boolean is_compelete = false;
        for(PushTaskPicBean pushTaskPicBean : list){

            if(pushTaskPicBean.getPic().equals("")){
                is_compelete = true;
                ToastUtils.getInstance().show("请上传广告图");
                break;
            }else if(pushTaskPicBean.getLink().equals("")){
                is_compelete = true;
                ToastUtils.getInstance().show("请填写图片链接地址");
                break;
            }else if(!pushTaskPicBean.getLink().startsWith("https://") && ! pushTaskPicBean.getLink().startsWith("http://")){
                is_compelete = true;
                ToastUtils.getInstance().show("请以http或者https开头的链接地址");
                break;
            }


        }
        if(is_compelete){
            return;
        }

        Bundle bundle = new Bundle();
        // The caller gets the edited list back as JSON under the same "pushtask_list" key used for
        // input, with result code 0.
        bundle.putString("pushtask_list",GsonUtils.getInstance().toJson(list));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }

}
