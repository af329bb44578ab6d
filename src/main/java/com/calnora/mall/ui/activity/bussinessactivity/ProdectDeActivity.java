/*
 * Product detail screen that takes a product id and status from the Intent and loads the details
 * with request code 1. It fills the banner, name, prices, description and any rejection reason.
 * For statuses 2 and 3 the title bar gets an edit action that opens ProductEditActivity with the
 * same id. initTitle runs before initView because the request sent at the end of initView needs
 * the pro_id read in initTitle.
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
import com.calnora.mall.json.response.ProDetailsResponse;
import com.calnora.mall.view.StorePageBanner;

/**
 * 商品详情界面
 *
 */
public class ProdectDeActivity extends BaseActivity implements OnResponseCallback {


    private ProDetailsDao detailsDao = new ProDetailsDao(this);
    /**
     * Status passed by the caller, 0 when absent; only 2 and 3 enable editing.
     */
    private int status;
    protected StorePageBanner productBanner;
    protected TextView tv_verity_status;
    protected TextView productNameTv;
    protected TextView productPriceTv;
    protected TextView originalPriceTv;
    protected TextView productDetailsTv;
    /**
     * Product id from the "id" extra; it is sent with the details request and forwarded to the
     * edit screen.
     */
    private String pro_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pro_details);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("商品详情");
        if (getIntent()!=null){
            pro_id = getIntent().getStringExtra("id");
            status = getIntent().getIntExtra("status", 0);
            if (status==2||status==3){
                setRightText("编辑");
                // The edit screen opens on top of this one. This screen stays open, and it loads
                // details only once, from onCreate.
                setOnRightTextClickListener((v -> {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",pro_id);
                    startActivity(ProductEditActivity.class,bundle);

                }));
            }
        }

    }
    @Override
    public void onRequestSuccess(String response, int requestCode) {
        // Dismisses the loading dialog shown in initView before handling the reply.
        dismissDialogLoading();
        switch (requestCode) {
            case 1:
                ProDetailsResponse detailsResponse = new ProDetailsResponse();
                detailsResponse.parse(response);
                if (detailsResponse == null) {
                    return;
                }
                // The banner is refreshed only when there is at least one image; an empty or
                // missing list keeps it as laid out.
                if (detailsResponse.images != null && detailsResponse.images.size() > 0) {
                    productBanner.refreshBanner(detailsResponse.images, false);
                }
                productNameTv.setText((TextUtil.isEmpty(detailsResponse.name) ? "" : detailsResponse.name));
                // Prices get a ￥ prefix only when non-empty, e.g. cost_price "99" shows as a
                // struck-through "￥99", while an empty value leaves the field blank.
                originalPriceTv.setText((TextUtil.isEmpty(detailsResponse.cost_price) ? "" : "￥" + detailsResponse.cost_price));
                productPriceTv.setText((TextUtil.isEmpty(detailsResponse.price) ? "" : "￥" + detailsResponse.price));
                productDetailsTv.setText((TextUtil.isEmpty(detailsResponse.content) ? "" : detailsResponse.content));
                // verity_status "2" reveals the rejection reason line; any other value leaves that
                // line's visibility as the layout sets it.
                if (detailsResponse.verity_status.equals("2")){//审核失败  显示拒绝理由
                    tv_verity_status.setVisibility(View.VISIBLE);
                    tv_verity_status.setText("拒绝理由："+detailsResponse.reason);
                }

                break;
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(errorMsg);
    }

    private void initView() {
        productBanner = (StorePageBanner) findViewById(R.id.product_banner);
        tv_verity_status=(TextView)findViewById(R.id.tv_verity_status); //拒绝理由
        productNameTv = (TextView) findViewById(R.id.product_name_tv);
        productPriceTv = (TextView) findViewById(R.id.product_price_tv);
        originalPriceTv = (TextView) findViewById(R.id.original_price_tv);
        productDetailsTv = (TextView) findViewById(R.id.product_details_tv);
        // The strike-through flag set here applies to whatever text is later written to the
        // original price view.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        showDialogLoading();
        // Request code 1 routes the reply to the matching case in onRequestSuccess.
        detailsDao.reqDeuest(""+pro_id, 1);

    }

}
