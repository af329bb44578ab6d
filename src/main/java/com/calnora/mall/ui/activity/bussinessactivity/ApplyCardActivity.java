/*
 * Identity and qualification upload step of a shop application. The ApplyShopEntity from the
 * launching intent sets shop_type, which chooses both the visible slot group and the required
 * images. Tapping a slot stores its index in type and opens a photo picker. takeSuccess uploads
 * the compressed file with QiNiuManager, and onUploadInfo stores the returned key in the field for
 * the current type. Submitting validates the keys, copies them into the entity and sends it
 * through ShopApplyDao; the response routes to a status or deposit screen. When reopened for an
 * existing application, earlier keys and images are preloaded and the entity id is reused.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.ShopApplyDao;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.ApplyShopEntity;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.GetInfoRes;
import com.calnora.mall.json.response.ShopApplyResponse;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.activity.EnsureMoneyActivity;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyCardActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnResponseCallback, OnQiNiuUploadListener {
    protected AppCompatButton applyComplete;
    protected SimpleDraweeView identityASimple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_apply_card);
        // Order matters: initTitle sets shop_type, which initView reads to pick the visible
        // section. initView finds the image views that initIntentData then fills.
        initTitle();
        initView();
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initIntentData();
    }

    private void initTitle() {
        setTitle("身份认证");
        if (getIntent() != null) {
            shopEntity = (ApplyShopEntity) getIntent().getSerializableExtra("shop_entity");
            // shop_type is copied straight from the entity; a value of 1 selects ll_person_view
            // and the ID card checks, and anything else selects the business section.
            shop_type = shopEntity.type;
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // isapplys marks editing an existing application whose details arrive as a
            // GetInfoRes.DataBean JSON string in "data".
            boolean isapply = intent.getBooleanExtra("isapplys", false);
            if (isapply) {
                String data = intent.getStringExtra("data");
                if (!TextUtil.isEmpty(data)) {
                    GetInfoRes.DataBean dataBean = gson.fromJson(data, GetInfoRes.DataBean.class);
                    if (dataBean != null) {
                        // Each slot keeps two values: the stored key, which is later copied into
                        // the entity, and the _show URL, which is only displayed.
                        card_fromt = dataBean.getCard_image_front();
                        identityASimple.setImageURI(Uri.parse(dataBean.getCard_image_front_show()));
                        card_opposite = dataBean.getCard_image_opposite();
                        identityBSimple.setImageURI(Uri.parse(dataBean.getCard_image_opposite_show()));

                        card_business = dataBean.getCard_image();
                        identityShopping.setImageURI(Uri.parse(dataBean.getCard_image_show()));

                        card_yingye = dataBean.getBusiness_licence();
                        imv_yingye_renzheng.setImageURI(Uri.parse(dataBean.getBusiness_licence_show()));

                        card_zizhi = dataBean.getBusiness_image();
                        imv_zizhi_upload.setImageURI(Uri.parse(dataBean.getBusiness_image_show()));
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.identity_a_simple) {
            // type records which slot was tapped and is read later, when the upload finishes, to
            // route the result.
            type = 0;
            showImaSelectorDialog(type);
        } else if (v.getId() == R.id.identity_b_simple) {
            type = 1;
            showImaSelectorDialog(type);
        } else if (v.getId() == R.id.identity_shopping) {
            type = 2;
            showImaSelectorDialog(type);


        } else if (v.getId() == R.id.imv_yingye_renzheng) {
            type = 3;
            showImaSelectorDialog(type);

        } else if (v.getId() == R.id.imv_zizhi_upload) {
            type = 4;
            showImaSelectorDialog(type);

        } else if (v.getId() == R.id.apply_complete) {
            //提交审核
            if (shopEntity == null) {
                return;
            }
            // For type 1 it checks the front, the back and the handheld photo in order. It stops
            // at the first one missing with a toast, and copies each key into the entity only
            // after its check passes.
            if (shop_type == 1) {
                if (TextUtil.isEmpty(card_fromt)) {
                    ToastUtils.getInstance().show("请上传身份证");
                    return;
                }
                shopEntity.card_image_front = card_fromt;
                if (TextUtil.isEmpty(card_opposite)) {
                    ToastUtils.getInstance().show("请上传身份证");
                    return;
                }
                shopEntity.card_image_opposite = card_opposite;
                if (TextUtil.isEmpty(card_business)) {
                    ToastUtils.getInstance().show("请上传手持身份证件照");
                    return;
                }
                shopEntity.card_image = card_business;
            } else {
                // Any other shop type needs the business licence and the qualification image
                // instead of the ID photos.
                if (TextUtil.isEmpty(card_yingye)) {
                    ToastUtils.getInstance().show("请上传营业执照");
                    return;
                }
                shopEntity.business_licence = card_yingye;
                if (TextUtil.isEmpty(card_zizhi)) {
                    ToastUtils.getInstance().show("请上传资质证明");
                    return;
                }
                shopEntity.business_image = card_zizhi;
            }
            Intent intent = getIntent();
            if (intent != null) {
                boolean isapply = intent.getBooleanExtra("isapplys", false);
                if (isapply) {
                    String data = intent.getStringExtra("data");
                    if (!TextUtil.isEmpty(data)) {
                        GetInfoRes.DataBean dataBean = gson.fromJson(data, GetInfoRes.DataBean.class);
                        if (dataBean != null) {
                            // For a resubmission the existing application's id is copied into the
                            // entity so the request carries it.
                            shopEntity.id = dataBean.getId();
                        }
                    }
                }
            }
            // The loading dialog is dismissed in both onRequestSuccess and onRequestFailed.
            showDialogLoading();
            // Event code 1 is the only case handled in onRequestSuccess.
            shopApplyDao.request(shopEntity, 1);
        }
    }

    private void initView() {
        identityASimple = (SimpleDraweeView) findViewById(R.id.identity_a_simple);
        identityASimple.setOnClickListener(this);
        imv_yingye_renzheng = (SimpleDraweeView) findViewById(R.id.imv_yingye_renzheng);
        imv_yingye_renzheng.setOnClickListener(this);
        imv_zizhi_upload = (SimpleDraweeView) findViewById(R.id.imv_zizhi_upload);
        imv_zizhi_upload.setOnClickListener(this);
        identityBSimple = (SimpleDraweeView) findViewById(R.id.identity_b_simple);
        identityBSimple.setOnClickListener(this);
        identityShopping = (SimpleDraweeView) findViewById(R.id.identity_shopping);
        identityShopping.setOnClickListener(this);
        applyComplete = (AppCompatButton) findViewById(R.id.apply_complete);
        applyComplete.setOnClickListener(this);
        if (shop_type == 1) {
            findViewById(R.id.ll_person_view).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_entity_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_person_view).setVisibility(View.GONE);
            findViewById(R.id.ll_entity_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * These hold the upload keys, not the display URLs, and stay null until an upload succeeds or
     * the preload sets them.
     */
    private String card_fromt, card_opposite, card_business, card_yingye, card_zizhi;
    protected SimpleDraweeView identityBSimple;
    protected SimpleDraweeView identityShopping;
    protected SimpleDraweeView imv_yingye_renzheng;
    protected SimpleDraweeView imv_zizhi_upload;
    /**
     * The selected slot, 0 to 4. It is read when an upload completes, so tapping another slot
     * before an earlier upload finishes routes that result to the newer slot.
     */
    private int type = 0;

    public void showImaSelectorDialog(int type) {
        TakePhotoDialog imgSelectorDialog = new TakePhotoDialog(this, getTakePhoto());
        // Limits the picker to one photo per pick, with compression configured before the dialog
        // is shown.
        imgSelectorDialog.configCompress(100 * 1024, 800, 800, false).setTotallimit(5)
                .configTakePhotoOption(true, true)
                .setPhotoLimit(1)
                .show();
    }

    ImgSelectorDialog imgSelectorDialog;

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
        // Only a non-empty compressed path is uploaded; otherwise nothing happens and the slot
        // keeps its previous value.
        if (!TextUtil.isEmpty(result.getImage().getCompressPath())) {
            //上传到七牛
            QiNiuManager.init().setOnUploadListener(this).startUpload(result.getImage().getCompressPath());
        }
    }

    @Override
    public void onUploadProgress(String key, int percent) {

    }

    @Override
    public void onUploadInfo(String key, boolean isUploadSuccess, String url, String extraJson) {
        // A failed upload is ignored, leaving the slot's image and key unchanged.
        if (isUploadSuccess) {
            if (type == 0) {
                identityASimple.setImageURI(Uri.parse(url));
                this.card_fromt = key;
            } else if (type == 1) {
                identityBSimple.setImageURI(Uri.parse(url));
                this.card_opposite = key;
            } else if (type == 2) {
                identityShopping.setImageURI(Uri.parse(url));
                this.card_business = key;
            } else if (type == 3) {
                imv_yingye_renzheng.setImageURI(Uri.parse(url));
                this.card_yingye = key;
            } else if (type == 4) {
                imv_zizhi_upload.setImageURI(Uri.parse(url));
                this.card_zizhi = key;
            }

        }
    }

    /**
     * Read from the "shop_entity" extra in initTitle and filled with keys only when submit passes
     * validation.
     */
    private ApplyShopEntity shopEntity;
    private ShopApplyDao shopApplyDao = new ShopApplyDao(this);
    private int shop_type;

    @Override
    public void onRequestSuccess(String reponse, int eventcode) {
        dismissDialogLoading();
        switch (eventcode) {
            case 1:
                //申请成功
                ShopApplyResponse applyResonse = new ShopApplyResponse();
                applyResonse.parse(reponse);

                Bundle bundle = new Bundle();
                // The next screen receives the shop type, the shop_id returned by the server and
                // the bond string.
                bundle.putInt("type", shop_type);
                bundle.putInt("shop_id", applyResonse.shop_id);
                bundle.putString("bond", applyResonse.bond);
                // A bond_status of 1 opens the status screen and posts event type 3. This
                // activity's own Event handler then receives that event and finishes it. Any other
                // bond_status opens EnsureMoneyActivity and keeps this screen open.
                if (applyResonse.bond_status == 1) {
                    startActivity(ApplyEntityStatusActivity.class, bundle);
                    //刷新申请我的认证
                    EventBus.getDefault().post(new MessageEvent("", 3));
                } else {
                    startActivity(EnsureMoneyActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String mesg, int eventcode) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(mesg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case 3:
                //申请代理成功，关闭界面
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further event delivery to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
