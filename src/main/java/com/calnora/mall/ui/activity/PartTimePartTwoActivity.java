/*
 * Second step of the partner application. It collects two images, front and back of an ID card
 * according to the toasts, uploads each one to Qiniu, and submits their keys with the name, phone
 * and code from the intent extras. The shared field type records which image view started the
 * photo pick, so the upload callback knows which view to update. The uploaded key is stored as
 * that view's tag, and submit reads only the tags. With a "pardata" extra, tags and images start
 * from the earlier application. A successful submit (request 1) opens the result screen in its
 * waiting state and posts a PartTimeEvent.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.event.PartTimeEvent;
import com.calnora.mall.json.response.PartnerGetStatusResponse;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class PartTimePartTwoActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnResponseCallback, OnQiNiuUploadListener {

    private SimpleDraweeView imv_yingye_renzheng, imv_zizhi_upload;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    ImgSelectorDialog imgSelectorDialog;
    /**
     * 0 targets the front view and 1 the back view; set on click, read in onUploadInfo and
     * onActivityResult.
     */
    private int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_parttime_partnertwo);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("上传资料");
    }

    private void initView() {
        imv_yingye_renzheng = this.findViewById(R.id.imv_yingye_renzheng);
        imv_yingye_renzheng.setOnClickListener(this);

        imv_zizhi_upload = this.findViewById(R.id.imv_zizhi_upload);
        imv_zizhi_upload.setOnClickListener(this);

        findViewById(R.id.apply_next).setOnClickListener(this);
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // An empty default means a missing extra skips parsing, leaving both views
                // untagged.
                String agentInfoBean = bundle.getString("pardata", "");
                if (!agentInfoBean.equals("")) {
                    PartnerGetStatusResponse.DataBean.AgentInfoBean dataBean = GsonUtils.getInstance().toObject(agentInfoBean, PartnerGetStatusResponse.DataBean.AgentInfoBean.class);
                    if (dataBean != null) {
                        // Tags hold the stored keys, which are what submit sends, while the images
                        // show the *_show URLs.
                        imv_yingye_renzheng.setTag(dataBean.getCard_image_front());
                        imv_zizhi_upload.setTag(dataBean.getCard_image_opposite());
                        imv_yingye_renzheng.setImageURI(dataBean.getCard_image_front_show());
                        imv_zizhi_upload.setImageURI(dataBean.getCard_image_opposite_show());
                    }

                }
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_yingye_renzheng:
                new TakePhotoDialog(this, getTakePhoto())
                        .configCompress(100 * 1024, 800, 800, false)
                        .setTotallimit(5).configTakePhotoOption(true, true).setPhotoLimit(1)
                        .show();
                // Set when the picker opens, so the later takeSuccess and onUploadInfo callbacks
                // update this view.
                type = 0;
                break;
            case R.id.imv_zizhi_upload:
                new TakePhotoDialog(this, getTakePhoto())
                        .configCompress(100 * 1024, 800, 800, false)
                        .setTotallimit(5).configTakePhotoOption(true, true).setPhotoLimit(1)
                        .show();
                // Same picker settings as the front view, but type 1 routes the upload result to
                // the back view.
                type = 1;
                break;
            case R.id.apply_next:

                // Only a tag counts as uploaded; a tag comes either from prefill data or from a
                // successful upload.
                Object frontObj = imv_yingye_renzheng.getTag();
                if (frontObj == null) {
                    ToastUtils.getInstance().show("请上传身份证面");
                    return;
                }
                Object backObj = imv_zizhi_upload.getTag();

                if (backObj == null) {
                    ToastUtils.getInstance().show("请上传身份证反面");
                    return;
                }
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String name = bundle.getString("name");
                        String phone = bundle.getString("phone");
                        String code = bundle.getString("code");
                        // The tag keys are sent as strings; request id 1 matches the case in
                        // onRequestSuccess.
                        baseEnginDao.publicParnterApply(phone, name, code, frontObj.toString(), backObj.toString(), 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imgSelectorDialog != null) {
            imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data, type);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only a non-empty compressed path is uploaded; otherwise nothing is sent and no loading
        // dialog appears.
        if (!TextUtil.isEmpty(result.getImage().getCompressPath())) {
            // Shown here and dismissed in onUploadInfo whether the upload succeeds or fails.
            showDialogLoading();
            QiNiuManager.init().setOnUploadListener(this).startUpload(result.getImage().getCompressPath());
        }
    }


    @Override
    public void onUploadProgress(String key, int percent) {

    }

    @Override
    public void onUploadInfo(String key, boolean isSuccess, String url, String error) {
        dismissDialogLoading();
        // On failure neither view changes, so an earlier upload or prefilled key still counts at
        // submit.
        if (isSuccess) {
            if (type == 0) {
                imv_yingye_renzheng.setImageURI(Uri.parse(url));
                // The tag stores the upload key, not the display URL, because the key is what
                // apply_next submits.
                imv_yingye_renzheng.setTag(key);
            } else if (type == 1) {
                imv_zizhi_upload.setImageURI(Uri.parse(url));
                imv_zizhi_upload.setTag(key);
            }
        }
    }

    @Override
    public void onRequestSuccess(String jsonObject, int requestId) {
        switch (requestId) {
            case 1:
                //跳转审核中页面
                Bundle bundle = new Bundle();
                // Type 0 makes PartTimePartResultActivity show its waiting panel instead of the
                // failure panel.
                bundle.putInt("type", 0);
                startActivity(PartTimePartResultActivity.class, bundle);

                // Posts PartTimeEvent with code 1 to any EventBus subscribers once the application
                // has been accepted.
                EventBus.getDefault().post(new PartTimeEvent("", 1));

                // Closes the upload step so going back from the result screen does not return to
                // it.
                this.finish();
                break;
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int requestId) {
        // Upload and submit errors only toast; the chosen images and tags stay, so the user can
        // submit again.
        ToastUtils.getInstance().show(errMsg);
    }
}
