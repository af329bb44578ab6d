/*
 * Lists withdrawal methods as single-choice rows in a RecyclerView, built on the framelib
 * BaseRecyclerAdapter. Each row shows the method's tip text, a type icon and a checkbox that
 * mirrors the item's choose flag. Tapping a checkbox clears every flag, sets the flag of the
 * tapped row and hands the list back through setNewDatas. getWithDrawId then reads the id of the
 * chosen item.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.calnora.mall.json.response.WithdrawInfoBean;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.util.List;

public class WithDrawalAdapter extends BaseRecyclerAdapter<WithdrawInfoBean.DataBean.WithDraBean> {
    private Context context;

    public WithDrawalAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false);
        return new WithDrawalHolder(context, v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder h, int position, WithdrawInfoBean.DataBean.WithDraBean entity) {
        if (h instanceof WithDrawalHolder) {
            WithDrawalHolder holder = (WithDrawalHolder) h;
            holder.setText(R.id.tv_name, entity.getTip());

            CheckBox checkBox = holder.findViewById(R.id.cb_ali);
            checkBox.setChecked(false);
            // The checkbox state comes only from the item's flag, so a recycled row never keeps a
            // tick from its previous item.
            if (entity.isChoose()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The listener is replaced on every bind and reads holder.getLayoutPosition() at tap
            // time. For example, with three items, tapping the second row leaves only index 1
            // chosen.
            checkBox.setOnClickListener((v)->{
                List<WithdrawInfoBean.DataBean.WithDraBean> listData = getListData();
                for (int i = 0; i < listData.size(); i++) {
                    WithdrawInfoBean.DataBean.WithDraBean withDraBean = listData.get(i);
                    withDraBean.setChoose(false);
                }
                listData.get(holder.getLayoutPosition()).setChoose(true);
                setNewDatas(listData);
            });
            ImageView imv_payIcon = holder.findViewById(R.id.imv_payIcon);
            // Type codes 1 to 3 each pick a gray icon; any other code leaves the background
            // unchanged, and a null type throws on equals.
            if(entity.getType().equals("1")){//微信
                imv_payIcon.setBackgroundResource(R.drawable.icon_wx_gray);
            }else if(entity.getType().equals("2")){//支付宝
                imv_payIcon.setBackgroundResource(R.drawable.icon_ali_gray);
            }else if(entity.getType().equals("3")){//银行卡
                imv_payIcon.setBackgroundResource(R.drawable.icon_card_gray);
            }

        }
    }

    /**
     * Returns the id of the first item whose choose flag is set, or an empty string when the list
     * is empty or nothing is chosen.
     */
    public String getWithDrawId(){
        List<WithdrawInfoBean.DataBean.WithDraBean> listData = getListData();
        if(listData.size() >0){
            String id = "";
            for (int i = 0;i<listData.size();i++){
                if(listData.get(i).isChoose()){
                    id = listData.get(i).getId();
                    break;
                }
            }
            return  id;
        }
        return "";
    }

    /**
     * A plain BaseViewHolder subtype that serves as the type onBind checks for.
     */
    class WithDrawalHolder extends BaseViewHolder {


        public WithDrawalHolder(Context context, View view) {
            super(context, view);
        }
    }
}
