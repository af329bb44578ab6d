/*
 * Lets the user pick preset questions. Categories load into a horizontal list, and the questions
 * of the chosen category load into a ListView. Tapping a question toggles it in a selection list
 * owned by the hosting SelectQuestionActivity. Both requests share one callback and are told apart
 * by the codes QUESTIONCATLIST and QUESTIONLIST. Loading categories preselects the first one and
 * chains its question request. Each question response is synced against the shared selection by
 * onEventDataList, so picks stay marked when categories change. Tapping the detail row serializes
 * the selection to JSON and opens ChoiceQusDetailActivity.
 */
package com.calnora.mall.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.json.request.QuestionCatJson;
import com.calnora.mall.json.request.SelfQuestion;
import com.calnora.mall.json.response.QuesListResponse;
import com.calnora.mall.ui.activity.bussinessactivity.ChoiceQusDetailActivity;
import com.calnora.mall.ui.activity.bussinessactivity.SelectQuestionActivity;
import com.calnora.mall.ui.adapter.QuestionChoAdapter;
import com.calnora.mall.ui.adapter.QuestionCloglaAdapter;
import com.calnora.mall.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择预设问题列表界面
 */
public class ChoiceQusFragment extends BaseFragment implements View.OnClickListener, OnResponseCallback {
    private RelativeLayout rl_question_detail;
    private ImageView imv_change;
    private ListView pullListView;
    private List<QuestionCatJson.DataBean> dataBean;

    private TextView tv_choose_question_tips;
    protected ViewStub viewStub;

