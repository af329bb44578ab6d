/*
 * Shows the details of a task that has already been published, loaded from the taskId extra. The
 * constructor wires BaseEnginDao to this activity, and initData requests the task with code
 * TASKINFO. onRequestSuccess then fills the banner, counters, question summary, coupon, price and
 * push targeting, and builds objIntent, which the question-type view passes on to
 * QuestionListActivity. A SHOPTASKRELEASE response stores pushTaskBean and asks for user info with
 * code 72; that answer opens either a set-pay-password dialog or a pay-method dialog that
 * continues to KeyBoardPwdActivity. Bus events of type 1 replace objIntent, and type 3 closes the
 * screen in favour of PaySuccessActivity.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.PayMethodDialog;
import com.calnora.mall.dialog.SettingPwdDialog;
import com.calnora.mall.entity.CouponsEntity;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.json.request.SelfQuestion;
import com.calnora.mall.json.request.TakeReleaseEntity;
import com.calnora.mall.json.response.MineInfoResponse;
import com.calnora.mall.json.response.PushTaskInfoRes;
import com.calnora.mall.json.response.PushTaskResponse;
import com.calnora.mall.ui.activity.KeyBoardPwdActivity;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;
import com.calnora.mall.ui.activity.usercenter.SettingPayPwdActivity;
import com.calnora.mall.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//已发布的任务详情
public class PushEdDetailActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnResponseCallback {
    private TextView shop_type;
    private TextView shop_coupon;
    private TextView et_apply_money;
    private TextView shop_sex;
    private TextView shop_juli;
    private TextView shop_age;
    private TextView shop_fenNum;
    /**
     * Question set built from the task-info response or replaced by a type-1 bus event; it is null
     * until one of those arrives and is serialised to JSON when opening the question list.
     */
    private ObjIntent objIntent;
    private CouponsEntity coupons;
    /**
     * Request codes routed through onRequestSuccess; the user-info request uses the literal 72
     * instead of a constant.
     */
    private final int SHOPTASKRELEASE = 0x001;
    private BaseEnginDao baseEnginDao;
    private final int TASKINFO = 0x002;
    private Banner shopFrBanner;
    /**
     * Comma-separated click-through URLs from the task response; the banner listener indexes into
     * them by slide position.
     */
    private String images_url = "";
    /**
     * Set by a SHOPTASKRELEASE response; its task id is what the pay-method choice forwards to
     * KeyBoardPwdActivity.
     */
    private PushTaskResponse.DataBean pushTaskBean;

    /**
     * Creating the dao in the constructor means it exists before initData runs, with this activity
     * receiving every callback.
     */
    public PushEdDetailActivity() {
        baseEnginDao = new BaseEnginDao(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushedtask);
        initView();
        initData();
        initShopBanner();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("发布详情");
        shop_type = (TextView) findViewById(R.id.shop_type);
        shop_type.setOnClickListener(this);
        shop_coupon = (TextView) findViewById(R.id.shop_coupon);
        shop_coupon.setOnClickListener(this);
        et_apply_money = (TextView) findViewById(R.id.et_apply_money);
        shop_sex = (TextView) findViewById(R.id.shop_sex);
        shop_sex.setOnClickListener(this);
        shop_juli = (TextView) findViewById(R.id.shop_juli);
        shop_juli.setOnClickListener(this);
        // Default tag 0 until a pushed task's response replaces it with the push distance string.
        shop_juli.setTag(0);
        shop_age = (TextView) findViewById(R.id.shop_age);
        shop_age.setOnClickListener(this);

        shop_fenNum = (TextView) findViewById(R.id.shop_fenNum);

        shopFrBanner = (Banner) findViewById(R.id.shop_fr_banner);
    }

    //网络请求数据
    public void initData() {
        Intent intent = getIntent();
        // With no intent, no extras or an empty taskId, no request is sent and the screen keeps
        // its layout defaults.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String taskId = bundle.getString("taskId", "");
                if (!TextUtil.isEmpty(taskId)) {
                    baseEnginDao.taskInfo(taskId, TASKINFO);
                }
            }
        }
    }

    //商家拍摄图片
    public void initShopBanner() {
        //设置图片加载器
        shopFrBanner.setImageLoader(new GlideImageLoader());
        //设置轮播的动画效果
        shopFrBanner.setBannerAnimation(Transformer.ZoomIn);
        //设置是否启动自动播放
        shopFrBanner.isAutoPlay(true);
        //设置自动轮播的时间
        shopFrBanner.setDelayTime(2000);
        //设置指示器的位置
        shopFrBanner.setIndicatorGravity(6);
        // Slide positions map onto images_url, not onto the show_images list the banner displays:
        // for "u1,u2" a tap on position 1 opens u2 in the in-app browser, while an empty string or
        // an out-of-range position does nothing.
        shopFrBanner.setOnBannerListener(position -> {
            if (images_url != null && !images_url.equals("")) {
                String[] images = images_url.split(",");
                if (position >= 0 && position < images.length) {
                    Intent intent = new Intent(mActivity, ZooerBrowserActivity.class);
                    intent.putExtra("com.calnora.mall.activity.showTitle", true);
                    intent.putExtra("com.calnora.amll.activity.title", "广告地址");
                    intent.putExtra("com.calnora.mall.BROWSER_URL", images[position]);
                    startActivity(intent);
                }
            }

        });

    }

    //点击事件
    @Override
    public void onClick(View view) {
        // Only shop_type has a case here; it hands the current objIntent to QuestionListActivity
        // as a JSON string.
        switch (view.getId()) {

            case R.id.shop_type:  //打开题目列表
                Bundle bundle = new Bundle();
                bundle.putString("ObjIntent", gson.toJson(objIntent));
                startActivity(QuestionListActivity.class, bundle);
                break;
        }
    }

    //请求结果处理
    @Override
    public void onRequestSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 72:
                MineInfoResponse entity = gson.fromJson(result, MineInfoResponse.class);
                if (entity != null && entity.code == 1 && entity.getData() != null) {
                    MineInfoResponse.DataBean data = entity.getData();
                    if (data != null) {
                        // When getPaypsw() is 0 the dialog leads to SettingPayPwdActivity;
                        // otherwise the balance is shown and the chosen pay type goes with the
                        // task id to the password keyboard screen.
                        if (data.getPaypsw() == 0) {
                            final SettingPwdDialog settingPwdDialog = new SettingPwdDialog(mActivity);
                            settingPwdDialog.setReceiveClickListener(() -> {
                                settingPwdDialog.dismiss();
                                startActivity(SettingPayPwdActivity.class);
                            });
                            settingPwdDialog.show();
                        } else {
                            PayMethodDialog payMethodDialog = new PayMethodDialog(mActivity);
                            payMethodDialog.show();
                            payMethodDialog.setBlances(data.getAcct_balance());
                            payMethodDialog.setLinstener(paytype -> {
                                payMethodDialog.dismiss();
                                Bundle bundle = new Bundle();
                                // Reads pushTaskBean at the moment a pay type is picked; in this
                                // class code 72 is requested only right after a non-null
                                // pushTaskBean was stored.
                                bundle.putString("taskId", String.valueOf(pushTaskBean.getTask_id()));
                                bundle.putString("paytype", paytype);
                                startActivity(KeyBoardPwdActivity.class, bundle);
                            });
                        }
                    }
                }
                break;
            case SHOPTASKRELEASE:
                PushTaskResponse pushTaskResponse = gson.fromJson(result, PushTaskResponse.class);
                if (pushTaskResponse != null) {
                    pushTaskBean = pushTaskResponse.getData();
                    // The user-info request is chained only when the release response carries
                    // data.
                    if (pushTaskBean != null) {
                        baseEnginDao.getUserInfo(72);
                    }
                }
                break;
            case TASKINFO:
                PushTaskInfoRes taskInfoRes = gson.fromJson(result, PushTaskInfoRes.class);
                if (taskInfoRes != null) {
                    PushTaskInfoRes.DataBean data = taskInfoRes.getData();
                    if (data != null) {
                        //展示商铺
                        List<String> imageUrl = data.getShow_images();
                        //显示几张轮播图
                        shopFrBanner.setImages(imageUrl);
                        //banner设置方法全部调用完毕时最后调用
                        shopFrBanner.start();
                        // Kept for the banner click handler, which splits it on commas.
                        images_url = data.getImages_url();
                        ((TextView) findViewById(R.id.tv_people_number)).setText(TextUtil.isEmpty(data.getParticipants_nums()) ? "0" : data.getParticipants_nums() + "人");
                        ((TextView) findViewById(R.id.tv_look_num)).setText(TextUtil.isEmpty(data.getLook_num()) ? "0" : data.getLook_num() + "人");

                        // A fresh ObjIntent replaces any earlier one each time task info arrives,
                        // discarding questions chosen through a bus event.
                        objIntent = new ObjIntent();
                        List<SelfQuestion> list = new ArrayList<>();
                        List<PushTaskInfoRes.DataBean.QuestionListBean> list_question = data.getQuestion_list();
                        if (list_question != null && list_question.size() > 0) {
                            for (PushTaskInfoRes.DataBean.QuestionListBean questionlist : list_question) {
                                SelfQuestion question = new SelfQuestion();
                                // id is the 0-based position in the built list, so questions are
                                // numbered 0, 1, 2 in response order, while listId keeps the
                                // server id.
                                question.id = list.size();
                                question.title = questionlist.getTitle();
                                // The answer field is itself a JSON array string; only entries
                                // with id A or B are copied, into questionOne and questionTwo, and
                                // others are ignored.
                                List<TakeReleaseEntity.QuestionList.answer> answerlist = gson.fromJson(questionlist.getAnswer(), new TypeToken<List<TakeReleaseEntity.QuestionList.answer>>() {
                                }.getType());
                                for (TakeReleaseEntity.QuestionList.answer a_id : answerlist) {
                                    if (a_id.id.equals("A")) {
                                        question.questionOne = a_id.name;
                                    } else if (a_id.id.equals("B")) {
                                        question.questionTwo = a_id.name;
                                    }
                                }
                                // Right-key letters map A to 1, B to 2, C to 3 and D to 4; any
                                // other key leaves check untouched by this loop.
                                if (questionlist.getRight_key().equals("A")) {
                                    question.check = 1;
                                } else if (questionlist.getRight_key().equals("B")) {
                                    question.check = 2;
                                } else if (questionlist.getRight_key().equals("C")) {
                                    question.check = 3;
                                } else if (questionlist.getRight_key().equals("D")) {
                                    question.check = 4;
                                }
                                question.listId = questionlist.getId();
                                list.add(question);
                            }
                        }
                        objIntent.list = list;
                        // With no questions in the response the label reads 0道.
                        shop_type.setText(list.size() + "道");//添加题目
                        coupons = new CouponsEntity();
                        coupons.id = data.getCoupon_id();//优惠券ID
                        coupons.name = data.getCoupon_name();//优惠券
                        shop_coupon.setText(coupons.name);//添加优惠券

                        et_apply_money.setText(data.getReward_price() + "元");   //添加拍摄价格
                        // Targeting rows show only when is_push is "1"; otherwise the llpush block
                        // is hidden and shop_juli, shop_sex and shop_age keep their earlier
                        // values.
                        if (data.getIs_push().equals("1")) {
                            findViewById(R.id.llpush).setVisibility(View.VISIBLE);
                            //添加距离
                            if (Integer.parseInt(data.getPush_distance()) > 5) {
                                shop_juli.setText("全城");
                            } else {
                                shop_juli.setText(data.getPush_distance() + "km");
                            }
                            shop_juli.setTag(data.getPush_distance());
                            // Sex "0" is all and "1" is male, and any other value falls through to
                            // female; tags 0, 1 and 2 mirror that choice.
                            if (data.getSex().equals("0")) {
                                shop_sex.setText("全部"); //性别
                                shop_sex.setTag(0);
                            } else if (data.getSex().equals("1")) {
                                shop_sex.setText("男");
                                shop_sex.setTag(1);
                            } else {
                                shop_sex.setText("女");
                                shop_sex.setTag(2);
                            }
                            // Age codes 0 to 4 map to the labels below; an unknown code keeps the
                            // 全部 default.
                            String age = "全部";
                            //   添加年龄区域
                            if (data.getAge().equals("0")) {
                                age = "全部";//年龄
                            } else if (data.getAge().equals("1")) {
                                age = "00后";//年龄
                            } else if (data.getAge().equals("2")) {
                                age = "90后";//年龄
                            } else if (data.getAge().equals("3")) {
                                age = "80后";//年龄
                            } else if (data.getAge().equals("4")) {
                                age = "70+";//年龄
                            }
                            shop_age.setText(age);
                        } else {
                            findViewById(R.id.llpush).setVisibility(View.GONE);
                        }
                        shop_fenNum.setText(data.getNums() + "份");
                        // The claimed count is total minus remaining, and the total price is unit
                        // price times total: nums "10", stock "3" and reward "2.5" give 7人 and
                        // 25.0元. Any parse failure is caught and leaves both fields as they were.
                        try {
                            int stocknum = Integer.parseInt(data.getNums());//总分数
                            int tv_stock = Integer.parseInt(data.getStock());//剩余份数
                            ((TextView) findViewById(R.id.shop_stock)).setText((stocknum - tv_stock) + "人");//已领取人数
                            float reward_price = Float.valueOf(data.getReward_price());//单价
                            int nums = Integer.parseInt(data.getNums());//总分数
                            ((TextView) findViewById(R.id.shop_allfee)).setText(String.valueOf(reward_price * nums) + "元");//总价
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        // Every failed request gets the same treatment, a toast of the message, whatever its
        // request code.
        ToastUtils.getInstance().show(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Type 1 carries a JSON ObjIntent from the question screen; the label changes only when it
        // holds at least one question.
        if (messageEvent.getType() == 1) {
            objIntent = gson.fromJson(messageEvent.getMessage(), ObjIntent.class);//添加题目
            if (objIntent != null) {
                List<SelfQuestion> list = objIntent.list;
                if (list != null && list.size() > 0) {
                    shop_type.setText("已选择" + list.size() + "道题");
                }
            }

        } else if (messageEvent.getType() == 3) {
            // Type 3 closes this screen before opening PaySuccessActivity, so going back from
            // there does not return here.
            finish();
            startActivity(PaySuccessActivity.class);
        }
    }


}
