/*
 * Lists products, 20 per page, in a pull-to-refresh list. onRefresh and onLoadMore set
 * DYNAMIC_PAGE and call getProductList, which picks its data source from the fragment arguments.
 * When isUser is true it asks BaseEnginDao for the products of the given id; otherwise it asks
 * ProductDao. Both sources reply to the same callbacks, where the first page replaces the adapter
 * contents and later pages append. Tapping an item opens its detail screen with the product id and
 * status.
 */
package com.calnora.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.event.PullLoadMoreListener;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.recyclerview.PullLoadMoreRecyclerView;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.ProductDao;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.json.response.ProductResponse;
import com.calnora.mall.ui.activity.bussinessactivity.ProdectDeActivity;
import com.calnora.mall.ui.adapter.ShopInfoAdapter;

import java.util.List;

/**
 * 商铺详情内容
 */
public class ShopInforFragment extends BaseFragment implements PullLoadMoreListener, OnResponseCallback {


    /**
     * 1-based page number shared by refresh, load-more and the failure rollback.
     */
    private  int DYNAMIC_PAGE = 1;
    private  int  STATUS = 1;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private ShopInfoAdapter shopInfoAdapter;
    private   BaseEnginDao  baseEnginDao;
    private ProductDao  productDao;
    protected ViewStub viewStub;

    public ShopInforFragment() {
        baseEnginDao = new BaseEnginDao(this);
        productDao =  new ProductDao(this);
    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_shopinfor, null);
    }



    @Override
    public void startLoadView() {
        showTitle(false);
        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView)rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.onDoInRefresh();
        viewStub = (ViewStub)rootView.findViewById(R.id.viewStub);
        pullLoadMoreRecyclerView.setLinearLayout();
        shopInfoAdapter = new ShopInfoAdapter(mContext);
        pullLoadMoreRecyclerView.setAdapter(shopInfoAdapter);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        shopInfoAdapter.setOnItemClickListener((position, view) -> {
            // The listener's second argument is the bound item, cast here to ProductEntity.
            ProductEntity  productEntity =  (ProductEntity)view;
            if (productEntity==null){
                return;
            }
            Intent intent = new Intent(mContext, ProdectDeActivity.class);
            intent.putExtra("id",productEntity.id);
            intent.putExtra("status",productEntity.status);
            startActivity(intent);
        });
    }

    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onRequestSuccess(String API_TYPE, int requestCode) {
            // The request code is not checked, so replies from either DAO are handled alike.
            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();

                ProductResponse productResponse = new ProductResponse();
                productResponse.parse(API_TYPE);
                if (productResponse==null){
                    return;
                }
                List<ProductEntity> productArry = productResponse.productArry;
                // An empty page leaves the adapter untouched and shows the empty view only when
                // blnDataBind() returns true.
                if (productArry!=null && productArry.size()<=0){
                    if(shopInfoAdapter.blnDataBind()){
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                }else{
                    // Page 1 replaces the adapter contents; later pages go through addReDatas with
                    // 20, the page size used in getProductList.
                    if (DYNAMIC_PAGE==1){
                        shopInfoAdapter.addReDatas(productArry);
                    }else{
                        shopInfoAdapter.addReDatas(productArry, 20);
                    }

                    if(shopInfoAdapter.blnDataBind()){
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                }

    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // A failed load-more steps the page back so the next attempt repeats it. For example, if
        // page 4 fails, the counter drops to 3 and the next onLoadMore asks for 4 again. The
        // failure message is also shown in the empty view.
        if (DYNAMIC_PAGE > 1) {
            DYNAMIC_PAGE--;
        }
        ToastUtils.getInstance().show(message);
        showError(viewStub, message, R.drawable.icon_no_date);
    }

    @Override
    public void onRefresh() {
        DYNAMIC_PAGE = 1;
        getProductList();
    }

    @Override
    public void onLoadMore() {
        DYNAMIC_PAGE ++;
        getProductList();
    }


    public  void  getProductList(){
        // Arguments must be set before a load starts; isUser counts as false when it is absent.
        Bundle arguments = getArguments();
        if(arguments.getBoolean("isUser",false)){
            String id = arguments.getString("id");
            // Requests the products for the id from the arguments, with 769 as the last argument;
            // the other path passes 1, DYNAMIC_PAGE, 20 and 1 to ProductDao.
            baseEnginDao.productList(id,DYNAMIC_PAGE,20,769);
        }else{
            productDao.requestDao(1,DYNAMIC_PAGE,20,1);
        }
    }


}
