/*
 * Lists the user's messages by merging locally stored ones with newer ones fetched from the
 * server. On opening, it reads stored messages through MessageManager, takes the first one's id as
 * the cursor last_id, and requests messages after it with tag 1. New rows from each reply are put
 * at the front of the list, the cursor moves to the first new row, and only those rows are saved
 * back through MessageManager. Pull-to-refresh and UI event 1009 send the same request, so all
 * fetches share last_id and list.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.HandlerUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.MessageEngine;
import com.calnora.mall.entity.MessageInfo;
import com.calnora.mall.json.response.MessageResponseJson;
import com.calnora.mall.manager.MessageManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements OnResponseCallback {

    private RecyclerView recyclerView;
    private MessageListAdapter adapter;
    private SwipeRefreshLayout swipe;
    private List<MessageInfo> list = new ArrayList<>();
    /**
     * The cursor sent with every fetch: it stays "0" when nothing is stored, otherwise it is the
     * id at index 0 of the stored list or of the latest reply.
     */
    private String last_id = "0";
    private MessageEngine messageEngine = new MessageEngine(this);
    /**
     * True until the first successful reply; the empty view and the error for other tags appear
     * only then, and event 1009 (this screen's own, sent on opening) fetches only after it.
     */
    private boolean isFrist = true;
    private ViewStub viewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitle();
        initView();
        registers();
        initData();
    }

    private void initTitle() {
        setTitle("我的消息");
    }

    private void initView() {
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipe.setColorSchemeResources(R.color.color_FF6908);
        // The 24 dp end offset is converted to pixels for the current screen, e.g. 48 px at
        // density 2.0.
        swipe.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                messageEngine.sendRequest(last_id, 1);
            }
        });
        adapter = new MessageListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        hostUnReadMessage();
        // Loading and the first request run later, through the posted Runnable, not inside
        // onCreate.
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                // The stored list replaces the empty one, so later replies prepend to the stored
                // messages.
                list = MessageManager.getInstanse().getAllData();
                ZLog.d("message", "list size=" + list.size());
                if (list != null && list.size() > 0) {
                    MessageInfo messageInfo = list.get(0);
                    last_id = messageInfo.id;
                }
                showDialogLoading("正在加载");
                messageEngine.sendRequest(last_id, 1);
            }
        });
    }

    private void hostUnReadMessage() {
        // Sends 1009 when unread messages exist and 1010 otherwise; registers() has already
        // subscribed this screen to 1009, but handleUIEvent ignores it while isFrist is still
        // true.
        if (MessageManager.getInstanse().getUnReadCount() > 0) {
            QXApp.getAppSelf().getEventDispatcher().obtainMessage(1009).sendToTarget();
        } else {
            QXApp.getAppSelf().getEventDispatcher().obtainMessage(1010).sendToTarget();
        }
    }

    /**
     * Saving is posted to the same handler as the initial load, so callers return before the
     * messages are written.
     */
    private synchronized void update(final List<MessageInfo> messageInfos) {
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                ZLog.d("MessageActivity", "将消息添加到数据库");
                MessageManager.getInstanse().addMessage(messageInfos);
            }
        });
    }


    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        if (msg.what == 1009 && !isFrist) {
            ZLog.d("MessageActivity", "收到刷新的消息");
            swipe.setRefreshing(true);
            messageEngine.sendRequest(last_id, 1);
        }
    }

    private void registers() {
        QXApp.getAppSelf().getEventController().addUIEventListener(1009, this);
    }

    private void unregisters() {
        QXApp.getAppSelf().getEventController().removeUIEventListener(1009, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisters();
    }


    @Override
    public void onRequestSuccess(String result, int tag) {
        dismissDialogLoading();
        // A reply to pull-to-refresh or to event 1009 also stops the refresh spinner here.
        swipe.setRefreshing(false);
        MessageResponseJson messageResponseJson = gson.fromJson(result, MessageResponseJson.class);
        if (1 == tag) {
            if (messageResponseJson.getData().getLists().getRows().size() > 0) {
                List<MessageInfo> messageInfos = new ArrayList<>();
                for (MessageResponseJson.DataBean.ListsBean.RowsBean rowsBean : messageResponseJson.getData().getLists().getRows()) {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.id = rowsBean.getId();
                    messageInfo.title = rowsBean.getTitle();
                    messageInfo.content = rowsBean.getContent();
                    messageInfo.send_time = rowsBean.getSend_time();
                    messageInfo.createtime = rowsBean.getCreatetime();
                    messageInfos.add(messageInfo);
                }
                if (list == null) {
                    list = messageInfos;
                } else {
                    // New rows go in at index 0, ahead of older ones, so index 0 always holds the
                    // id that the cursor uses.
                    list.addAll(0, messageInfos);
                }
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifySetDatas(list);
                hiddenError();
                //持久化
                last_id = messageResponseJson.getData().getLists().getRows().get(0).getId();
                // Only the rows from this reply are saved, not the whole merged list.
                update(messageInfos);
            } else {
                // An empty reply changes the view only on the first reply: stored messages are
                // shown if any exist, otherwise the "no messages" placeholder. Later empty replies
                // leave the screen as it is.
                if (isFrist) {
                    if (list != null && list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        hiddenError();
                        adapter.notifySetDatas(list);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        showError(viewStub, "暂无消息", R.drawable.icon_no_date);
                    }
                }
            }
        } else {
            if (isFrist) {
                showError(viewStub, "暂无消息", R.drawable.icon_no_date);
                if (messageResponseJson == null) {
                    ToastUtils.getInstance().show("网络请求失败");
                } else {
                    ToastUtils.getInstance().show(messageResponseJson.msg);
                }
            }
        }
        // Cleared after any successful reply, whatever its tag; onRequestFailed leaves it set.
        isFrist = false;
    }

    @Override
    public void onRequestFailed(String result, int tag) {
        dismissDialogLoading();
        swipe.setRefreshing(false);
        ToastUtils.getInstance().show(result);
    }
}