    /**
     * The request code is passed to the DAO and comes back as code in onRequestSuccess, which uses
     * it to pick the parsing branch.
     */
    private final int QUESTIONCATLIST = 1;
    private final int QUESTIONLIST = 2;
    private QuestionCloglaAdapter questionCloglaAdapter;
    private QuestionChoAdapter choAdapter;
    private HorizontalListView lv_horizaontal;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_choosequs, null);
    }

    @Override
    public void startLoadView() {
        showTitle(false);

        tv_choose_question_tips = rootView.findViewById(R.id.tv_choose_question_tips);
        // The count is read from the host activity's selection list, so it reflects picks already
        // made before this fragment loaded.
        tv_choose_question_tips.setText("已选择" + getParListSelfQuestion().size() + "题");

        rl_question_detail = (RelativeLayout) rootView.findViewById(R.id.rl_question_detail);
        rl_question_detail.setOnClickListener(this);

        imv_change = (ImageView) rootView.findViewById(R.id.imv_change);
        // Reloading categories runs the same path as the first load, so the first category is
        // selected again and its questions are requested.
        imv_change.setOnClickListener(view -> baseEnginDao.questionCatList(QUESTIONCATLIST));

        lv_horizaontal = rootView.findViewById(R.id.lv_horizaontal);
        questionCloglaAdapter = new QuestionCloglaAdapter(mContext);
        lv_horizaontal.setAdapter(questionCloglaAdapter);

        // Every flag is cleared before the tapped one is set, so exactly one category is
        // highlighted. That category's questions are then requested.
        lv_horizaontal.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < dataBean.size(); i++) {
                dataBean.get(i).setChoose(false);
            }
            dataBean.get(position).setChoose(true);
            questionCloglaAdapter.setListData(dataBean);
            baseEnginDao.questionList(dataBean.get(position).getId(), QUESTIONLIST);
        });

        pullListView = (ListView) rootView.findViewById(R.id.pullListView);
        viewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        choAdapter = new QuestionChoAdapter(mContext);
        pullListView.setAdapter(choAdapter);

        pullListView.setOnItemClickListener((parent, view, position, id) -> {
            List<QuesListResponse.DataBean> listData = choAdapter.getListData();
            if (listData != null && listData.size() > 0) {
                // Tapping a marked row removes it from the selection; tapping an unmarked row
                // appends a new SelfQuestion. Both paths update the row's flag and the counter
                // text.
                if (listData.get(position).isChoose()) {
                    removeParList(listData.get(position).getId());
                    listData.get(position).setChoose(false);
                } else {
                    SelfQuestion selfQuestion = new SelfQuestion();
                    // The id is one more than the current count. For example, with two picks the
                    // new entry gets 3.
                    selfQuestion.id = getParListSelfQuestion().size() + 1;
                    selfQuestion.title = listData.get(position).getTitle();
                    selfQuestion.questionOne = "";
                    selfQuestion.questionTwo = "";
                    selfQuestion.check = 1;
                    // listId ties the selection entry back to the question row; removeParList and
                    // onEventDataList both match on it.
                    selfQuestion.listId = listData.get(position).getId();
                    getParListSelfQuestion().add(selfQuestion);
                    listData.get(position).setChoose(true);
                }
                tv_choose_question_tips.setText("已选择" + getParListSelfQuestion().size() + "题");
                choAdapter.setListData(listData);
            }

        });

        initData();
    }

    /**
     * 从已选问题中移除对应列表id的问题
     */
    public void removeParList(String id) {
        // Matches are collected first and removed in one removeAll, so the list is not changed
        // while it is being indexed. Every entry with that listId is removed, including
        // duplicates.
        List<SelfQuestion> list = new ArrayList<>();
        for (int i = 0; i < getParListSelfQuestion().size(); i++) {
            if (getParListSelfQuestion().get(i).listId.equals(id)) {
                list.add(getParListSelfQuestion().get(i));
            }
        }
        getParListSelfQuestion().removeAll(list);
    }

    public void initData() {
        baseEnginDao.questionCatList(QUESTIONCATLIST);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRequestSuccess(String s, int code) {
        switch (code) {
            case QUESTIONCATLIST:
                QuestionCatJson catJson = gson.fromJson(s, QuestionCatJson.class);
                if (catJson != null) {
                    // Replaces the category list that the horizontal click handler works on.
                    dataBean = catJson.getData();
                    if (dataBean != null && dataBean.size() > 0) {
                        // The first category is marked and its questions are requested right away,
                        // so the question list fills without a tap.
                        dataBean.get(0).setChoose(true);
                        questionCloglaAdapter.setListData(dataBean);
                        baseEnginDao.questionList(dataBean.get(0).getId(), QUESTIONLIST);
                    }
                }
                break;
            case QUESTIONLIST:
                QuesListResponse quesListResponse = gson.fromJson(s, QuesListResponse.class);
                if (quesListResponse != null) {
                    List<QuesListResponse.DataBean> data = quesListResponse.getData();
                    if (data != null && data.size() > 0) {
                        choAdapter.setListData(data);
                        // Fresh rows carry their own flags, so they are re-marked from the shared
                        // selection.
                        onEventDataList();
                    } else {
                        // The list is cleared first, so the previous category's questions do not
                        // remain under the placeholder.
                        choAdapter.setListData(new ArrayList<>());
                        showError(viewStub, "暂无数据", R.drawable.icon_no_date);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String errorMessage, int code) {
        // A failure only shows a toast; the current lists and placeholder are left as they are.
        ToastUtils.getInstance().show(errorMessage);
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void refreshData(boolean fragmentReceivedData) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_question_detail:
                // Nothing opens unless at least one question is selected.
                if (getParListSelfQuestion() != null && getParListSelfQuestion().size() > 0) {
                    ObjIntent intent = new ObjIntent();
                    intent.list = getParListSelfQuestion();

                    Bundle bundle = new Bundle();
                    // The selection is wrapped in ObjIntent and passed as a JSON string under
                    // "chooselist".
                    bundle.putString("chooselist", gson.toJson(intent));
                    startActivity(ChoiceQusDetailActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Lets code outside the fragment set the counter text to a given number.
     */
    public void setQuestionTips(int cQustion) {
        tv_choose_question_tips.setText("已选择" + cQustion + "题");
    }

    public List<SelfQuestion> getParListSelfQuestion() {
        // The host must be SelectQuestionActivity, otherwise this cast throws. Each call returns
        // the activity's live list, so adds and removals here change the activity's selection
        // directly.
        return ((SelectQuestionActivity) getActivity()).getSelfQuestions();
    }


    /**
     * Marks each loaded row as chosen when any selected SelfQuestion has the same listId, and
     * unmarks it otherwise. For example, if the selection holds listIds "a" and "c", rows "a", "b"
     * and "c" become true, false and true.
     */
    public void onEventDataList() {
        List<SelfQuestion> listSelfQuestion = getParListSelfQuestion();

        if (listSelfQuestion != null && listSelfQuestion.size() > 0) {
            List<QuesListResponse.DataBean> listData = choAdapter.getListData();
            if (listData != null && listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    boolean blBl = false;
                    for (SelfQuestion bean : listSelfQuestion) {
                        if (listData.get(i).getId().equals(bean.listId)) {
                            blBl = true;
                        }
                    }

                    if (blBl) {
                        listData.get(i).setChoose(true);
                    } else {
                        listData.get(i).setChoose(false);
                    }
                }
                choAdapter.setListData(listData);
            }

        } else {
            // With an empty or null selection, every row is unmarked.
            List<QuesListResponse.DataBean> listData = choAdapter.getListData();
            if (listData != null && listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setChoose(false);
                }
                choAdapter.setListData(listData);
            }
        }

    }
}
