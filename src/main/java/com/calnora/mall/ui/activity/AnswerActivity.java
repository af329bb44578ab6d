/*
 * Runs a timed quiz for one task: it loads the task's questions and banner, lets the user tap
 * answers, moves to the next question on its own, and finally claims a reward. The screen needs
 * the task id extra from the intent. Every server reply comes back through onRequestSuccess or
 * onRequestFailed, and the flag passed with each request picks the branch that handles it. The
 * shared state is questions, taskInfo, the adapter's current index and the isAdvancing lock, which
 * the tap handler, the next button and the delayed handlers all read. Share data is fetched up
 * front and reused each time the user shares.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.ReceiveCouponTwoDialog;
import com.calnora.mall.entity.AddAnswer;
import com.calnora.mall.json.response.AnswerResponse;
import com.calnora.mall.json.response.ReceiveBeanRes;
import com.calnora.mall.json.response.ShareIndexResponse;
import com.calnora.mall.share.entity.ShareInfo;
import com.calnora.mall.share.utils.ShareUtils;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.adapter.AnswerQuestionAdapter;
import com.calnora.mall.ui.adapter.RecyclerBaseAdapter;
import com.calnora.mall.utils.GlideImageLoader;
import com.calnora.mall.view.QuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:有奖问答界面
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    //商家轮播图
    protected Banner banner;
    protected TextView answerTextInfo;

    protected TextView pandaIv;
    protected TextView questionTv;

    protected AppCompatButton nextQuestionBtn;
    protected RecyclerView questionRecycler;
    private AnswerQuestionAdapter questionAdapter;
    /**
     * Both dao and baseEnginDao report to this activity's callbacks, so the int flag sent with
     * each call, not which instance made it, decides how the reply is handled.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    private ImageView imv_noanswer;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_answer);
        initTitle();
        initView();
        initData();
    }

    private String shopId;

    private void initTitle() {
        setTitle("有奖答题");
        showTitle(false);
        setRightBtnRes(R.drawable.icon_title_share);
    }

    private String id;

    private void initData() {
        // id is the task id used for loading questions, counting views and participants,
        // submitting answers and building the share link; without it the screen toasts and closes
        // before any request.
        id = getIntent().getStringExtra("id");
        shopId = getIntent().getStringExtra("shopId");
        if (TextUtil.isEmpty(id)) {
            ToastUtils.getInstance().show("信息有误");
            finish();
            return;
        }
        // These three requests are sent together. Flag 1 loads the task and its questions, flag 4
        // records the visit, and flag 3 preloads share data so the share buttons can open at once.
        showDialogLoading();
        dao.answer(id, 1);
        dao.addLook(id, 4);
        baseEnginDao.shareIndex(3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_question_btn: {
                // isAdvancing is true while a tapped answer waits for its delayed move, so the
                // button cannot advance the same question a second time.
                if (isAdvancing) {
                    break;
                }
                //判断是否选择了答案
                if (questionAdapter.selectAnswer == null) {
                    ToastUtils.getInstance().show("请选择正确答案");
                } else {
                    if (!questionAdapter.isRight()) {
                        ToastUtils.getInstance().show("请选择正确答案");
                    } else {
                        //下一道题
                        if (questionAdapter.index < questions.size() - 1) {
                            // For the current index i, the next question is i+1 and is shown
                            // numbered i+2. For example, index 0 shows "2." plus the second
                            // question's title.
                            AnswerResponse.Question temp = questions.get(questionAdapter.index + 1);
                            questionTv.setText((questionAdapter.index + 2) + "." + temp.title);
                            questionAdapter.setAnswers(questionAdapter.index + 1, temp.right_key, temp.answers);

                        } else {//答题领奖
                            // On the last question the button only requests the reward under flag
                            // 2; the flag 2 reply then opens the receive dialog.
                            nextQuestionBtn.setText("领取奖励");
                            showDialogLoading("领取奖励中...");
                            dao.answerAward(taskInfo.id, 2);
                        }

                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the post-reward dialog from taskInfo and the partner status. The spend button opens
     * the shop's details and closes the quiz. The share button shares now, or fetches share data
     * and marks it pending. Dismissing the dialog closes the quiz.
     */
    private void showReceiveDialog(final String shop, final int status) {
        ReceiveCouponTwoDialog dialog = new ReceiveCouponTwoDialog(this);
        dialog.setReceiveClickListener(new ReceiveCouponTwoDialog.ReceiveClickListener() {
            @Override
            public void expeseClick() {
                Intent i = new Intent(AnswerActivity.this, ShopDetailsActivity.class);
                i.putExtra("id", shop);
                startActivity(i);
                finish();
            }

            @Override
            public void shareClick() {
                if (shareIndexResponse != null) {
                    isShowShare = false;
                    startShare();
                } else {
                    isShowShare = true;
                    baseEnginDao.shareIndex(3);
                }
            }

            @Override
            public void onDisClick() {
                finish();
            }
        });
        dialog.setData(taskInfo, status);

        dialog.show();
    }

    private void initView() {
        banner = (Banner) findViewById(R.id.banner);
        answerTextInfo = (TextView) findViewById(R.id.answer_text_info);
        pandaIv = (TextView) findViewById(R.id.panda_iv);
        questionTv = (TextView) findViewById(R.id.question_tv);
        nextQuestionBtn = (AppCompatButton) findViewById(R.id.next_question_btn);
        nextQuestionBtn.setOnClickListener(this);
        questionRecycler = (RecyclerView) findViewById(R.id.question_recycler);

        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        // position indexes mimages_url in the same order as mimages given to the banner; the null
        // check ignores clicks made before the flag 1 reply fills the list.
        banner.setOnBannerListener(position -> {
            if (mimages_url != null) {
                Intent i = new Intent(mActivity, ZooerBrowserActivity.class);
                i.putExtra("com.calnora.mall.activity.showTitle", false);
                i.putExtra("com.calnora.amll.activity.title", "");
                i.putExtra("com.calnora.mall.BROWSER_URL", mimages_url.get(position));
                startActivity(i);
            }
        });

        questionRecycler.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new AnswerQuestionAdapter(this);
        questionRecycler.setAdapter(questionAdapter);

        // lsit gets one AddAnswer per tapped question, with "1" when the choice matched right_key
        // and "0" otherwise. It is turned into JSON with gson and sent once, after the last
        // question.
        List<AddAnswer> lsit = new ArrayList<>();
        questionAdapter.setOnItemClickListener((RecyclerBaseAdapter.OnItemClickListener<AnswerResponse.Answer>) (holder, position, type, item) -> {
            if (isAdvancing) {
                return;
            }
            // The previous highlight is cleared first. The tapped option is then marked right or
            // wrong by comparing its id with the adapter's right_key for the current question.
            questionAdapter.hideAnswer();
            QuestionView questionView = (QuestionView) holder.itemView;
            questionAdapter.setSelectAnswer(questionView, item.id.equals(questionAdapter.right_key));
            questionView.setBackgroundResource(R.drawable.question_select_bg1);

            // isNextQuestion is false here, so addParticipants (flag 4) runs on every tap that
            // gets past the isAdvancing check.
            boolean isNextQuestion = false;
            if (!isNextQuestion) {
                dao.addParticipants(id, 4);
            }
            AnswerResponse.Question temp = questions.get(questionAdapter.index);
            if (questionAdapter.isRight()) {
                lsit.add(new AddAnswer(temp.id, item.id, "1"));
            } else {
                lsit.add(new AddAnswer(temp.id, item.id, "0"));
            }
            // The lock is set before any delay is posted, so further taps and the button are
            // ignored until a delayed handler clears it.
            isAdvancing = true;
            if (questionAdapter.isRight()) {
                // A right answer waits 500 ms, then shows the next question or, after the last
                // one, submits the answers and claims the reward.
                new Handler().postDelayed(() -> {
                    //自动进入下一题
                    isAdvancing = false;
                    if (questionAdapter.index < questions.size() - 1) {

                        // The counter is zero-padded to two digits. Index 0 shows "02", index 7
                        // shows "09", and index 8 shows "10".
                        if (questionAdapter.index + 2 < 10) {
                            pandaIv.setText("0" + (questionAdapter.index + 2));
                        } else {
                            pandaIv.setText(String.valueOf(questionAdapter.index + 2));
                        }
                        AnswerResponse.Question temp1 = questions.get(questionAdapter.index + 1);
                        questionTv.setText((questionAdapter.index + 2) + "." + temp1.title);
                        questionAdapter.setAnswers(questionAdapter.index + 1, temp1.right_key, temp1.answers);
                    } else {//领取奖励
                        nextQuestionBtn.setText("领取奖励");
                        showDialogLoading("领取奖励中...");
                        // Flag 101 carries the answer list; its reply is not handled in
                        // onRequestSuccess. Only the flag 2 reply that follows opens the dialog.
                        baseEnginDao.addQuestion(id, gson.toJson(lsit), 101);
                        dao.answerAward(taskInfo.id, 2);
                    }
                }, 500);
            } else {
                // A wrong answer waits 500 ms, then redraws the list with the adapter's answer
                // flag turned on. After another 500 ms it turns the flag off and moves on in the
                // same way as a right answer, so each question advances whatever was chosen.
                new Handler().postDelayed(() -> {
                    questionAdapter.setIsAnswer(true);
                    questionAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(() -> {
                        //自动进入下一题
                        questionAdapter.setIsAnswer(false);
                        isAdvancing = false;
                        if (questionAdapter.index < questions.size() - 1) {

                            if (questionAdapter.index + 2 < 10) {
                                pandaIv.setText("0" + (questionAdapter.index + 2));
                            } else {
                                pandaIv.setText(String.valueOf(questionAdapter.index + 2));
                            }
                            AnswerResponse.Question temp1 = questions.get(questionAdapter.index + 1);
                            questionTv.setText((questionAdapter.index + 2) + "." + temp1.title);
                            questionAdapter.setAnswers(questionAdapter.index + 1, temp1.right_key, temp1.answers);
                        } else {//领取奖励
                            nextQuestionBtn.setText("领取奖励");
                            showDialogLoading("领取奖励中...");
                            baseEnginDao.addQuestion(id, gson.toJson(lsit), 101);
                            dao.answerAward(taskInfo.id, 2);
                        }
                    }, 500);
                }, 500);
            }
        });
        imv_noanswer = (ImageView) findViewById(R.id.imv_noanswer);

        findViewById(R.id.imv_back_left).setOnClickListener(view -> finish());

        // Uses the same share logic as the dialog's share button: share now if data has arrived,
        // otherwise request it and let the flag 3 reply start the share.
        findViewById(R.id.imv_share_index).setOnClickListener(v -> {
            if (shareIndexResponse != null) {
                isShowShare = false;
                startShare();
            } else {
                isShowShare = true;
                baseEnginDao.shareIndex(3);
            }
        });
    }

    /**
     * taskInfo and questions stay null until a successful flag 1 reply, and both the tap handler
     * and the next button read them.
     */
    private AnswerResponse.TaskInfo taskInfo;
    private List<AnswerResponse.Question> questions;
    private boolean isAdvancing;

    private List<String> mimages;
    private List<String> mimages_url;

    @Override
    public void onRequestSuccess(String response, int flag) {
        dismissDialogLoading();
        // Flag 1 fills the quiz, flag 2 opens the reward dialog, and flag 3 stores share data.
        // Replies for flags 4 and 101 only dismiss the loading dialog.
        switch (flag) {
            case 1: {
                answerRequest(response);
                break;
            }
            case 2: {
                ReceiveBeanRes resInfo = gson.fromJson(response, ReceiveBeanRes.class);
                if (resInfo != null) {
                    showReceiveDialog(resInfo.getData().getShop_id(), resInfo.getData().getParnter_status());
                }
                break;
            }
            case 3:

                // The parsed reply is kept for later shares. If the user pressed share before it
                // arrived, isShowShare is true and sharing starts now.
                shareIndexResponse = gson.fromJson(response, ShareIndexResponse.class);
                if (isShowShare) {
                    startShare();
                }

                break;
        }
    }

    /**
     * Only a reply with code 1 and a taskInfo changes the screen. It starts the banner, shows the
     * rules with the question count and prices, and loads question index 0, numbered "1.".
     */
    private void answerRequest(String response) {
        AnswerResponse resp = new AnswerResponse();
        resp.parse(response);
        if (resp.code == 1) {
            if (resp.taskInfo != null) {
                mimages = resp.taskInfo.images;
                mimages_url = resp.taskInfo.images_url;
                banner.setImages(mimages);
                banner.start();
                String.format(getResources().getString(R.string.answer_text_info), resp.num, resp.taskInfo.coupon_price, resp.taskInfo.reward_price);

                taskInfo = resp.taskInfo;
                questions = resp.questions;

                answerTextInfo.setText("规则说明:\n1.共" + questions.size() + "道题，全部答完获得" + resp.taskInfo.reward_price + "元红包及" + resp.taskInfo.coupon_price + "元优惠券\n2.红包可提现\n3.优惠券需到店消费-[" + resp.taskInfo.shop_name + "]");
                if (questions != null && questions.size() > 0) {
                    AnswerResponse.Question temp = questions.get(0);
                    questionTv.setText("1." + temp.title);
                    questionAdapter.setAnswers(0, temp.right_key, temp.answers);
                }
                // When is_get is 1, the counter, question and options are hidden and imv_noanswer
                // is shown instead, although the questions are still loaded into the adapter.
                if (resp.taskInfo.is_get == 1) {
                    pandaIv.setVisibility(View.GONE);
                    questionTv.setVisibility(View.GONE);
                    questionRecycler.setVisibility(View.GONE);
                    imv_noanswer.setVisibility(View.VISIBLE);
                } else {
                    imv_noanswer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String failString, int flag) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(failString);
        // Every failure is shown as a toast, and only this exact repeat-participation message also
        // closes the screen.
        if (failString.equals("请勿反复参加")) {
            finish();
        }
    }

    private ShareIndexResponse shareIndexResponse;
    private boolean isShowShare;

    /**
     * Callers check that shareIndexResponse is not null before calling this. It clears the pending
     * flag and copies title, text, picture and link from share_info. It also builds the link from
     * the API host, the task id, from_twid and type=1.
     */
    private void startShare() {
        isShowShare = false;
        ShareIndexResponse.DataBean dataBean = shareIndexResponse.getData();
        if (dataBean != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.shareTitle = dataBean.getShare_info().getTitle();
            shareInfo.shareText = dataBean.getShare_info().getDesc();
            shareInfo.imgUrl = dataBean.getShare_info().getPicture();
            shareInfo.shareTitleUrl = dataBean.getShare_info().getLink();
            shareInfo.wxUrl = QXApp.api_host_debug + "/wap/h5/page/task_info.html?id=" + id + "&from_twid=" + dataBean.getShare_info().getFrom_twid() + "&type=1";
            shareInfo.showContentEdit = false;
            new ShareUtils();
            ShareUtils.showShare(mActivity, shareInfo);
        }
    }
}
