/*
 * Builds and pays for a merchant's reward task. The screen collects advertising pictures, a task
 * title, multiple-choice questions, a coupon, a reward per copy, a copy count and push targeting,
 * then packs them into a TakeReleaseEntity. Network replies arrive in onRequestSuccess, keyed by
 * the request number passed to BaseEnginDao, so control runs from release (1) to user info (72),
 * then the pay method dialog, then a cashier request (11 or 13) or the password screen. Payment
 * results come back as UI events 1006 and 1007 and as EventBus messages, and each success or
 * failure path opens a result screen and finishes this one. View tags and fields such as
 * pushTaskBean, taskId and pvAge carry state between these callbacks, and the listeners registered
 * in onCreate are removed in onDestroy.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.PayMethodDialog;
import com.calnora.mall.dialog.SettingPwdDialog;
import com.calnora.mall.dialog.TakePhotoDialog;
import com.calnora.mall.entity.CouponsEntity;
import com.calnora.mall.entity.PushTaskPicBean;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.json.request.SelfQuestion;
import com.calnora.mall.json.request.TakeReleaseEntity;
import com.calnora.mall.json.request.UploadInfo;
import com.calnora.mall.json.response.MineInfoResponse;
import com.calnora.mall.json.response.MyBonusResponse;
import com.calnora.mall.json.response.OtherIndexResponse;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.json.response.PushTaskResponse;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.KeyBoardPwdActivity;
import com.calnora.mall.ui.activity.PayFaIlActivity;
import com.calnora.mall.ui.activity.PushTaskPicListActivity;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.ui.activity.usercenter.SettingPayPwdActivity;
import com.calnora.mall.utils.CashierInputFilter;
import com.calnora.mall.utils.GsonUtils;
import com.calnora.mall.utils.UploadPicUitls;
import com.calnora.mall.view.FlexboxListView;
import com.calnora.mall.view.adapter.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener, network callback, upload-change listener and tile-click listener for
 * its own views, so one instance drives every flow; photo picking comes from
 * TakePhotoAppCompatActivity.
 */
