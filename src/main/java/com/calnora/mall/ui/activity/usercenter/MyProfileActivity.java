/*
 * Shows the logged-in user's cached profile and saves the user's edits to the nickname, age and
 * head image. initData fills the views from UserInfoManager and seeds one shared
 * EditProfileRequest. The nickname watcher, the date picker and the upload callback then overwrite
 * fields of that request as the user acts. The title's right text sends the request with code 0.
 * On success, onRequestSuccess copies the same fields back into the cached user, sends event 1017
 * and closes; tapping the phone opens ModifyPhoneActivity with code 400, which onActivityResult
 * handles.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.dialog.ImgSelectorDialog;
import com.dorbenia.framelib.utlis.SysPhotoCropper;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.request.EditProfileRequest;
import com.calnora.mall.json.response.BaseResponseGson;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;
import com.calnora.mall.ui.QXApp;

import java.util.Calendar;
import java.util.Date;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback,OnQiNiuUploadListener {

    private TextView tvPhone;
    private TextView tvAge;
    private RelativeLayout rlAge;
    private SimpleDraweeView userHeadSimple;
    private RelativeLayout rlHead;
    private RadioButton btMan;
    private RadioButton btWomen;
    private TimePickerView pvTime;
    /**
     * Results of every call on this DAO arrive in onRequestSuccess or onRequestFailed below,
     * carrying the code passed to the call.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * The only request object; whatever it holds when Save is tapped is what gets sent. portrait
     * is assigned only after a successful upload.
     */
    private EditProfileRequest request = new EditProfileRequest();
    private EditText etUsername;
    /**
     * Becomes true only in a successful onUploadInfo; onRequestSuccess then copies the uploaded
     * URL kept in the image view's tag into the cached user.
     */
    private boolean isEditImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // initView must run first, because initListener and initData dereference the views it
        // looks up.
        initTitle();
        initView();
        initListener();
        initTimePicker();
        initData();
    }



    /**
     * The gender radios are display only: "1" checks man and hides women, "2" does the reverse,
     * and any other value leaves both visible and unchecked. The string-first equals calls also
     * cope with a null gender_name. Copying the cached values into request means untouched fields
     * are resent unchanged.
     */
    private void initData() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        userHeadSimple.setImageURI(userInfo.portrait);
        etUsername.setText(userInfo.nickname);
        tvPhone.setText(userInfo.username);
        tvAge.setText(userInfo.birthday+"");
        if("1".equals(userInfo.gender_name)){
            btMan.setChecked(true);
            btWomen.setVisibility(View.GONE);
        }else if("2".equals(userInfo.gender_name)){
            btWomen.setChecked(true);
            btMan.setVisibility(View.GONE);
        }

        request.nickname = userInfo.nickname;
        request.age = userInfo.age;
        request.sex = userInfo.gender_name;
    }

    private void initTitle() {
        setTitle("我的资料");
        setRightText("保存");
        // Both response callbacks dismiss the dialog shown here. The 0 passed to editProfile
        // returns as requestCode, which onRequestSuccess does not check.
        setOnRightTextClickListener(view -> {

            dismissDialogLoading();
            showDialogLoading("保存信息中...");

            dao.editProfile(request,0);
        });
    }

    private void initView() {
        userHeadSimple = (SimpleDraweeView) findViewById(R.id.user_head_simple);
        etUsername = (EditText) findViewById(R.id.et_username);
        btMan = (RadioButton) findViewById(R.id.bt_man);
        btWomen = (RadioButton) findViewById(R.id.bt_women);


        rlAge = (RelativeLayout) findViewById(R.id.rl_age);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(view -> {

            // Code 400 is matched in onActivityResult, which rereads the cached username after a
            // successful change.
            startActivityForResult(ModifyPhoneActivity.class,400);
        });
        tvAge = (TextView) findViewById(R.id.tv_age);

        //添加昵称输入框的监听事件
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the first setText in initData, so an emptied field
                // sends an empty nickname.
                request.nickname = editable.toString();
            }
        });
    }

    private void initListener() {
        rlAge.setOnClickListener(this);
        rlHead.setOnClickListener(this);
    }

    /**
     * The picker starts on today and ranges from 1 February of the year 150 years back to the
     * current minute. Only the derived age reaches request; the chosen date itself is not stored.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 1 here is February.
        startDate.set(selectedDate.get(Calendar.YEAR) - 150, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), hour, minute);

        // 时间选择器
        pvTime = new TimePickerView.Builder(this, (date, v) -> {
                Date year = new Date();
                // Subtracts calendar years only and ignores month and day. For example, any date
                // in 2000 picked during 2024 gives 24, and a date in the current year gives 0,
                // which is rejected below without changing tvAge or request.age.
                int age = year.getYear()-date.getYear();
                if(age<=0){
                    ToastUtils.getInstance().show("选择年龄有误");
                }else{
                    tvAge.setText(age+"");
                    request.age = age;
                }
            })
            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
            .setLabel("", "", "", "", "", "")
            .setDividerColor(Color.DKGRAY)
            .setContentSize(20)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .build();
    }

    /**
     * Created on the first head tap and reused afterwards; onActivityResult forwards to it only
     * once it exists.
     */
    ImgSelectorDialog imgSelectorDialog;

    public void showImaSelectorDialog() {

        if (imgSelectorDialog == null) {
            imgSelectorDialog = new ImgSelectorDialog(this);
            // A cropped image goes straight to the upload manager, and the outcome arrives in
            // onUploadInfo. Crop failures are ignored.
            imgSelectorDialog.setActivityCallBack(this, new SysPhotoCropper.PhotoCropCallBack() {

                @Override
                public void onPhotoCropped(Uri uri, int requestCode) {
                    QiNiuManager
                            .init()
                            .setOnUploadListener(MyProfileActivity.this)
                            .startUpload(uri);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }

        imgSelectorDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_head:
                showImaSelectorDialog();
                break;
            case R.id.rl_age:
                pvTime.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 400 is handed to the image dialog so that it can finish its
        // pick and crop flow.
        if(requestCode==400){
            if(resultCode==Activity.RESULT_OK){
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                tvPhone.setText(userInfo.username);
                // Marks the result OK as soon as the phone changes, even if the profile is never
                // saved.
                setResult(RESULT_OK);
            }
        }else if(null!=imgSelectorDialog){
            imgSelectorDialog.handlerOnActivtyResult(requestCode,resultCode,data,395);
        }
    }

    @Override
    public void onUploadProgress(String key, int present) {

    }

    @Override
    public void onUploadInfo(String key, boolean inf, String url, String error) {
        if (inf) {
            userHeadSimple.setImageURI(url);
            userHeadSimple.setTag(url);
            // request.portrait receives the upload key, while the cached user later receives the
            // URL stored in the tag.
            request.portrait = key;
            isEditImg = true;
        } else {
            ToastUtils.getInstance().show("上传图片失败");
        }
    }

    @Override
    public void onRequestSuccess(String rlt, int requestCode) {
        dismissDialogLoading();
        BaseResponseGson responseGson = this.gson.fromJson(rlt, BaseResponseGson.class);
        // Code 1 means saved. The cached user then takes exactly the nickname, age and sex that
        // were sent, and the portrait only if an upload succeeded. Any other code keeps the screen
        // open and shows the server's msg.
        if (responseGson.code == 1) {
            //更新用户信息
            UserInfo user = UserInfoManager.getInstance().getUserInfo();
            //给服务器的数据缓存到本地
            user.nickname = request.nickname;
            user.age = request.age;
            user.gender_name = request.sex;

            //设置了新头像
            if(isEditImg)
            user.portrait = (String) userHeadSimple.getTag();

            UserInfoManager.getInstance().updateUserInfo(user);

            QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1017);

            finish();

        } else {

            ToastUtils.getInstance().show(responseGson.msg);
        }
    }

    @Override
    public void onRequestFailed(String e, int requestCode) {
        // The request is left as it was, so tapping Save again resends the same values.
        dismissDialogLoading();
        ToastUtils.getInstance().show(e);
    }

}
