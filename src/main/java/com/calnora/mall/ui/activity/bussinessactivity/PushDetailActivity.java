/*
 * Lets a merchant create, edit, delete and pay for a promotional task: ad pictures, a task name,
 * two-option questions, a coupon, a reward per copy, a number of copies, and optional targeting by
 * distance, sex and age. On start it builds the views and pickers, then asks the server for the
 * wallet balance and the minimum reward. When the launching intent carries a taskId, it loads that
 * task and fills the form from it. Every server reply arrives in onRequestSuccess and is routed by
 * the integer type passed with each baseEnginDao request. Submitting chains several steps: release
 * request, user-info request 72, then either a pay-password prompt or a pay-method dialog, then a
 * cashier request or the password keyboard. Payment outcomes return through UI events 1006/1007 or
 * EventBus messages.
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
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.event.listener.UIEventListener;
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
import com.calnora.mall.json.response.MineInfoResponse;
import com.calnora.mall.json.response.MyBonusResponse;
import com.calnora.mall.json.response.OtherIndexResponse;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.json.response.PushTaskInfoRes;
import com.calnora.mall.json.response.PushTaskResponse;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.KeyBoardPwdActivity;
import com.calnora.mall.ui.activity.PayFaIlActivity;
import com.calnora.mall.ui.activity.PushTaskPicListActivity;
import com.calnora.mall.ui.activity.TakePhotoAppCompatActivity;
import com.calnora.mall.ui.activity.usercenter.SettingPayPwdActivity;
import com.calnora.mall.utils.CashierInputFilter;
import com.calnora.mall.utils.GsonUtils;
import com.calnora.mall.view.FlexboxListView;
import com.calnora.mall.view.MorePopWindow;
import com.calnora.mall.view.adapter.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 商家班发布任务
 */
public class PushDetailActivity extends TakePhotoAppCompatActivity implements View.OnClickListener, UIEventListener, OnResponseCallback, OnQiNiuUploadListener, FlexboxListView.OnTagItemClickListener {

    /**
     * Wallet balance from request 453; read later when the pay-method dialog opens, so it is only
     * shown if that reply has already arrived.
     */
    private MyBonusResponse myBonusResponse;
    private TextView shop_type;
    /**
     * Age picker; its choice is kept in pvAge rather than in a view tag.
     */
    private OptionsPickerView pvAgeOptions;
    protected FlexboxListView flexbox;
    private ImgSelectorDialog imgSelectorDialog;


    private TextView push_task_money;
    private ImageView image_push;
    /**
     * Renders the activity's list field in the flexbox; built in initData over that same list
     * object.
     */
    private PhotoAdapter adapter;
    private OptionsPickerView pvNoLinkOptions;
    private TextView shop_juli;
    private TextView shop_coupon;
    private EditText et_apply_money;
    /**
     * Index into list of the next picture to upload; it only advances, so each starUpload call
     * resumes from the last index reached.
     */
    private int uploadNum;
    /**
     * Questions chosen in the question selector or rebuilt from a loaded task; null means none are
     * set, which blocks submission.
     */
    private ObjIntent objIntent;
    /**
     * Selected coupon, either parsed from the coupon screen's result or rebuilt from a loaded
     * task's coupon id and name.
     */
    private CouponsEntity coupons;
    private EditText et_task_name;
    private TextView tv_verity_status;
    /**
     * Pictures shown in the grid; a sentinel whose original path is "add" is added first and stays
     * last, because new images are inserted at index 0.
     */
    private ArrayList<TImage> list = new ArrayList<>();
    /**
     * Task created by a successful release request; once set, a later submit skips releasing again
     * and goes straight to the payment step.
     */
    private PushTaskResponse.DataBean pushTaskBean;
    /**
     * Ad pictures (pic, show image, link) sent on submit; set only when a task is loaded or when
     * the picture-list screen returns.
     */
    private List<PushTaskPicBean> mUploadlist;
    private EditText shop_fenNum;

