/*
 * Renders home answer-task rows with shop name, logo, reward, coupon name and remaining stock, and
 * routes taps to either the shop details or the answer screen. Click listeners are attached once
 * per holder in onCreate, not on each bind. They look up the task at tap time through
 * getRealPosition and getListData, so a recycled holder acts on the row it currently shows. onBind
 * only sets text, images and visibility.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.response.HomeTaskReponse;
import com.calnora.mall.ui.activity.AnswerActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

/**
 * 首页答题赚adapter
 */
public class HomeTaskAdapter extends BaseRecyclerAdapter<HomeTaskReponse.TaskList.Task> {
    private Context context;

    public HomeTaskAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        HistoryHolder holder = new HistoryHolder(context,
                LayoutInflater.from(context).inflate(R.layout.fragment_home_item, parent, false));
        // Listeners are bound once per holder and must not capture a task; that is why each one
        // resolves its row when tapped.
        bindClickLister(holder);
        return holder;
    }

    /**
     * holder view 点击监听
     */
    private void bindClickLister(HistoryHolder holder) {
        holder.findViewById(R.id.item_shop_info_ly).setOnClickListener(v -> {//商家详情
            // Resolving the position at tap time keeps the task in step with whatever row the
            // holder now displays.
            int realPosition = getRealPosition(holder);
            HomeTaskReponse.TaskList.Task task = getListData().get(realPosition);
            Intent intent = new Intent(context, ShopDetailsActivity.class);
            // Both "id" and "shopId" carry the shop id for the details screen.
            intent.putExtra("id", task.shop_id);
            intent.putExtra("shopId", task.shop_id);
            context.startActivity(intent);
        });
        holder.findViewById(R.id.home_item_rl).setOnClickListener(v -> {//领取任务
            int realPosition = getRealPosition(holder);
            HomeTaskReponse.TaskList.Task task = getListData().get(realPosition);
            Intent intent = new Intent(context, AnswerActivity.class);
            // The answer screen gets the task id under "id" and the shop id under "shopId", the
            // same keys HomeAnswerBitAdapter sends.
            intent.putExtra("id", task.id);
            intent.putExtra("shopId", task.shop_id);
            context.startActivity(intent);
        });

    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int viewType, HomeTaskReponse.TaskList.Task task) {

        if (holder instanceof HistoryHolder) {


            HistoryHolder history = (HistoryHolder) holder;
            if (task == null) {
                return;
            }
            if (task == null) {
                return;
            }
            history.setVisible(R.id.item_shop_info_ly, true);
            history.setVisible(R.id.item_answer_tv, true);
            // Empty fields are written as "" so a recycled row never keeps the previous task's
            // text; the reward and stock prefixes are added only when a value exists.
            history.setText(R.id.item_shop_name, TextUtil.isEmpty(task.name) ? "" : task.name);
            history.setImageUrl(R.id.item_simple, TextUtil.isEmpty(task.logo) ? "" : task.logo);
            history.setText(R.id.item_praise_tv, TextUtil.isEmpty(task.reward_price) ? "" : "奖" + task.reward_price);
            history.setText(R.id.item_full_tv, TextUtil.isEmpty(task.coupon_name) ? "" : task.coupon_name);

            history.setText(R.id.item_remain_tv, TextUtil.isEmpty(task.stock) ? "" : "剩余" + task.stock + "份");

            // The coupon label is hidden whenever coupon_name is empty.
            history.setVisible(R.id.item_full_tv, !TextUtil.isEmpty(task.coupon_name));
            // history_rl is always hidden in this list.
            history.setVisible(R.id.history_rl, false);
            // A positive is_get shows iv_answergeting and hides item_answer_tv, and zero or below
            // does the reverse; both branches set both views so recycled rows do not keep the
            // other state.
            if (task.is_get > 0) {
                history.setVisible(R.id.iv_answergeting, true);
                history.setVisible(R.id.item_answer_tv, false);
            } else {
                history.setVisible(R.id.iv_answergeting, false);
                history.setVisible(R.id.item_answer_tv, true);
            }

        }
    }

    class HistoryHolder extends BaseViewHolder {

        public HistoryHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
