/*
 * Product detail screen that reads a product id and status from the Intent and loads details with
 * request code 1. It fills the banner, name, prices, description and any rejection reason. For
 * statuses 1 to 3 a "..." title action opens a popup with edit and delete. Edit opens
 * ProductEditActivity and closes this screen. Delete asks for confirmation and sends a delete
 * request with code 3. A successful delete shows a message, closes the screen and posts event
 * 1021. initTitle runs before initView so that pro_id is set before the details request goes out.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.ProDetailsDao;
import com.calnora.mall.dialog.DeleteProductDialog;
import com.calnora.mall.dialog.TwoBtnDialog;
import com.calnora.mall.json.response.ProDetailsResponse;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.view.MoreTwoPopWindow;
import com.calnora.mall.view.StorePageBanner;

/**
 * 商品详情界面
 *
 */
public class ProdectDetailsActivity  extends BaseActivity implements OnResponseCallback{


    private ProDetailsDao detailsDao = new ProDetailsDao(this);
    /**
     * Status passed by the caller, 0 when absent; 1, 2 and 3 enable the "..." menu.
     */
    private int status;
    protected StorePageBanner productBanner;
    protected TextView tv_verity_status;
    protected TextView productNameTv;
    protected TextView productPriceTv;
    protected TextView originalPriceTv;
    protected TextView productDetailsTv;
    /**
     * Product id from the "id" extra, used by the details request, the delete request and the edit
     * screen.
     */
    private String pro_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_prodect_details);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("商品详情");
        if (getIntent()!=null){
            pro_id = getIntent().getStringExtra("id");
            status = getIntent().getIntExtra("status", 0);
            if (status==1||status==2||status==3){
                // The returned view is kept as the anchor the popup is shown against.
                TextView view=setRightTextDian("...");
                setOnRightDianClickListener((v -> {
                    // A new popup is built on each tap; its listener is attached after it is
                    // shown.
                    MoreTwoPopWindow moreTwoPopWindow=new MoreTwoPopWindow(this);
                    moreTwoPopWindow.showPopupWindow(view);
                    moreTwoPopWindow.setLinstener(new MoreTwoPopWindow.OnClickLinstener() {
                        @Override
                        public void onEidt() {
                            Bundle bundle=new Bundle();
                            bundle.putString("id",pro_id);
                            startActivity(ProductEditActivity.class,bundle);
                            // Closing after launching the editor means this screen is not left
                            // beneath it.
                            finish();
                        }

                        @Override
                        public void onDelete() {
                            /*提示框*/
                            final DeleteProductDialog deleteProductDialog=new DeleteProductDialog(mActivity);
                            deleteProductDialog.setOnClickListener(new TwoBtnDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {
                                    deleteProductDialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    deleteProductDialog.dismiss();
                                    //删除商品
                                    detailsDao.delProductRequest(""+pro_id,3);
                                }
                            });
                            deleteProductDialog.show();
                        }
                    });

                }));
            }
        }



    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        // Dismisses any loading dialog before handling either request code.
        dismissDialogLoading();
        switch (requestCode) {
            //请求商品详情
            case 1:
                ProDetailsResponse detailsResponse = new ProDetailsResponse();
                detailsResponse.parse(response);
                if (detailsResponse == null) {
                    return;
                }
                // The banner is refreshed only when at least one image is present.
                if (detailsResponse.images != null && detailsResponse.images.size() > 0) {
                    productBanner.refreshBanner(detailsResponse.images, false);
                }
                productNameTv.setText((TextUtil.isEmpty(detailsResponse.name) ? "" : detailsResponse.name));
                // A non-empty price gets a ￥ prefix, e.g. "120" shows as "￥120"; an empty value
                // leaves the field blank.
                originalPriceTv.setText((TextUtil.isEmpty(detailsResponse.cost_price) ? "" : "￥" + detailsResponse.cost_price));
                productPriceTv.setText((TextUtil.isEmpty(detailsResponse.price) ? "" : "￥" + detailsResponse.price));
                productDetailsTv.setText((TextUtil.isEmpty(detailsResponse.content) ? "" : detailsResponse.content));
                // verity_status "2" reveals the rejection reason line; otherwise that line keeps
                // its layout visibility.
                if (detailsResponse.verity_status.equals("2")){//审核失败  显示拒绝理由
                    tv_verity_status.setVisibility(View.VISIBLE);
                    tv_verity_status.setText("拒绝理由："+detailsResponse.reason);
                }
                break;
            //删除商品
            case 3:
                ToastUtils.getInstance().show("删除成功");
                // finish() only schedules closing, so the event on the next line is still sent.
                finish();
                //应用内事件分发,发送EventId为1021的消息
                QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1021);

                break;
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(errorMsg);
    }

    /**
     * Binds the views, strikes through the original price, then shows the loading dialog that the
     * first reply dismisses before requesting details.
     */
    private void initView() {
        productBanner = (StorePageBanner) findViewById(R.id.product_banner);
        tv_verity_status=(TextView)findViewById(R.id.tv_verity_status); //拒绝理由
        productNameTv = (TextView) findViewById(R.id.product_name_tv);
        productPriceTv = (TextView) findViewById(R.id.product_price_tv);
        originalPriceTv = (TextView) findViewById(R.id.original_price_tv);
        productDetailsTv = (TextView) findViewById(R.id.product_details_tv);
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        showDialogLoading();
        // Request code 1 routes the reply to the details branch of onRequestSuccess.
        detailsDao.request(""+pro_id, 1);

    }

}