    /**
     * 创建任务
     */
    private final int SHOPTASKRELEASE = 1;
    /**
     * 任务详情
     */
    private final int TASKINFO = 2;
    /**
     * 删除任务
     */
    private final int DELTASK = 3;
    /**
     * Its tag holds the sex code 0/1/2 set by the sex picker or a loaded task; it starts with no
     * tag, and then no sex is sent.
     */
    private TextView shop_sex;
    private OptionsPickerView pvSexOptions;
    private TextView shop_age;
    /**
     * Age code sent on submit: 0 all, 1 to 4 for the four age bands; defaults to 0.
     */
    private int pvAge = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches the adapter to the flexbox
        // that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushtask);
        initView();
        initData();
        // Registration here and the two UI listeners below are undone in onDestroy, so every add
        // has a matching remove.
        EventBus.getDefault().register(this);
        // Reply arrives as type 453 and fills myBonusResponse for the pay dialog.
        baseEnginDao.getMyBonus(1,453);
        // 1006 and 1007 are the UI events handleUIEvent reads as the two payment channels'
        // results.
        QXApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1007, this);
    }

    private void initView() {
        setTitle("发布详情");
        // The "..." menu offers deletion; the taskId is re-read from the intent, so only a task
        // this screen was opened with can be deleted, and an empty id sends nothing.
        final TextView view = setRightTextDian("...");
        setOnRightDianClickListener(v -> {
            MorePopWindow morePopWindow = new MorePopWindow(PushDetailActivity.this);
            morePopWindow.showPopupWindow(view);
            morePopWindow.setLinstener(() -> {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        taskId = bundle.getString("taskId", "");
                        if (!TextUtil.isEmpty(taskId)) {
                            // Reply comes back as DELTASK, which notifies subscribers and closes
                            // the screen.
                            baseEnginDao.delTask(taskId, DELTASK);
                        }
                    }
                }
            });
        });

        flexbox = (FlexboxListView) findViewById(R.id.flexbox);
        shop_type = (TextView) findViewById(R.id.shop_type);
        shop_type.setOnClickListener(this);
        push_task_money = (TextView) findViewById(R.id.push_task_money);


        shop_coupon = (TextView) findViewById(R.id.shop_coupon);
        shop_coupon.setOnClickListener(this);
        // CashierInputFilter limits what can be typed as the reward amount.
        InputFilter[] filters = {new CashierInputFilter()};
        et_apply_money = (EditText) findViewById(R.id.et_apply_money);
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
                // Recomputes the total whenever the reward changes; the copies field below uses
                // the same hook.
                changePushMoney();
            }
        });
        image_push = (ImageView) findViewById(R.id.image_push);
        // Boolean tag tracks the push toggle; onClick flips it and gotoComit turns it into is_push
        // 1 or 0.
        image_push.setTag(true);
        image_push.setOnClickListener(this);
        shop_sex = (TextView) findViewById(R.id.shop_sex);
        shop_sex.setOnClickListener(this);
        shop_juli = (TextView) findViewById(R.id.shop_juli);
        shop_juli.setOnClickListener(this);
        // Default distance tag 0; gotoComit sends it as push_distance 0 unless a distance is
        // picked.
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
        tv_verity_status = (TextView) findViewById(R.id.tv_verity_status);
        //获取奖励金的最小值
        baseEnginDao.publicOtherIndex(5,454);
        findViewById(R.id.ll_choose_pic).setOnClickListener(this);

    }
    /**
     * Shows reward times copies as the task total; an empty field counts as 0, so a reward of 2.5
     * with 4 copies shows "金额：￥10.0", and with copies empty shows 0.0.
     */
    public void changePushMoney(){
        double price = 0;
        try {
            String moneyString = et_apply_money.getText().toString().trim();
            if (!TextUtil.isEmpty(moneyString)) {
                price = Double.parseDouble(moneyString);
            }
            int fenNum = 0;
            moneyString = shop_fenNum.getText().toString().trim();
            if (!TextUtil.isEmpty(moneyString)) {
                fenNum = Integer.parseInt(moneyString);
            }
            moneyString = "金额：￥" + (price * fenNum);
            push_task_money.setText(moneyString);
        } catch (NumberFormatException nfe) {

        }

    }

    public void initData() {
        /**
         * 图片选择器
         */
        TImage tImage = TImage.of("add", TImage.FromType.OTHER);
        list.add(tImage);
        flexbox.setOnTagItemClickListener(this);
        adapter = new PhotoAdapter(list);
        flexbox.setAdapter(adapter);
        initNoLinkOptionsPicker();
        initNoLinkOptionsSexPicker();
        initAgeOptionsSexPicker();
        // A non-empty taskId in the extras means edit mode: the task is fetched and filled into
        // the form when the TASKINFO reply arrives.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                taskId = bundle.getString("taskId", "");
                if (!TextUtil.isEmpty(taskId)) {
                    baseEnginDao.taskInfo(taskId, TASKINFO);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_push: //推送给周边
                // The tag is read as a Boolean; it is always set before a click, first in initView
                // and later by this toggle or the task load.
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
            case R.id.shop_age:
                pvAgeOptions.show();
                break;
            case R.id.shop_coupon://优惠券
                Intent intent = new Intent(mActivity, CouponseManagerActivity.class);
                intent.putExtra("isSettingCoupon", true);
                startActivityForResult(intent, 101);
                break;
            case R.id.shop_type: //设置选择题
                // Kicks off or resumes the picture upload chain before leaving for the question
                // selector.
                starUpload();
                Bundle bundle = new Bundle();
                if (objIntent != null) {
                    // Passes the current questions as JSON so the selector can show them; the
                    // chosen set comes back through Event with type 1.
                    bundle.putString("ObjIntent", gson.toJson(objIntent));
                }
                startActivity(SelectQuestionActivity.class, bundle);
                break;
            case R.id.tv_confrim_Compit://发布提交
                gotoComit();
                break;
            case R.id.ll_choose_pic://上传广告图
                // The picture-list screen opens only once mUploadlist exists; its reply is handled
                // in onActivityResult under request code 102.
                if (mUploadlist != null) {
                    Intent intent2 = new Intent(mActivity, PushTaskPicListActivity.class);
                    intent2.putExtra("pushtask_list", GsonUtils.getInstance().toJson(mUploadlist));
                    startActivityForResult(intent2, 102);
                }
                break;
            case R.id.shop_juli://距离
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;
            case R.id.shop_sex:
                pvSexOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * 创建/修改任务提交
     */
    public void gotoComit() {

        // Checks run in order: pictures, name, questions, coupon, reward, copies; the first
        // missing one shows its toast and stops the submit.
        if (mUploadlist == null || mUploadlist.size() < 1) {
            ToastUtils.getInstance().show("必须上传1-5张店铺照片");
            return;
        }
        String message = et_task_name.getText().toString().trim();
        if (TextUtil.isEmpty(message)){
            ToastUtils.getInstance().show("请输入任务名称");
            return;
        }

        if (objIntent == null) {
            ToastUtils.getInstance().show("请设置1-5道选择题");
            return;
        }
        if (coupons == null) {
            ToastUtils.getInstance().show("请设置优惠券");
            return;
        }
        String reward_price = et_apply_money.getText().toString().trim();
        if (TextUtil.isEmpty(reward_price)) {
            ToastUtils.getInstance().show("请设置奖励金");
            return;
        }
        String fenNum = shop_fenNum.getText().toString().trim();
        if (TextUtil.isEmpty(fenNum)) {
            ToastUtils.getInstance().show("请设置发布份数");
            return;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins pics and links with a trailing comma each, so "a","b" gives "a,b,"; the substrings
        // below drop the last comma, which is safe because at least one picture was checked above.
        for (int i = 0; i < mUploadlist.size(); i++) {
            sb.append(mUploadlist.get(i).getPic() + ",");
            stringBuilder.append(mUploadlist.get(i).getLink() + ",");
        }
        TakeReleaseEntity takeReleaseEntity = new TakeReleaseEntity();
        takeReleaseEntity.title = message;
        takeReleaseEntity.images = sb.toString().substring(0, sb.toString().length() - 1);
        takeReleaseEntity.images_url = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        takeReleaseEntity.question_list = getQuestionList();
        takeReleaseEntity.coupon_id = coupons.id;
        // taskId is "0" for a new task and the loaded id when editing.
        takeReleaseEntity.id = taskId;
        takeReleaseEntity.reward_price = reward_price;
        // Copies is parsed as an int here; the reward stays a string.
        takeReleaseEntity.nums = Integer.parseInt(fenNum);
        if ((boolean) image_push.getTag()) {
            takeReleaseEntity.is_push = 1;
        } else {
            takeReleaseEntity.is_push = 0;
        }
        takeReleaseEntity.age = pvAge;
        // Sex and distance tags may be Integer or String, so both are read through toString; the
        // "全城" distance tag 1000 is sent as push_distance 1000.
        if (shop_sex.getTag() != null && !TextUtil.isEmpty(shop_sex.getTag().toString())){
            takeReleaseEntity.sex = Integer.parseInt(shop_sex.getTag().toString());
        }
        if (shop_juli.getTag() != null && !TextUtil.isEmpty(shop_juli.getTag().toString())){
            takeReleaseEntity.push_distance = Integer.parseInt(shop_juli.getTag().toString());
        }
        // A task already created in this session is not released again; only the payment step is
        // restarted through request 72.
        if (pushTaskBean != null) {
            baseEnginDao.getUserInfo(72);
        } else {
            baseEnginDao.shopTaskRelease(takeReleaseEntity, SHOPTASKRELEASE);
        }
    }

    /**
     * Converts each selected question into the request shape: answers A and B from questionOne and
     * questionTwo, and right_key from check (1 to A, 2 to B, 3 to C, anything else to D). A null
     * entry still adds an empty item, so the output keeps the input's size.
     */
    public List<TakeReleaseEntity.QuestionList> getQuestionList() {
        List<TakeReleaseEntity.QuestionList> questionLists = new ArrayList<>();
        if (objIntent != null) {
            List<SelfQuestion> selfQuestionList = objIntent.list;
            if (selfQuestionList != null && selfQuestionList.size() > 0) {
                for (int i = 0; i < selfQuestionList.size(); i++) {
                    TakeReleaseEntity.QuestionList questionL = new TakeReleaseEntity.QuestionList();
                    SelfQuestion selfQuestion = selfQuestionList.get(i);
                    if (selfQuestion != null) {
                        questionL.title = selfQuestion.title;
                        List<TakeReleaseEntity.QuestionList.answer> listQuestion = new ArrayList<>();
                        TakeReleaseEntity.QuestionList.answer answer = new TakeReleaseEntity.QuestionList.answer();
                        answer.id = "A";
                        answer.name = selfQuestion.questionOne;
                        listQuestion.add(answer);

                        TakeReleaseEntity.QuestionList.answer answerTwo = new TakeReleaseEntity.QuestionList.answer();
                        answerTwo.id = "B";
                        answerTwo.name = selfQuestion.questionTwo;
                        listQuestion.add(answerTwo);

                        questionL.answer = listQuestion;

                        if (selfQuestion.check == 1) {
                            questionL.right_key = "A";
                        } else if (selfQuestion.check == 2) {
                            questionL.right_key = "B";
                        } else if (selfQuestion.check == 3) {
                            questionL.right_key = "C";
                        } else {
                            questionL.right_key = "D";
                        }
                    }
                    questionLists.add(questionL);
                }
            }
        }
        return questionLists;
    }

    /**
     * Uploads pictures one at a time from index uploadNum; onUploadInfo advances the index on
     * success and calls back here, making a chain rather than a loop.
     */
    private void starUpload() {
        if (uploadNum < list.size()) {
            TImage tImage = list.get(uploadNum);
            String originalPath = tImage.getOriginalPath();
            String compressPath = tImage.getCompressPath();
            // Pictures that already have a network URL are skipped by recursion, but not when they
            // are the last item, which the sentinel normally is.
            if (!TextUtil.isEmpty(tImage.getNetNetUrl()) && uploadNum < list.size() - 1) { //网络链接不上传
                uploadNum++;
                starUpload();
                return;
            }
            // Stops at the sentinel or at an item with no local path; the && binds tighter than
            // ||, so this reads as (both paths empty) or (original path is "add").
            if (TextUtil.isEmpty(originalPath) && TextUtil.isEmpty(tImage.getCompressPath())
                    || originalPath.equals("add")) {
                return;
            }
            // Uploads the compressed file; the result comes back in onUploadInfo.
            QiNiuManager.init().setOnUploadListener(this).startUpload(compressPath);
        }
    }


    /**
     * 推送距离选项
     */
    private void initNoLinkOptionsPicker() {
        List<String> noLinkLinkList = new ArrayList<>();
        noLinkLinkList.add("全城");
        noLinkLinkList.add("1km");
        noLinkLinkList.add("3km");
        noLinkLinkList.add("5km");
        // options1 is the chosen row; the other two levels are unused in these one-level pickers.
        pvNoLinkOptions = new OptionsPickerView.Builder(PushDetailActivity.this, (int options1, int option2, int options3, View v) -> {
            // 返回的分别是三个级别的选中位置
            if (noLinkLinkList == null || noLinkLinkList.size() == 0) {
                return;
            }
            String text = noLinkLinkList.get(options1);
            shop_juli.setText(text);
            // "全城" stores the Integer 1000; the km rows store the first character as a String, so
            // "3km" gives "3" and gotoComit parses it to 3.
            if (text.equals("全城")) {
                shop_juli.setTag(1000);
            } else {
                shop_juli.setTag(text.substring(0, 1));
            }
        }).build();
        pvNoLinkOptions.setPicker(noLinkLinkList);
    }

    private void initNoLinkOptionsSexPicker() {
        List<String> noLinkLinkList = new ArrayList<>();
        noLinkLinkList.add("全部");
        noLinkLinkList.add("男");
        noLinkLinkList.add("女");
        pvSexOptions = new OptionsPickerView.Builder(PushDetailActivity.this, (int options1, int option2, int options3, View v) -> {
            // 返回的分别是三个级别的选中位置
            if (noLinkLinkList == null || noLinkLinkList.size() == 0) {
                return;
            }
            String text = noLinkLinkList.get(options1);
            shop_sex.setText(text);
            // Tags are 0 for all, 1 for male, 2 for female, matching the values the task load
            // sets.
            if (text.equals("全部")) {
                shop_sex.setTag(0);
            } else if (text.equals("男")){
                shop_sex.setTag(1);
            } else {
                shop_sex.setTag(2);
            }
        }).build();
        pvSexOptions.setPicker(noLinkLinkList);
    }

    private void initAgeOptionsSexPicker() {
        List<String> noLinkLinkList = new ArrayList<>();
        noLinkLinkList.add("00后");
        noLinkLinkList.add("90后");
        noLinkLinkList.add("80后");
        noLinkLinkList.add("70+");
        noLinkLinkList.add("全部");
        pvAgeOptions = new OptionsPickerView.Builder(PushDetailActivity.this, (int options1, int option2, int options3, View v) -> {
            // 返回的分别是三个级别的选中位置
            if (noLinkLinkList == null || noLinkLinkList.size() == 0) {
                return;
            }
            String text = noLinkLinkList.get(options1);
            // The display order differs from the stored code: row 0 "00后" gives 1 and the last row
            // "全部" gives 0.
            if (text.equals("全部")) {
               pvAge = 0;
            } else if (text.equals("00后")) {
                pvAge = 1;
            }else if (text.equals("90后")) {
                pvAge = 2;
            }else if (text.equals("80后")) {
                pvAge = 3;
            }else if (text.equals("70+")) {
                pvAge = 4;
            }
        }).build();
        pvAgeOptions.setPicker(noLinkLinkList);
    }

    private ArrayList<String> uploadList = new ArrayList<>();
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coupon results are picked by resultCode 101 and picture-list results by requestCode 102;
        // anything else goes to imgSelectorDialog if one has been created.
        if (resultCode == 101) {
            //设置优惠券
            String string = data.getStringExtra("couponsEntity");
            if (!TextUtil.isEmpty(string)) {
                coupons = gson.fromJson(string, CouponsEntity.class);
                if (coupons != null) {
                    shop_coupon.setText(coupons.name);
                }
            }
        } else if (requestCode == 102) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String stringBack = bundle.getString("pushtask_list", "");
                    if (!stringBack.equals("")) {
                        // Replaces the whole picture list with what the list screen returned and
                        // updates the count label.
                        mUploadlist = GsonUtils.getInstance().toList(stringBack, PushTaskPicBean.class);
                        TextView ll_choose_pic = (TextView) findViewById(R.id.ll_choose_pic);
                        ll_choose_pic.setText("已选" + mUploadlist.size() + "张广告图");
                    }
                }
            }
        } else {
            if (imgSelectorDialog != null) {
                imgSelectorDialog.handlerOnActivtyResult(requestCode, resultCode, data, 0);
            }
        }
    }

    @Override
    public void onFilexClick(FlexboxListView flexboxLayout, View tagView, int position) {
        // A fresh dialog per click keeps onActivityResult's fallback pointed at the latest one.
        imgSelectorDialog = new ImgSelectorDialog(mActivity);
        if (adapter.getItem(position).getOriginalPath().equals("add")) {
            // list includes the add sentinel, so the number of pictures allowed is 6 - size: a
            // size of 3 (two pictures plus add) allows 3 more, and with 5 pictures (size 6) the
            // limit toast appears.
            if (list.size() < 6) {
                int selectNum = 6 - list.size();
                if (selectNum > 0) {
                    // Compression is set to about 100 KB and 800x800, with a total limit of 5
                    // pictures.
                    new TakePhotoDialog(this, getTakePhoto())
                            .configCompress(1024 * 100, 800, 800, false)
                            .setTotallimit(5)
                            .configTakePhotoOption(true, true)
                            .setPhotoLimit(selectNum)
                            .show();
                } else {
                    ToastUtils.getInstance().show("最多选择5张");
                }
            } else {
                ToastUtils.getInstance().show("最多选择5张");
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // New pictures go to the front so the add sentinel stays last, then the upload chain
        // restarts from uploadNum.
        list.addAll(0, result.getImages());
        adapter.notifyDataChanged();
        starUpload();
    }

    @Override
    public void onUploadInfo(String key, boolean isSuccess, String response, String resultId) {
        // A failed upload stops the chain with uploadNum unchanged, so the next starUpload call
        // retries the same picture.
        if (isSuccess) {
            uploadList.add(key);
            if (uploadNum < list.size() - 1) {
                uploadNum++;
                starUpload();
            }
        }
    }

    @Override
    public void onUploadProgress(String key, final int percent) {
    }

    /**
     * Task id used for deletion, the save request and payFail; the pay dialog sets it to the
     * created task's id before any payment starts.
     */
    String taskId = "0";
    @Override
    public void onRequestSuccess(String json, int type) {
        switch (type) {
            case SHOPTASKRELEASE:
                // A created task is remembered in pushTaskBean and then moves on to the
                // pay-password check through request 72.
                PushTaskResponse pushTaskResponse = gson.fromJson(json, PushTaskResponse.class);
                if (pushTaskResponse != null) {
                    pushTaskBean = pushTaskResponse.getData();
                    if (pushTaskBean != null) {
                        baseEnginDao.getUserInfo(72);
                    }
                }
                break;
            case 72:
                MineInfoResponse mineInfoResponse = gson.fromJson(json, MineInfoResponse.class);
                // Only code 1 is handled; a paypsw value of 0 means no pay password is set yet, so
                // the user is sent to set one instead of paying.
                if (mineInfoResponse != null && mineInfoResponse.code == 1) {
                    if (mineInfoResponse.getData() != null) {
                        MineInfoResponse.DataBean mineBean = mineInfoResponse.getData();
                        if (mineBean != null) {
                            if (mineBean.getPaypsw() == 0) {
                                SettingPwdDialog settingPwdDialog = new SettingPwdDialog(mActivity);
                                settingPwdDialog.setReceiveClickListener(() -> {
                                    settingPwdDialog.dismiss();
                                    startActivity(SettingPayPwdActivity.class);
                                });
                                settingPwdDialog.show();
                            } else {
                                PayMethodDialog payMethodDialog = new PayMethodDialog(mActivity);
                                payMethodDialog.show();
                                if (myBonusResponse != null) {
                                    if (myBonusResponse.code == 1) {
                                        payMethodDialog.setBlances(myBonusResponse.acct_balance);
                                    }
                                }
                                // typeMethod "11" and "13" start cashier requests whose replies
                                // come back with those same types; any other method goes to the
                                // password keyboard with the task id and method.
                                payMethodDialog.setLinstener((String typeMethod) -> {
                                    payMethodDialog.dismiss();
                                    taskId = String.valueOf(pushTaskBean.getTask_id());
                                    if (typeMethod.equals("11")) { //微信
                                        baseEnginDao.cashierIndex("11", "3", String.valueOf(pushTaskBean.getTask_id()), "", 11);
                                    } else if(typeMethod.equals("13")){
                                        baseEnginDao.cashierIndex("13", "3", String.valueOf(pushTaskBean.getTask_id()), "", 13);
                                    } else {
                                        //余额
                                        Bundle bundle=new Bundle();
                                        bundle.putString("taskId",String.valueOf(pushTaskBean.getTask_id()));
                                        bundle.putString("paytype",typeMethod);
                                        startActivity(KeyBoardPwdActivity.class,bundle);
                                    }
                                });

                            }
                        }
                    }
                }
                break;
            case TASKINFO:
                PushTaskInfoRes pushTaskInfoRes = gson.fromJson(json, PushTaskInfoRes.class);
                if (pushTaskInfoRes != null) {
                    PushTaskInfoRes.DataBean dataBean = pushTaskInfoRes.getData();
                    if (dataBean != null) {
                        et_task_name.setText(dataBean.getTitle());
                        // Status "2" shows the rejection reason returned by the server.
                        if (dataBean.getStatus().equals("2")) {
                            tv_verity_status.setVisibility(View.VISIBLE);
                            tv_verity_status.setText("拒绝理由：" + dataBean.getReason());
                        }
                        String[] pic_list = null;
                        List<String> show_images = dataBean.getShow_images();
                        String namepic = dataBean.getImages();
                        // images, show_images and images_url are parallel: entry i in each
                        // describes the same picture.
                        pic_list = namepic.split(",");
                        String imgStr = dataBean.getImages_url();
                        String[] imgNetStr = imgStr.split(",");
                        if (show_images != null && show_images.size() > 0) {
                            for (int i = 0; i < show_images.size(); i++) {
                                // Each show image becomes a network TImage whose original path is
                                // the server pic name; inserting at 0 reverses the order, so pics
                                // a,b become [b, a, add].
                                TImage tImage = new TImage(show_images.get(i), true);
                                tImage.setOriginalPath(pic_list[i]);
                                list.add(0, tImage);
                            }
                            adapter.notifyDataChanged();
                        }
                        for (int i = 0; i < pic_list.length; i++) {
                            // Loaded pic names are recorded as already uploaded; deleting a
                            // network tile removes its name from this list again.
                            uploadList.add(pic_list[i]);
                        }
                        mUploadlist = new ArrayList<>();
                        for (int i = 0; i < pic_list.length; i++) {
                            PushTaskPicBean pushTaskPicBean = new PushTaskPicBean(pic_list[i], show_images.get(i), imgNetStr[i]);
                            mUploadlist.add(pushTaskPicBean);
                        }
                        TextView ll_choose_pic = (TextView) findViewById(R.id.ll_choose_pic);
                        ll_choose_pic.setText("已选" + mUploadlist.size() + "张广告图");
                        objIntent = new ObjIntent();
                        List<SelfQuestion> list = new ArrayList<>();
                        List<PushTaskInfoRes.DataBean.QuestionListBean> questionListBeans = dataBean.getQuestion_list();
                        if (questionListBeans != null && questionListBeans.size() > 0) {
                            for (PushTaskInfoRes.DataBean.QuestionListBean questionListBean : questionListBeans) {
                                SelfQuestion selfQuestion = new SelfQuestion();
                                // Question ids are the running index 0, 1, 2…; listId keeps the
                                // server's own id.
                                selfQuestion.id = list.size();
                                selfQuestion.title = questionListBean.getTitle();
                                List<TakeReleaseEntity.QuestionList.answer> answerList = gson.fromJson(questionListBean.getAnswer(), new TypeToken<List<TakeReleaseEntity.QuestionList.answer>>() {
                                }.getType());
                                // Only answers A and B map into the two option fields; right_key
                                // A–D maps to check 1–4, the inverse of getQuestionList.
                                for (TakeReleaseEntity.QuestionList.answer answer : answerList) {
                                    if (answer.id.equals("A")) {
                                        selfQuestion.questionOne = answer.name;
                                    } else if (answer.id.equals("B")) {
                                        selfQuestion.questionTwo = answer.name;
                                    }
                                }
                                if (questionListBean.getRight_key().equals("A")) {
                                    selfQuestion.check = 1;
                                } else if (questionListBean.getRight_key().equals("B")) {
                                    selfQuestion.check = 2;
                                } else if (questionListBean.getRight_key().equals("C")) {
                                    selfQuestion.check = 3;
                                } else if (questionListBean.getRight_key().equals("D")) {
                                    selfQuestion.check = 4;
                                }
                                selfQuestion.listId = questionListBean.getId();
                                list.add(selfQuestion);
                            }
                        }
                        objIntent.list = list;
                        shop_type.setText("已选择" + list.size() + "道题");
                        coupons = new CouponsEntity();
                        coupons.id = dataBean.getCoupon_id();
                        coupons.name = dataBean.getCoupon_name();
                        shop_coupon.setText(coupons.name);
                        // Setting the reward and copies texts fires their watchers, which
                        // recompute the total.
                        et_apply_money.setText(dataBean.getReward_price() + "");
                        if (dataBean.getIs_push().equals("1")) { //是否推送
                            image_push.setTag(true);
                            image_push.setBackgroundResource(R.drawable.push_task_open);
                            findViewById(R.id.llpush).setVisibility(View.VISIBLE);
                            // Distances above 5 show as "全城" (the picker stores 1000 for it);
                            // others show as "<n>km". The tag keeps the server's string for the
                            // next submit.
                            int mPushDistance = Integer.parseInt(dataBean.getPush_distance());
                            if (mPushDistance > 5) {
                                shop_juli.setText("全城");
                            } else {
                                shop_juli.setText(dataBean.getPush_distance() + "km");
                            }
                            shop_juli.setTag(dataBean.getPush_distance());
                            // Sex and age are mapped with the same codes the pickers write, so an
                            // unchanged form resubmits the loaded values.
                            if (dataBean.getSex().equals("0")) {
                                shop_sex.setText("全部");
                                shop_sex.setTag(0);
                            } else if (dataBean.getSex().equals("1")) {
                                shop_sex.setText("男");
                                shop_sex.setTag(1);
                            } else {
                                shop_sex.setText("女");
                                shop_sex.setTag(2);
                            }
                            String txt = "全部";
                            if (dataBean.getAge().equals("0")) {
                                txt = "全部";
                                pvAge = 0;
                            } else if (dataBean.getAge().equals("1")){
                                txt = "00后";
                                pvAge = 1;
                            } else if (dataBean.getAge().equals("2")){
                                txt = "90后";
                                pvAge = 2;
                            } else if (dataBean.getAge().equals("3")){
                                txt = "80后";
                                pvAge = 3;
                            } else if (dataBean.getAge().equals("4")){
                                txt = "70+";
                                pvAge = 4;
                            }
                            shop_age.setText(txt);
                        } else {
                            image_push.setTag(false);
                            image_push.setBackgroundResource(R.drawable.push_task_close);
                            findViewById(R.id.llpush).setVisibility(View.GONE);
                        }
                        shop_fenNum.setText(dataBean.getNums());
                        changePushMoney();
                    }
                }
                break;
            case DELTASK:
                // Type 1 with an empty message is the notice this screen also posts after payment
                // succeeds.
                EventBus.getDefault().post(new MessageEvent("", 1));
                ToastUtils.getInstance().show("删除成功");
                finish();
                break;
            case 11:
                PayResponse payResponse = new PayResponse();
                payResponse.parse(json);
                // Continues only when Paycode is "NetPaying" and the channel is 11; initWechatPay
                // returns "SUCCESS" or an error text, which is then shown. The payment result
                // comes back later as UI event 1006.
                if ("NetPaying".equals(payResponse.Paycode)) {
                    if (payResponse.pay_type == 11) {
                        if (payResponse.payInfo != null) {
                            String wx = ZooerPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
                            if (wx.equals("SUCCESS")) {
                                ZooerPay.getInstance(this).reqWXPaymentViaAPP(payResponse.payInfo);
                            } else {
                                Toast.makeText(this, wx, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 13:
                PayResponse payResponsea = new PayResponse();
                payResponsea.parse(json);
                // Same gate for channel 13; the returned parameter string goes to the payment SDK,
                // whose result comes back as UI event 1007.
                if ("NetPaying".equals(payResponsea.Paycode)) {
                    if (payResponsea.pay_type == 13) {
                        if (!TextUtil.isEmpty(payResponsea.alipay_param)) {
                            ZooerPay.getInstance(this).reqAliPaymentViaAPP(payResponsea.alipay_param);
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 453:
                //获取钱包余额
                myBonusResponse=new MyBonusResponse();
                myBonusResponse.parse(json);

                break;
            case 454:
                 // Puts the server's minimum reward into the reward field's hint.
                 OtherIndexResponse otherIndexResponse =gson.fromJson(json,OtherIndexResponse.class);
                 if (otherIndexResponse!=null){
                     et_apply_money.setHint("请填写大于￥"+otherIndexResponse.getData().getContent()+"的奖励金");
                 }
                break;
        }
    }

    @Override
    public void onRequestFailed(String errorInfo, int type) {
        // Every request type fails the same way: the error text is shown and no state changes.
        ToastUtils.getInstance().show(errorInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
    }


    boolean isintent=true;
    /**
     * ***********************************事件相关*************************************************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent mEvent) {
        // Type 1 carries the question selector's JSON; the label changes only when at least one
        // question came back.
        if (mEvent.getType() == 1) {
            String result = mEvent.getMessage();
            objIntent = gson.fromJson(result, ObjIntent.class);
            if (objIntent != null) {
                List<SelfQuestion> list = objIntent.list;
                if (list != null && list.size() > 0) {
                    shop_type.setText("已选择" + list.size() + "道题");
                }
            }
        } else if (mEvent.getType() == 2) {
        }else if (mEvent.getType()==3){
            EventBus.getDefault().post(new MessageEvent("", 1));
            if (isintent) {
                isintent = false;
                startActivity(PaySuccessActivity.class);
                finish();
            }
        }
    }


    @Override
    public void handleUIEvent(Message msg) {
        // 1007 carries a map from the channel-13 SDK; every status other than 9000 shows its own
        // toast and then goes to the failure screen with type "13".
        if (msg.what == 1007) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            if (map != null) {
                String resultStatus = map.get("resultStatus");
                /**
                 * resultStatus 为9000则代表支付成功
                 */
                if (!resultStatus.equals("9000")){
                    switch (resultStatus) {
                        case "6001":
                            Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                            payFail("13");
                            break;
                        case "8000":
                            Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                            payFail("13");
                            break;
                        case "4000":
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                            payFail("13");
                            break;
                        default:
                            Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
                            payFail("13");
                            break;
                    }
                }
                if (resultStatus.equals("9000")) {
                    paysuccess();
                }
            } else {
                ToastUtils.getInstance().show("支付失败");
            }
        } else if (msg.what == 1006) {
            // 1006 carries the channel-11 SDK response; errCode 0 counts as paid, and any other
            // code opens the failure screen with type "11".
            BaseResp resp = (BaseResp) msg.obj;
            if (resp.errCode == 0) {
                paysuccess();
            } else {
                payFail("11");
            }
        }
    }

    /**
     * Posts type 1 after finishing so subscribers refresh their task lists.
     */
    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        finish();
        EventBus.getDefault().post(new MessageEvent("", 1));
    }

    private void payFail(String type){
        Bundle bundle=new Bundle();
        // taskId must be numeric here; by the time a payment result arrives, the pay dialog has
        // set it from the created task's id.
        bundle.putInt("shopId",Integer.parseInt(taskId));
        bundle.putString("pay_type",type);
        startActivity(PayFaIlActivity.class,bundle);
        finish();
    }
    class PhotoAdapter extends TagAdapter<TImage> {

        public PhotoAdapter(List<TImage> dataList) {
            super(dataList);
        }


        @Override
        public int getCount() {
            // Counts the activity's list directly, the same object handed to the constructor, so
            // additions and removals show up after notifyDataChanged.
            return PushDetailActivity.this.list.size();
        }

        @Override
        public View getView(FlexboxListView flexboxLayout, int position, TImage model) {
            View inflate = LayoutInflater.from(PushDetailActivity.this).inflate(R.layout.item_moments_public, null);
            SimpleDraweeView bean = (SimpleDraweeView) inflate.findViewById(R.id.sdv_image);
            ImageView delImage = (ImageView) inflate.findViewById(R.id.img_del);
            // At position 5 the add tile is hidden because five pictures fill the grid; the
            // sentinel never shows a delete icon.
            if (model.getOriginalPath().equals("add")) {
                bean.getHierarchy().setPlaceholderImage(R.drawable.add_photo);
                if (position == 5) {
                    bean.setVisibility(View.GONE);
                }
                delImage.setVisibility(View.INVISIBLE);
            } else {
                // Image source priority: compressed local file, then simple path, then network
                // URL, then the original local file.
                if (!TextUtil.isEmpty(model.getCompressPath())) {
                    ZLog.d("getCompressPath:" + model.getCompressPath());
                    bean.setImageURI(Uri.fromFile(new File(model.getCompressPath())));
                } else if (!TextUtil.isEmpty(model.getSimple_path())) { //网络照片
                    bean.setImageURI(Uri.parse(model.getSimple_path()));
                    ZLog.d("getSimple_path:" + model.getSimple_path());
                } else if (!TextUtil.isEmpty(model.getNetNetUrl())) { //网络链接
                    bean.setImageURI(Uri.parse(model.getNetNetUrl()));
                    ZLog.d("getSimple_path:" + model.getSimple_path());
                } else {
                    ZLog.d("getOriginalPath:" + model.getOriginalPath());
                    bean.setImageURI(Uri.fromFile(new File(model.getOriginalPath())));
                }
                delImage.setVisibility(View.VISIBLE);
            }
            delImage.setOnClickListener((v) -> {
                // The sentinel cannot be removed; network pictures also drop their server name
                // from uploadList, matched by original path as set in the TASKINFO load.
                if (!model.getOriginalPath().equals("add")) {
                    ZLog.d("remove:" + model);
                    PushDetailActivity.this.list.remove(model);
                    adapter.notifyDataChanged();
                    if (model.isNetWork()) {
                        uploadList.remove(model.getOriginalPath());
                    }
                }
            });
            return inflate;
        }
    }

}
