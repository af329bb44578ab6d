/*
 * Shows stored messages with a relative time, title, content and unread marker, and handles tap to
 * mark read and long press to delete. Rows come from mDatas in the RecyclerBaseAdapter base. Each
 * change is written through MessageManager, mirrored in mDatas, and then redrawn. After every tap,
 * a task posted to the main handler checks the unread count; when none remain, it sends event 1010
 * through the app's event dispatcher.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.HandlerUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.dialog.TwoBtnDialog;
import com.calnora.mall.entity.MessageInfo;
import com.calnora.mall.manager.MessageManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class MessageListAdapter extends RecyclerBaseAdapter<MessageInfo> {


    public MessageListAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, final int position) {

        // Guards the index lookup below against an empty or missing list.
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        final MessageInfo info = mDatas.get(position);
        if (info == null) {
            return;
        }
        // createtime is in seconds, matching the seconds-based clock in initTime.
        baseViewHolder.setText(R.id.item_msg_time, initTime(info.createtime));
        // Empty content leaves whatever text the view already holds.
        if (!TextUtil.isEmpty(info.content)) {
            // Only &quot; is turned back into a quote. Other entities are shown as received.
            if (info.content.contains("&quot;")) {
                baseViewHolder.setText(R.id.item_msg_content, info.content.replace("&quot;", "\""));
            } else {
                baseViewHolder.setText(R.id.item_msg_content, info.content);
            }
        }
        if (!TextUtil.isEmpty(info.title)) {
            baseViewHolder.setText(R.id.item_msg_title, info.title);
        }
        // Unread messages show both the tip and the circle. Read messages hide both.
        if (info.isRead == 1) {
            baseViewHolder.setVisible(R.id.item_msg_tip, false)
                    .setVisible(R.id.cicle, false);
        } else {
            baseViewHolder.setVisible(R.id.item_msg_tip, true)
                    .setVisible(R.id.cicle, true);
        }
        //点击标记为已读
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = info.type;
                String itemId = info.itemId;
                ZLog.d("MessageListAdapter", "type=" + info.type);
                // Only unread messages are written back: through both MessageManager update
                // overloads, then the local list, then a redraw of that single row.
                if (info.isRead != 1) {
                    info.isRead = 1;
                    MessageManager.getInstanse().updateMessage(info);
                    MessageManager.getInstanse().updateMessage(position, info);
                    mDatas.set(position, info);
                    notifyItemChanged(position);
                }
                // Runs on every tap, whether or not the message was already read.
                pushMessage();
            }
        });

        // 长按删除
        baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final TwoBtnDialog twoBtnDialog = new TwoBtnDialog(mContext);
                twoBtnDialog.noTitle();
                twoBtnDialog.setLeftBtnMsg("取消");
                twoBtnDialog.setRightBtnMsg("确定");
                twoBtnDialog.setContentMsg("确定要删除该条信息？");
                twoBtnDialog.setOnClickListener(new TwoBtnDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        twoBtnDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        twoBtnDialog.dismiss();
                        // The record is deleted from MessageManager by id and from the local list
                        // by the position captured at bind time.
                        MessageManager.getInstanse().deleteMessage(info.id);
                        mDatas.remove(position);
                        // A full refresh rebinds every row, so each listener captures its new
                        // position after the removal.
                        notifyDataSetChanged();

                    }
                });
                twoBtnDialog.show();
                return true;
            }
        });
    }

    @Override
    protected int createContentView(int viewType) {
        return R.layout.item_message;
    }


    /**
     * 初始化时间
     */
    private String initTime(long time) {
        // The age is in seconds. For example, 7,200 gives "2小时前", 90,000 gives "1天前", 2,592,000
        // (30 days) or more gives the fixed "1个月前", and anything under 60, including a future
        // time, gives "1分钟内".
        long nowTime = System.currentTimeMillis() / 1000;
        long temp = (nowTime - time);
        if (temp >= 30 * 24 * 60 * 60) {
            return "1个月前";
        } else if (temp >= 24 * 60 * 60) {
            return (temp / (24 * 60 * 60) + "天前");
        } else if (temp >= (60 * 60)) {
            return (temp / (60 * 60) + "小时前");
        } else if (temp >= 60) {
            return temp / 60 + "分钟前";
        } else {
            return "1分钟内";
        }
    }



    /**
     * The check is posted to the main handler, so it runs after the tap's updates; synchronized
     * only covers the posting.
     */
    private synchronized void pushMessage() {
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                // Event 1010 is sent only when no unread messages remain.
                if (MessageManager.getInstanse().getUnReadCount() <= 0) {
                    QXApp.getAppSelf().getEventDispatcher().obtainMessage(1010).sendToTarget();
                }
            }
        });
    }
}