public class PushTaskActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, OnResponseCallback,
        UploadPicUitls.onUploadDataChangeListener, FlexboxListView.OnTagItemClickListener {

    /**
     * Request number for the task release call; onRequestSuccess switches on it to read the
     * PushTaskResponse.
     */
    private final int SHOPTASKRELEASE = 1;

    private final int CASHIERINDEX = 2;
    /**
     * Set only by the type-1 EventBus message; gotoComit refuses to submit while it is null, and
     * getQuestionList turns it into the request's question list.
     */
    private ObjIntent objIntent;// 选择的题目

    /**
     * Set from the coupon screen's result; its id goes into the release request, and gotoComit
     * requires it.
     */
    private CouponsEntity coupons;// 选择的优惠券

    /**
     * Shows the entries kept by uploadPicUitls through PhotoAdapter; tapping a tile goes to
     * onFilexClick.
     */
    protected FlexboxListView flexbox;// 上传图片

    // 发布任务
    private TextView shop_type, shop_coupon, push_task_money,
            shop_sex, shop_juli, shop_age;

    /**
     * Reward per copy and copy count both call changePushMoney on every edit, so the shown total
     * follows both fields.
     */
    private EditText shop_fenNum, et_apply_money, et_task_name;

    private PhotoAdapter adapter;

    /**
     * Created anew on each tile tap in onFilexClick and used only to forward activity results that
     * no other branch handles.
     */
    private ImgSelectorDialog imgSelectorDialog;// 选择图片方式

    /**
     * Built once in initData; each picker writes its choice into a view tag or pvAge, which
     * gotoComit reads later.
     */
    private OptionsPickerView pvSexOptions, pvNoLinkOptions, pvAgeOptions;// 选择性别、选择距离、选择年龄

    /**
     * Its tag holds a Boolean push flag that starts at true; gotoComit maps it to is_push 1 or 0.
     */
    private ImageView image_push;// 是否进行推点

    /**
     * Each flag lets its result screen open at most once, even if several success or failure
     * events arrive before the activity finishes.
     */
    boolean isintent = true, isfail = true;//防止再次进入支付成功或失败页面

    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    /**
     * Filled by request 453; its balance is shown in the pay method dialog only when its code is
     * 1.
     */
    private MyBonusResponse myBonusResponse;

    /**
     * Set once the release request returns data. While it is non-null, gotoComit skips a second
     * release and goes straight to the payment step, and the pay listener reads the task id from
     * it.
     */
    private PushTaskResponse.DataBean pushTaskBean;

    /**
     * Copied from pushTaskBean when a pay method is chosen, and passed to the failure screen as
     * "shopId".
     */
    private int taskId = 0;// 发布酬劳获取的id  支付失败时的shopId

    /**
     * Holds the photos taken on this screen, including the seeded add entry, and reports changes
     * through onLoadChangeLister.
     */
    private UploadPicUitls uploadPicUitls = new UploadPicUitls(this);// 准备发布的图片上传

    /**
     * Replaced by the list returned from PushTaskPicListActivity; gotoComit needs at least one
     * entry and builds the image and link strings from it.
     */
    private List<PushTaskPicBean> mUploadlist = new ArrayList<>();// 自动投放选择的图片

    /**
     * Age band code set by the age picker: 0 for 全部, then 1 for 00后 up to 4 for 70+; it stays 0 if
     * nothing is picked.
     */
    private int pvAge = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushtask);
        // initView must run first, because initData sets the adapter on the flexbox that initView
        // looks up.
        initView();
        initData();
        // Registration happens after the views exist, because the event handlers update shop_type
        // and other views.
        EventBus.getDefault().register(this);
        // 1006 delivers the WeChat pay result and 1007 the Alipay result to handleUIEvent.
        QXApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1007, this);
    }


    private void initView() {
        setTitle("发布任务");
        flexbox = findViewById(R.id.flexbox);

        shop_type = (TextView) findViewById(R.id.shop_type);
        shop_type.setOnClickListener(this);

        push_task_money = (TextView) findViewById(R.id.push_task_money);

        shop_coupon = (TextView) findViewById(R.id.shop_coupon);
        shop_coupon.setOnClickListener(this);

        //需要计算的金钱
        InputFilter[] filters = {new CashierInputFilter()};//智能处理金额的输入
        et_apply_money = findViewById(R.id.et_apply_money);
        et_apply_money.setFilters(filters);
        et_apply_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the shown total after every change to the reward.
                changePushMoney();
            }
        });

        image_push = (ImageView) findViewById(R.id.image_push);
        // Push starts on, matching the visible llpush block; the click handler flips this tag.
        image_push.setTag(true);
        image_push.setOnClickListener(this);
        shop_sex = (TextView) findViewById(R.id.shop_sex);
        shop_sex.setOnClickListener(this);
        shop_juli = (TextView) findViewById(R.id.shop_juli);
        shop_juli.setOnClickListener(this);
        // The distance tag starts at 0, so push_distance is 0 when no distance is picked; the sex
        // tag starts null, so sex is left unset.
        shop_juli.setTag(0);
        shop_age = (TextView) findViewById(R.id.shop_age);
        shop_age.setOnClickListener(this);
        shop_fenNum = (EditText) findViewById(R.id.shop_fenNum);
        shop_fenNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changePushMoney();
            }
        });

        et_task_name = (EditText) findViewById(R.id.et_task_name);

        findViewById(R.id.tv_confrim_Compit).setOnClickListener(this);

        // 相册中选择
        findViewById(R.id.ll_choose_pic).setOnClickListener(this);

        //获取我的红包余额 以及 奖励金最低金额
        baseEnginDao.getMyBonus(1, 453);
        // The replies come back as type 453, stored for the pay dialog's balance, and type 454,
        // shown as the reward hint.
        baseEnginDao.publicOtherIndex(5, 454);
    }

    /**
     * 计算总额
     */
    public void changePushMoney() {
        // Multiplies reward per copy by copy count, and an empty field counts as 0. For example,
        // 2.5 and 10 give "金额：￥25.0", because the double product is concatenated as is. If either
        // text fails to parse, the exception is swallowed and the previous total stays on screen.
        try {
            String apply_money = et_apply_money.getText().toString().trim();
            double money = !TextUtil.isEmpty(apply_money) ? Double.parseDouble(apply_money) : 0.0;

            String fenNum = shop_fenNum.getText().toString().trim();
            int fenNum_ = !TextUtil.isEmpty(fenNum) ? Integer.parseInt(fenNum) : 0;

            String moneyText = "金额：" + "￥" + (money * fenNum_);
            push_task_money.setText(moneyText);
        } catch (NumberFormatException e) {

        }
    }

    public void initData() {
        // Seeds the upload list with one entry marked "add", which PhotoAdapter draws as the
        // add-photo tile and onFilexClick treats as the picker trigger.
        UploadInfo info = new UploadInfo();
        info.isAdd = "add";
        uploadPicUitls.addUploadImage(info);
        uploadPicUitls.setOnUploadDataChangeListener(this);
        flexbox.setOnTagItemClickListener(this);
        // The adapter takes its count from uploadPicUitls directly, so notifyDataChanged after
        // uploads or removals keeps it in step.
        adapter = new PhotoAdapter(uploadPicUitls.getUploadImage());
        flexbox.setAdapter(adapter);

        //初始化选择距离弹出框
        initNoLinkOptionsPicker();
        //初始化选择性别弹窗
        initNoLinkOptionsSexPicker();
        //初始化选择年龄弹窗
        initAgeOptionsSexPicker();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_push:// 选择推点 与不推点
                // Toggles the push flag and hides or shows the targeting block llpush with it.
                if ((boolean) image_push.getTag()) {
                    image_push.setTag(false);
                    image_push.setBackgroundResource(R.drawable.push_task_close);
                    findViewById(R.id.llpush).setVisibility(View.GONE);
                } else {
                    image_push.setTag(true);
                    image_push.setBackgroundResource(R.drawable.push_task_open);
                    findViewById(R.id.llpush).setVisibility(View.VISIBLE);
                }
                break;

            case R.id.ll_choose_pic:// 相册中选择
                Intent intent = new Intent(mActivity, PushTaskPicListActivity.class);
                // The current selection is sent as JSON so the list screen starts from it; the
                // reply arrives under request code 102.
                intent.putExtra("pushtask_list", GsonUtils.getInstance().toJson(mUploadlist));
                startActivityForResult(intent, 102);
                break;

            case R.id.shop_age://  选择年龄
                pvAgeOptions.show();
                break;

            case R.id.shop_coupon://  选择优惠券
                Intent intentshop = new Intent(mActivity, CouponseManagerActivity.class);//跳转到优惠券列表
                intentshop.putExtra("isSettingCoupon", true);//这是设置优惠券
                // The chosen coupon returns through onActivityResult.
                startActivityForResult(intentshop, 101);
                break;

            case R.id.shop_juli://  选择距离
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;

            case R.id.shop_sex://  选择用户性别
                pvSexOptions.show();
                break;

            case R.id.shop_type://  上传任务题目
                Bundle bundle = new Bundle();
                // Passes the current questions as JSON; the chosen questions come back through the
                // EventBus type-1 message, not as an activity result.
                bundle.putString("ObjIntent", gson.toJson(objIntent));
                startActivity(SelectQuestionActivity.class, bundle);
                break;

            case R.id.tv_confrim_Compit://  生成订单或是修改订单
                gotoComit();
                break;
            default:
                break;
        }
    }

    /**
     * 开始提交 生成订单或是 修改订单
     */
    public void gotoComit() {
        // Checks run in a fixed order and stop at the first failure with a toast: pictures, title,
        // questions, coupon, reward, copy count, then at least 10 copies. The non-empty picture
        // list also means the trailing-comma cuts below always have a character to remove.
        if (mUploadlist == null || mUploadlist.size() < 1) {
            ToastUtils.getInstance().show("必须上传1-5张店铺照片");
            return;
        }
        String task_name = et_task_name.getText().toString().trim();
        if (TextUtil.isEmpty(task_name)) {
            ToastUtils.getInstance().show("请输入任务名称");
            return;
        }

        if (objIntent == null) {
            ToastUtils.getInstance().show("请设置选择题");
            return;
        }
        if (coupons == null) {
            ToastUtils.getInstance().show("请设置优惠券");
            return;
        }
        String apply_money = et_apply_money.getText().toString().trim();
        if (TextUtil.isEmpty(apply_money)) {
            ToastUtils.getInstance().show("请设置奖励金");
            return;
        }
        String fenNum = shop_fenNum.getText().toString().trim();
        if (TextUtil.isEmpty(fenNum)) {
            ToastUtils.getInstance().show("请设置发布份数");
            return;
        }
        if (Integer.parseInt(fenNum) < 10) {
            ToastUtils.getInstance().show("发布份数最少为10");
            return;
        }

        StringBuilder localPathBuilder = new StringBuilder();
        StringBuilder urlBuilder = new StringBuilder();

        // Each picture appends its path and its link, each followed by a comma, and the trailing
        // comma is cut below. For example, pictures a.jpg and b.jpg give "a.jpg,b.jpg".
        for (int i = 0; i < mUploadlist.size(); i++) {
            localPathBuilder.append(mUploadlist.get(i).getPic() + ",");
            urlBuilder.append(mUploadlist.get(i).getLink() + ",");
        }

        TakeReleaseEntity entity = new TakeReleaseEntity();
        entity.title = task_name;
        entity.images = localPathBuilder.toString().substring(0, localPathBuilder.toString().length() - 1);// 图片
        entity.images_url = urlBuilder.toString().substring(0, urlBuilder.toString().length() - 1);//图片跳转的网页地址
        entity.question_list = getQuestionList();// 选择的题目
        entity.coupon_id = coupons.id;// 选择的优惠券
        entity.reward_price = apply_money;
        entity.nums = Integer.parseInt(fenNum);

        // is_push follows the toggle's Boolean tag.
        if ((boolean) image_push.getTag()) {
            entity.is_push = 1;
        } else {
            entity.is_push = 0;
        }

        // 0 when no age band was picked.
        entity.age = pvAge;

        // Sex is sent only once it has been picked; the picker stores 0, 1 or 2.
        if (shop_sex.getTag() != null && !TextUtil.isEmpty(shop_sex.getTag().toString())) {
            entity.sex = Integer.parseInt(shop_sex.getTag().toString());
        }

        // The distance tag is 1000 for the whole city, otherwise the picker index plus one; for
        // example, 3km at index 2 gives 3.
        if (shop_juli.getTag() != null && !TextUtil.isEmpty(shop_juli.getTag().toString())) {
            entity.push_distance = Integer.parseInt(shop_juli.getTag().toString());
        }

        // A task already released on this screen is paid for rather than released again: request
        // 72 leads to the pay method dialog, which uses the stored pushTaskBean.
        if (pushTaskBean != null) {
            baseEnginDao.getUserInfo(72);
        } else {
            baseEnginDao.shopTaskRelease(entity, SHOPTASKRELEASE);
        }
    }

    /**
     * 获取题目
     *
     * @return
     */
    public List<TakeReleaseEntity.QuestionList> getQuestionList() {
        // Never returns null; an absent or empty question set gives an empty list.
        List<TakeReleaseEntity.QuestionList> questionLists = new ArrayList<>();
        if (objIntent != null) {
            List<SelfQuestion> question = objIntent.list;
            if (question != null && question.size() > 0) {
                // Each question becomes two answers with ids A and B, taken from questionOne and
                // questionTwo.
                for (int i = 0; i < question.size(); i++) {
                    TakeReleaseEntity.QuestionList questionList = new TakeReleaseEntity.QuestionList();
                    SelfQuestion child = question.get(i);
                    // A null question still adds an empty QuestionList entry, so the output keeps
                    // the input's size and order.
                    if (child != null) {
                        questionList.title = child.title;
                        List<TakeReleaseEntity.QuestionList.answer> answer = new ArrayList<>();

                        TakeReleaseEntity.QuestionList.answer answer1 = new TakeReleaseEntity.QuestionList.answer();
                        answer1.id = "A";
                        answer1.name = child.questionOne;
                        answer.add(answer1);

                        TakeReleaseEntity.QuestionList.answer answer2 = new TakeReleaseEntity.QuestionList.answer();
                        answer2.id = "B";
                        answer2.name = child.questionTwo;
                        answer.add(answer2);

                        questionList.answer = answer;

                        // check selects the right key: 1 gives A, 2 gives B, 3 gives C, and any
                        // other value gives D.
                        if (child.check == 1) {
                            questionList.right_key = "A";
                        } else if (child.check == 2) {
                            questionList.right_key = "B";
                        } else if (child.check == 3) {
                            questionList.right_key = "C";
                        } else {
                            questionList.right_key = "D";
                        }
                    }
                    questionLists.add(questionList);
                }
            }
        }

        return questionLists;

    }


    private void initNoLinkOptionsPicker() {
        List<String> list = new ArrayList<>();
        list.add("全城");
        list.add("1km");
        list.add("3km");
        list.add("5km");

        // The label goes on the view and a code goes in its tag: 1000 for 全城, otherwise the index
        // plus one, so 1km, 3km and 5km give 2, 3 and 4.
        pvNoLinkOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            if (list == null || list.size() == 0) {
                return;
            }
            String msg = list.get(options1);
            shop_juli.setText(msg);
            if (msg.equals("全城")) {
                shop_juli.setTag(1000);
            } else {
                shop_juli.setTag(options1 + 1);
            }
        }).build();
        pvNoLinkOptions.setPicker(list);
    }

    /**
     * 用户性别
     */
    private void initNoLinkOptionsSexPicker() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("男");
        list.add("女");

        // Stores 0 for 全部, 1 for 男 and 2 for 女 as the tag that gotoComit parses into entity.sex.
        pvSexOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            if (list == null || list.size() == 0) {
                return;
            }
            String msg = list.get(options1);
            shop_sex.setText(msg);
            if (msg.equals("全部")) {
                shop_sex.setTag(0);
            } else if (msg.equals("男")) {
                shop_sex.setTag(1);
            } else {
                shop_sex.setTag(2);
            }
        }).build();
        pvSexOptions.setPicker(list);
    }

    /**
     * 用户年龄
     */
    private void initAgeOptionsSexPicker() {
        List<String> list = new ArrayList<>();
        list.add("00后");
        list.add("90后");
        list.add("80后");
        list.add("70+");
        list.add("全部");

        // The label decides pvAge, so the codes don't follow list order: 全部 sits last in the list
        // but maps to 0.
        pvAgeOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            if (list == null || list.size() == 0) {
                return;
            }
            String msg = list.get(options1);
            if (msg.equals("全部")) {
                pvAge = 0;
            } else if (msg.equals("00后")) {
                pvAge = 1;
            } else if (msg.equals("90后")) {
                pvAge = 2;
            } else if (msg.equals("80后")) {
                pvAge = 3;
            } else if (msg.equals("70+")) {
                pvAge = 4;
            }
            shop_age.setText(msg);
        }).build();
        pvAgeOptions.setPicker(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon branch is chosen by result code 101; the reply carries the coupon entity as
        // JSON under "couponsEntity".
        if (resultCode == 101) { // 选择优惠券
            String coupons_s = data.getStringExtra("couponsEntity");
            if (!TextUtil.isEmpty(coupons_s)) {
                coupons = gson.fromJson(coupons_s, CouponsEntity.class);
                if (coupons != null) {
                    shop_coupon.setText(coupons.name);
                }
            }

        } else if (requestCode == 102) {// 选择广告图

            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String push_task_list = bundle.getString("pushtask_list", "");
                    if (!push_task_list.equals("")) {
                        // Replaces the whole selection; an empty string leaves the previous list
                        // and label unchanged.
                        mUploadlist = GsonUtils.getInstance().toList(push_task_list, PushTaskPicBean.class);

                        TextView ll_choose_pic = findViewById(R.id.ll_choose_pic);
                        ll_choose_pic.setText("已选" + mUploadlist.size() + "张广告图");
                    }
                }
            }
        } else {
            // Any other result goes to the image selector dialog, which exists only after a tile
            // has been tapped.
            if (imgSelectorDialog != null) {
                imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data, 0);//相册和拍照
            }
        }

    }

    /**
     * 触发图片dialog
     *
     * @param parent
     * @param view
     * @param position
     */
    @Override
    public void onFilexClick(FlexboxListView parent, View view, int position) {
        imgSelectorDialog = new ImgSelectorDialog(mActivity);
        // Only the add tile reacts; tapping a photo tile does nothing here.
        UploadInfo uploadInfo = (UploadInfo) adapter.getItem(position);
        if (uploadInfo.isAdd.equals("add")) {
            // With one add tile in the list, a size of 6 means five photos. count is the room
            // left; for example, the add tile plus two photos gives size 3, which allows 3 more.
            if (uploadPicUitls.getUploadImage().size() < 6) {
                // 如果小于6张则没上传之前的图片的数量用6减去需要上传的图片数量
                int count = 6 - uploadPicUitls.getUploadImage().size();
                if (count > 0) {
                    new TakePhotoDialog(PushTaskActivity.this, getTakePhoto()).configCompress(100 * 1024, 800, 800, false).setTotallimit(5).configTakePhotoOption(true, true).setPhotoLimit(count).show();
                } else {
                    ToastUtils.getInstance().show("最多选择5张");
                }
            } else {
                ToastUtils.getInstance().show("最多选择5张");
            }
        }

    }

    /**
     * 图片选择完毕回调
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Chosen images are handed to uploadPicUitls and uploaded at once; the list change comes
        // back through onLoadChangeLister.
        uploadPicUitls.addLoadImage(result.getImages());
        uploadPicUitls.startLoadImage();

    }

    /**
     * webservice请求成功结果
     *
     * @param response
     * @param type
     */
    @Override
    public void onRequestSuccess(String response, int type) {
        switch (type) {

            case SHOPTASKRELEASE:// 提交订单
                // A release that returns data goes straight to the user info request, which
                // decides how payment continues.
                PushTaskResponse pushTaskResponse = gson.fromJson(response, PushTaskResponse.class);
                if (pushTaskResponse != null) {
                    pushTaskBean = pushTaskResponse.getData();
                    if (null != pushTaskBean) {
                        baseEnginDao.getUserInfo(72);
                    }
                }
                break;


            case 72://选择支付方式

                MineInfoResponse infoResponse = gson.fromJson(response, MineInfoResponse.class);
                // A user without a payment password (getPaypsw 0) is sent to set one. Otherwise
                // the pay method dialog opens and shows the balance when request 453 succeeded.
                if (infoResponse != null && infoResponse.code == 1) {
                    MineInfoResponse.DataBean dataBean = infoResponse.getData();
                    if (dataBean != null) {
                        if (dataBean.getPaypsw() == 0) {
                            SettingPwdDialog dialog = new SettingPwdDialog(mActivity);
                            dialog.setReceiveClickListener(() -> {
                                dialog.dismiss();
                                startActivity(SettingPayPwdActivity.class);
                            });
                            dialog.show();
                        } else {
                            PayMethodDialog payMethodDialog = new PayMethodDialog(mActivity);
                            payMethodDialog.show();
                            if (myBonusResponse != null && myBonusResponse.code == 1) {
                                payMethodDialog.setBlances(myBonusResponse.acct_balance);
                            }
                            payMethodDialog.setLinstener((paytype) -> {
                                payMethodDialog.dismiss();
                                // Saved so payFail can report this task if the payment fails.
                                taskId = pushTaskBean.getTask_id();
                                // "11" and "13" start a cashier request whose reply type equals
                                // the pay type; any other pay type goes to password entry with the
                                // task id.
                                if (paytype.equals("11")) {
                                    baseEnginDao.cashierIndex(paytype, "3", String.valueOf(pushTaskBean.getTask_id()), "", 11);
                                } else if (paytype.equals("13")) {
                                    baseEnginDao.cashierIndex(paytype, "3", String.valueOf(pushTaskBean.getTask_id()), "", 13);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("taskId", String.valueOf(pushTaskBean.getTask_id()));//未支付
                                    bundle.putString("paytype", paytype);
                                    startActivity(KeyBoardPwdActivity.class, bundle);
                                }
                            });
                        }
                    }
                }
                break;

            case 11://  启动微信支付
                PayResponse response1 = new PayResponse();
                response1.parse(response);
                // WeChat is launched only when the reply says NetPaying with pay type 11 and
                // carries payInfo. initWechatPay must first return "SUCCESS", otherwise its
                // message is shown.
                if ("NetPaying".equals(response1.Paycode) && response1.pay_type == 11) {
                    if (response1.payInfo != null) {
                        String result = ZooerPay.initWechatPay(this, "WECHAT_APP_ID_PLACEHOLDER");
                        if (result.equals("SUCCESS")) {
                            ZooerPay.getInstance(this).reqWXPaymentViaAPP(response1.payInfo);//去微信支付
                        } else {
                            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 13://  启动支付宝支付
                PayResponse response2 = new PayResponse();
                response2.parse(response);
                // Alipay is launched only for NetPaying, pay type 13 and a non-empty alipay_param.
                if ("NetPaying".equals(response2.Paycode) && response2.pay_type == 13) {
                    if (!TextUtil.isEmpty(response2.alipay_param)) {
                        ZooerPay.getInstance(this).reqAliPaymentViaAPP(response2.alipay_param);//去支付宝支付
                    } else {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case 454://奖励金最低金额
                OtherIndexResponse otherIndexResponse = gson.fromJson(response, OtherIndexResponse.class);
                if (otherIndexResponse != null) {
                    // The minimum reward comes from the content field and is shown only as the
                    // input hint.
                    et_apply_money.setHint("请填写大于￥" + otherIndexResponse.getData().getContent() + "的奖励金");
                }

                break;


            case 453:// 我的红包
                // Parsed fresh on each reply; the pay dialog checks its code before using the
                // balance.
                myBonusResponse = new MyBonusResponse();
                myBonusResponse.parse(response);
                break;

        }
    }

    @Override
    public void onRequestFailed(String errorStr, int type) {
        // Every failed request, whatever its type, just shows the error text.
        ToastUtils.getInstance().show(errorStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate, so events stop reaching a finished activity.
        EventBus.getDefault().unregister(this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
    }

    /**
     * EventBus 主线程处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Type 1 carries the chosen questions as ObjIntent JSON; the label shows the count only
        // when the list is non-empty.
        if (event.getType() == 1) {// 选择题目
            objIntent = gson.fromJson(event.getMessage(), ObjIntent.class);
            if (objIntent != null) {
                List<SelfQuestion> selfQuestions = objIntent.list;
                if (selfQuestions != null && selfQuestions.size() > 0) {
                    shop_type.setText("已选择" + selfQuestions.size() + "道题");
                }
            }

        } else if (event.getType() == 3) {// 支付成功
            // Type 3 marks payment success, and isintent makes sure the success screen opens only
            // once.
            if (isintent) {
                isintent = false;
                startActivity(PaySuccessActivity.class);
                finish();
            }

        }
    }


    @Override
    public void handleUIEvent(Message msg) {
        // 1007 carries Alipay's result map: 9000 means success, 6001 user cancel, 8000 processing,
        // 4000 failure, and any other code is shown as a network error. Every status other than
        // 9000 goes to payFail with pay type "13".
        if (msg.what == 1007) {// 支付宝支付结果
            Map<String, String> map_ = (Map<String, String>) msg.obj;
            if (map_ != null) {
                String resultStatus = map_.get("resultStatus");
                if (!resultStatus.equals("9000")) {//支付未成功
                    if (resultStatus.equals("6001")) {
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                        payFail("13");
                    } else if (resultStatus.equals("8000")) {
                        Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                        payFail("13");
                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        payFail("13");
                    } else {
                        Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
                        payFail("13");
                    }
                }
                if (resultStatus.equals("9000")) {
                    paysuccess();
                }
            } else {
                ToastUtils.getInstance().show("支付失败");
            }

        } else if (msg.what == 1006) {// 微信支付结果
            BaseResp baseResp = (BaseResp) msg.obj;
            // An errCode of 0 counts as success; any other value goes to payFail with "11".
            if (baseResp.errCode == 0) {
                paysuccess();
            } else {
                payFail("11");
            }
        }
    }

    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        finish();
        // The activity stays registered until onDestroy, so this type-3 event also reaches Event
        // in this class, which opens PaySuccessActivity once thanks to isintent; other subscribers
        // receive it too.
        EventBus.getDefault().post(new MessageEvent("", 3));//  充值成功直接关闭
    }

    private void payFail(String type) {
        // isfail allows one failure screen per activity; that screen receives the saved taskId as
        // "shopId" along with the pay type.
        if (isfail) {
            isfail = false;
            Bundle bundle = new Bundle();
            bundle.putInt("shopId", taskId);
            bundle.putString("pay_type", type);
            startActivity(PayFaIlActivity.class, bundle);
            finish();
        }
    }


    // 上传数据变化
    @Override
    public void onLoadChangeLister() {
        // Redraws the tiles after uploadPicUitls changes its list.
        adapter.notifyDataChanged();
    }


    /**
     * Draws each UploadInfo as a tile from item_moments_public: either the add tile, or a photo
     * with a delete button.
     */
    class PhotoAdapter extends TagAdapter<UploadInfo> {

        public PhotoAdapter(List<UploadInfo> dataList) {
            super(dataList);
        }

        @Override
        public int getCount() {
            // Counts from uploadPicUitls rather than from the list given to the constructor, so
            // the tile count follows the live upload list.
            return uploadPicUitls.getUploadImage().size();
        }

        @Override
        public View getView(FlexboxListView parent, int position, UploadInfo info) {
            View view = LayoutInflater.from(PushTaskActivity.this).inflate(R.layout.item_moments_public, null);
            SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sdv_image);
            ImageView img_del = view.findViewById(R.id.img_del);

            if (info.isAdd.equals("add")) {// 点击的是添加图片
                simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.add_photo);
                // The add tile is hidden at position 5, which happens when five photos come before
                // it.
                if (position == 5) {// 已经选择了5张 就隐藏添加的图片
                    simpleDraweeView.setVisibility(View.GONE);
                }

                img_del.setVisibility(View.INVISIBLE);
            } else {
                img_del.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(info.localPath)) {
                    // Photos load from their local file; an entry without a local path shows no
                    // image.
                    simpleDraweeView.setImageURI(Uri.fromFile(new File(info.localPath)));
                }
            }

            // Delete removes the entry from uploadPicUitls and redraws the tiles; the add tile
            // ignores it.
            img_del.setOnClickListener(v -> {// 删除选中 的图片
                if (!info.isAdd.equals("add")) {
                    ZLog.d("remove:" + info);
                    uploadPicUitls.removeLoadUrlInfo(info);
                    adapter.notifyDataChanged();
                }

            });
            return view;
        }
    }


}
