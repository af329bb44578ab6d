/*
 * Lists a task's questions, taking them from the JSON ObjIntent that the task detail screen puts
 * under the "ObjIntent" extra and handing its list to QuestionListAdapter.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.ui.adapter.QuestionListAdapter;
import com.calnora.mall.view.MicListView;

//任务题目列表
public class QuestionListActivity extends BaseActivity {
    private MicListView mic_listview;
    private QuestionListAdapter questionListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        setTitle("选择题");
        mic_listview = (MicListView)findViewById(R.id.mic_listview);
        questionListAdapter = new QuestionListAdapter(this);
        // The adapter is attached before any data is known, so the list stays empty unless a
        // usable extra arrives.
        mic_listview.setAdapter(questionListAdapter);
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                String str = bundle.getString("ObjIntent", "");
                // A missing intent, a missing bundle or an empty string skips parsing entirely and
                // leaves the list empty.
                if (!TextUtil.isEmpty(str)){
                    ObjIntent objIntent = gson.fromJson(str, ObjIntent.class);
                    // "null" is passed when the task details have not loaded yet
                    if (objIntent != null) {
                        questionListAdapter.setListData(objIntent.list);
                    }
                }
            }
        }
    }
}
