/*
 * Question-setting screen that shows two fragments in a ViewPagerSlide, switched by two image tabs
 * that stay in step with swipes. selfQuestions is the shared list: it is seeded from the
 * "ObjIntent" JSON extra, replaced whenever a type-0 MessageEvent arrives, exposed through
 * getSelfQuestions, and its size is pushed to each fragment as tips. The "完成" button and the back
 * dialog's confirm both run onSaveQuestion. That method validates the list and posts it as JSON in
 * a type-1 MessageEvent before finishing. An activity result with code 101 hands a parsed
 * SelfQuestion to the second fragment.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.dialog.TaskBackDialog;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.json.request.SelfQuestion;
import com.calnora.mall.ui.adapter.TaskFragmentAdapter;
import com.calnora.mall.ui.fragment.ChoiceQusFragment;
import com.calnora.mall.ui.fragment.WiegetQusFragment;
import com.calnora.mall.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置题目页面
 */

public class SelectQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private ImageView imv_question_left,imv_question_right;
    private ViewPagerSlide viewPager;
    private ChoiceQusFragment choiceQusFragment;
    private WiegetQusFragment wiegetQusFragment;
    /**
     * Public and reassigned by Event, so a reference taken earlier from getSelfQuestions keeps
     * pointing to the older list.
     */
    public List<SelfQuestion> selfQuestions= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_question);
        initTitle();
        // initView must run before initTabLayoutData, because the adapter is set on the viewPager
        // that initView looks up.
        initView();
        initTabLayoutData();
        EventBus.getDefault().register(this);
        // The title's left button asks, through TaskBackDialog, whether to save before leaving
        // instead of closing at once.
        setOnLeftBtnClickListener(view -> showReceiveDialog());
        setRightText("完成");
        setOnRightTextClickListener(view -> onSaveQuestion());
    }

    public void onSaveQuestion(){
        // Rejects an empty list. Every entry must also have non-empty questionOne and questionTwo.
        // For example, with three entries where the second has questionTwo "", the toast is shown
        // and the screen stays open.
        if(selfQuestions==null||selfQuestions.size()<1){
            ToastUtils.getInstance().show("至少选择1-5题");
            return;
        }
        boolean ss= false;
        for(int z=0;z<selfQuestions.size();z++){
            if(selfQuestions.get(z).questionOne.equals("")||selfQuestions.get(z).questionTwo.equals(""))
                ss=true;
        }
        if(ss) {
            ToastUtils.getInstance().show("请将问题答案设置完全！");
            return;
        }

        // The list is wrapped in ObjIntent, the same shape this screen reads from its "ObjIntent"
        // extra and from type-0 events.
        ObjIntent objIntent = new ObjIntent();
        objIntent.list=selfQuestions;
        EventBus.getDefault().post(new MessageEvent(gson.toJson(objIntent),1));
        finish();
    }

    private void initTitle(){
        setTitle("设置选择题");
    }

    private void initView() {
        imv_question_left=(ImageView)findViewById(R.id.imv_question_left);
        imv_question_right=(ImageView)findViewById(R.id.imv_question_right);
        imv_question_left.setBackgroundResource(R.drawable.randowm_left_check);
        imv_question_right.setBackgroundResource(R.drawable.randowm_right_normal);
        imv_question_left.setOnClickListener(this);
        imv_question_right.setOnClickListener(this);
        viewPager =(ViewPagerSlide) findViewById(R.id.vp_task_viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        Intent intent=getIntent();
        if (intent != null ) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String task = bundle.getString("ObjIntent", "");
                if (!TextUtil.isEmpty(task)) {
                    ObjIntent objIntent = gson.fromJson(task, ObjIntent.class);
                    // "null" (nothing chosen yet) parses to null and leaves the list empty.
                    if (objIntent != null) {
                        // Clears any current entries before copying in the list from the extra.
                        selfQuestions.removeAll(selfQuestions);
                        selfQuestions.addAll(objIntent.list);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imv_question_left:
                // The tab tap sets the same backgrounds that onPageSelected sets, so a tap and a
                // swipe leave the tabs in the same state.
                imv_question_left.setBackgroundResource(R.drawable.randowm_left_check);
                imv_question_right.setBackgroundResource(R.drawable.randowm_right_normal);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.imv_question_right:
                imv_question_left.setBackgroundResource(R.drawable.randowm_left_normal);
                imv_question_right.setBackgroundResource(R.drawable.randowm_right_check);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }


    private void initTabLayoutData() {
        // Page 0 is ChoiceQusFragment and page 1 is WiegetQusFragment. These indices match those
        // used in onClick and onPageSelected.
        TaskFragmentAdapter adapter = new TaskFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        choiceQusFragment = new ChoiceQusFragment();
        fragments.add(choiceQusFragment);
        wiegetQusFragment = new WiegetQusFragment();
        fragments.add(wiegetQusFragment);
        adapter.setDatas(fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page that becomes visible is given the current list size, so its tips reflect
        // changes made while it was off screen.
        if(position==0) {
            imv_question_left.setBackgroundResource(R.drawable.randowm_left_check);
            imv_question_right.setBackgroundResource(R.drawable.randowm_right_normal);
            if(choiceQusFragment!=null){
                choiceQusFragment.setQuestionTips(selfQuestions.size());
            }
        } else{
            imv_question_left.setBackgroundResource(R.drawable.randowm_left_normal);
            imv_question_right.setBackgroundResource(R.drawable.randowm_right_check);
            if(wiegetQusFragment!=null){
                wiegetQusFragment.setQuestionTips(selfQuestions.size());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 101 is checked and requestCode is ignored, so any result returning 101
        // with a "questionBean" extra reaches the second fragment.
        if (resultCode == 101){
            if(data!=null){
                String questionBeanStr=data.getStringExtra("questionBean");
                if (!TextUtil.isEmpty(questionBeanStr)){
                    SelfQuestion questionBean = gson.fromJson(questionBeanStr, SelfQuestion.class);
                    if(questionBean!=null){
                        if(wiegetQusFragment!=null){
                            wiegetQusFragment.setSelfQuestion(questionBean);
                        }
                    }
                }
            }
        }
    }

    public List<SelfQuestion> getSelfQuestions(){
        return selfQuestions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Type 0 carries the full list as ObjIntent JSON and replaces the list. Both fragments get
        // the new size, and the first is also told to refresh through onEventDataList. The type-1
        // event this screen posts on save is not handled here.
        if (messageEvent.getType() == 0) {
            ObjIntent objIntent = gson.fromJson(messageEvent.getMessage(), ObjIntent.class);
            if(objIntent!=null) {
                selfQuestions = objIntent.list;
            }
            if(choiceQusFragment!=null) {
                choiceQusFragment.setQuestionTips(selfQuestions.size());
                choiceQusFragment.onEventDataList();
            }
            if(wiegetQusFragment!=null){
                wiegetQusFragment.setQuestionTips(selfQuestions.size());
            }
        }
    }

    private void showReceiveDialog() {
        // Cancel discards changes and finishes. Confirm runs onSaveQuestion, which finishes only
        // when validation passes; otherwise the dialog closes and the screen stays open with a
        // toast.
        TaskBackDialog taskBackDialog = new TaskBackDialog(this);
        taskBackDialog.setReceiveClickListener(new TaskBackDialog.ReceiveClickListener() {
            @Override
            public void cancelClick() {
                taskBackDialog.dismiss();
                SelectQuestionActivity.this.finish();
            }

            @Override
            public void confirmClick() {
                taskBackDialog.dismiss();
                onSaveQuestion();
            }
        });
        taskBackDialog.show();
    }
}
