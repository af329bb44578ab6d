/*
 * Shows a list of self-set choice questions passed in as JSON. The user can swipe a row to delete
 * it or tap it to edit it in EditQuestionActivity, and the updated list is posted over EventBus
 * after each change. onCreate runs initView before initData because initData pushes the parsed
 * list into the adapter that initView creates. Deletion, edit results and sendEvent all work on
 * the shared objlist field. The done action finishes only when at least one entry exists and each
 * entry has both questionOne and questionTwo filled.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.json.request.SelfQuestion;
import com.calnora.mall.ui.adapter.ChoiceQusDetailAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoiceQusDetailActivity extends BaseActivity implements SwipeItemClickListener {

    protected SwipeMenuRecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;
    protected ChoiceQusDetailAdapter mAdapter;

    /**
     * Stays null when the intent carries no parsable "chooselist" extra, and in that case the done
     * button refuses to finish.
     */
    private List<SelfQuestion> objlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.srt.shangrentong.R.layout.activity_qusdetail);
        initView();
        initData();
    }

    private void initView(){
        setTitle("设置选择题");
        setRightText("完成");
        setOnRightTextClickListener(v -> {
            if (objlist == null || objlist.size() < 1){
                ToastUtils.getInstance().show("至少选择1-5题");
                return;
            }
            // isok becomes true if any entry has an empty questionOne or questionTwo. For example,
            // entries ("a","b") and ("c","") set it at the second entry, so a toast is shown and
            // the screen stays open.
            boolean isok = false;
            for (int i=0;i<objlist.size();i++){
                if (objlist.get(i).questionOne.equals("") || objlist.get(i).questionTwo.equals("")){
                    isok = true;
                }
            }
            if (isok) {
                ToastUtils.getInstance().show("请将问题答案设置完全！");
                return;
            }
            finish();
        });

        mRecyclerView = (SwipeMenuRecyclerView) findViewById(com.srt.shangrentong.R.id.recycler_view);

        // 创建布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        // 如果要为RecyclerView添加分隔线，那么这个布局管理器一定是继承LinearLayoutManager的。
        mItemDecoration =
                new DefaultItemDecoration(ContextCompat.getColor(this, com.srt.shangrentong.R.color.divider_color));

        mRecyclerView.setLayoutManager(mLayoutManager); // 设置布局管理器。
        mRecyclerView.addItemDecoration(mItemDecoration); // 添加分隔线。

        // 创建适配器。
        mAdapter =
                new ChoiceQusDetailAdapter(this);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        // 为RecyclerView设置item点击监听。
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter); // 设置适配器。
    }

    /**
     * A missing intent, missing extras, an empty "chooselist" string or a null parse each returns
     * early and leaves objlist untouched. The adapter is refreshed only for a non-empty list.
     */
    private void initData(){
        Intent intent = getIntent();
        if (null == intent) return;
        Bundle bundle = intent.getExtras();
        if (null == bundle) return;
        String chooseList = bundle.getString("chooselist", "");
        if (TextUtil.isEmpty(chooseList)) return;
        ObjIntent response = gson.fromJson(chooseList,ObjIntent.class);
        if (response == null) return;

        objlist = response.list;
        if (objlist != null && objlist.size() > 0 ){
            mAdapter.notifyDataSetChanged(objlist);
        }
    }

    /**
     * Adds one red delete item to the right menu of every row, as wide as the x120 dimension and
     * as tall as the row. No left menu is built.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(com.dorbenia.framelib.R.dimen.x120);
        // 添加右侧的，如果不添加，则右侧不会出现菜单。
        {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackground(com.srt.shangrentong.R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
        // 任何操作必须先关闭菜单，否则可能出现Item菜单错位的问题。
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。

        // -1 为右侧菜单
        if (direction == -1){
            // The right menu is the only one created. The entry found at adapterPosition is
            // removed from objlist, and then the adapter is redrawn and the new list is posted so
            // listeners see the deletion.
            objlist.remove(objlist.get(adapterPosition));
            mAdapter.notifyDataSetChanged(objlist);
            sendEvent();
        }
    };

    /**
     * Wraps the current objlist in a new ObjIntent and posts its JSON with code 0 on the default
     * EventBus. It runs after a deletion and after an edit result.
     */
    public void sendEvent(){
        ObjIntent response = new ObjIntent();
        response.list = objlist;
        EventBus.getDefault().post(new MessageEvent(gson.toJson(response),0));
    }
    /**
     * Item的点击监听。
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // The tapped question goes to the editor as JSON under "questionBean" with request code
        // 101, and the edited copy comes back through onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("questionBean",gson.toJson(objlist.get(position)));
        Intent intent = new Intent(mActivity, EditQuestionActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply is recognised by a result code of 101 with data. A missing or empty
        // "questionBean" string or a null parse leaves the list as it was.
        if (resultCode != 101 || data == null) return;
        String strJson = data.getStringExtra("questionBean");
        if (TextUtil.isEmpty(strJson)) return;
        SelfQuestion resqon = gson.fromJson(strJson, SelfQuestion.class);
        if (resqon == null) return;

        // An edit result with an empty listId is matched to an entry by id using ==, and any other
        // result is matched by an equal listId. Only the first match takes the returned
        // questionOne, questionTwo and check. For example, a reply with listId "" and id 7 updates
        // the first entry whose id is 7.
        for(int i=0; i<objlist.size(); i++){
            SelfQuestion questionBean = objlist.get(i);
            if (resqon.listId.equals("")) {//新增 按普通id

                if (questionBean.id == resqon.id) {
                    objlist.get(i).questionOne = resqon.questionOne;
                    objlist.get(i).questionTwo = resqon.questionTwo;
                    objlist.get(i).check = resqon.check;
                    break;
                }
            }else { //修改

                if (questionBean.listId != null && resqon.listId != null &&
                        questionBean.listId.equals(resqon.listId)){
                    objlist.get(i).questionOne = resqon.questionOne;
                    objlist.get(i).questionTwo = resqon.questionTwo;
                    objlist.get(i).check = resqon.check;
                    break;
                }else continue;
            }
        }

        // The event is posted and the adapter redrawn even when no entry matched.
        if (mAdapter != null){
            sendEvent();
            mAdapter.notifyDataSetChanged(objlist);
        }
    }
}
