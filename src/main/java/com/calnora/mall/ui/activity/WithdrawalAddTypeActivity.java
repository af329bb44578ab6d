/*
 * Lets the user add a withdrawal account of one of three kinds: WeChat, bank card or Alipay,
 * picked by the "type" intent extra. initData shows only the matching form section and sets the
 * bean's type code. onCommitText later fills the same bean from that section and sends it through
 * baseEnginDao. Both engines report back to this activity through onRequestSuccess, which tells
 * the results apart by tag. A successful SMS request starts the resend countdown, and a saved
 * account posts WithdrawalAddTypeEvent and closes the screen.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.event.WithdrawalAddTypeEvent;
import com.calnora.mall.json.request.AccountInfoBean;
import com.calnora.mall.json.request.OauthParamJson;
import com.calnora.mall.utils.RegularUtils;
import com.calnora.mall.view.CountTimer;

import org.greenrobot.eventbus.EventBus;

public class WithdrawalAddTypeActivity extends BaseActivity implements OnResponseCallback {
    //银行卡id
    EditText editBank;
    EditText editBankAccount;
    EditText editPhoe;
    EditText edit_wx_phone;

    EditText editName;
    EditText edit_wx_name;
    LinearLayout llAddBank;

    LinearLayout ll_add_wx;
    //支付宝id
    EditText editAliAccount;

    //支付宝name
    EditText editAliName;

    /**
     * Stays 13, the Alipay form, when the intent carries no extras at all.
     */
    public int type = 13;

    /**
     * One bean is reused for the whole screen: initData sets its type, and each save overwrites
     * only the fields of the active section.
     */
    public AccountInfoBean accountInfoBean = new AccountInfoBean();

    LinearLayout llAddAli;
    TextView tv_getcode;
    EditText et_code;
    private CountTimer mCountTimer;

    /**
     * The two tags must stay distinct, because onRequestSuccess routes each response by its tag
     * alone.
     */
    public final int smsTag = 1;
    public final int ACCOUNTINFOBEANTAG =2;
    /**
     * Both engines get this activity as their callback, so their replies arrive in
     * onRequestSuccess and onRequestFailed.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        setTitle("提现方式");
        initView();
        initData();
    }

    private void initView() {
        editBank = findViewById(R.id.edit_bank);
        editBankAccount = findViewById(R.id.edit_bank_account);
        editPhoe = findViewById(R.id.edit_phoe);
        edit_wx_phone = findViewById(R.id.edit_wx_phone);
        editName = findViewById(R.id.edit_name);
        edit_wx_name = findViewById(R.id.edit_wx_name);
        llAddBank = findViewById(R.id.ll_add_bank);
        ll_add_wx = findViewById(R.id.ll_add_wx);
        editAliAccount = findViewById(R.id.edit_ali_account);
        editAliName = findViewById(R.id.edit_ali_name);
        llAddAli = findViewById(R.id.ll_add_ali);

        tv_getcode = findViewById(R.id.tv_getcode);
        et_code = findViewById(R.id.et_code);

        // 60,000 ms with 1,000 ms ticks gives sixty one-second steps on tv_getcode; it only starts
        // once the SMS request succeeds.
        mCountTimer = new CountTimer(60 * 1000, 1000, tv_getcode);

        findViewById(R.id.tv_save).setOnClickListener(v -> {
            onCommitText();
        });

        findViewById(R.id.tv_getcode).setOnClickListener(v -> {
            // The number comes from the WeChat form's phone field, so the code button serves only
            // the WeChat flow.
            String phone = edit_wx_phone.getText().toString().trim();
            if(!RegularUtils.isPhone(phone)){
                ToastUtils.getInstance().show("请输入正确的手机号");
                return;
            }
            getSMSEngineModel.sendSMSCode(phone,8,smsTag);
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If a bundle exists but has no "type" key, getInt returns 0, which no case below
            // matches.
            type = bundle.getInt("type");
        }

        // Type codes written to the bean: 11 gives "1" (WeChat), 13 gives "2" (Alipay), 10 gives
        // "3" (bank card), the same codes WithdrawalLaterSuccessActivity maps back to labels.
        switch (type) {
            case 11://添加微信
                setTitle("添加微信");
                llAddBank.setVisibility(View.GONE);
                llAddAli.setVisibility(View.GONE);
                ll_add_wx.setVisibility(View.VISIBLE);
                accountInfoBean.type = "1";
                break;

            case 10://添加银行卡
                setTitle("添加银行卡");

                llAddBank.setVisibility(View.VISIBLE);
                llAddAli.setVisibility(View.GONE);
                ll_add_wx.setVisibility(View.GONE);
                accountInfoBean.type = "3";
                break;
            case 13://添加支付宝
                setTitle("添加支付宝");
                llAddBank.setVisibility(View.GONE);
                llAddAli.setVisibility(View.VISIBLE);
                ll_add_wx.setVisibility(View.GONE);
                accountInfoBean.type = "2";
                break;
        }
    }

    /**
     * Reads only the fields of the section chosen by type and sends the bean without checking them
     * here.
     */
    public void onCommitText() {
        switch (type) {
            case 11://添加微信
                accountInfoBean.name = edit_wx_name.getText().toString().trim();
                accountInfoBean.mobile = edit_wx_phone.getText().toString().trim();
                accountInfoBean.code = et_code.getText().toString().trim();
                // The OAuth JSON extra is parsed with Gson and its openid is stored as the card;
                // if parsing yields null, card keeps any earlier value.
                String oauth_param = getIntent().getExtras().getString("oauth_param");
                OauthParamJson json  = new Gson().fromJson(oauth_param,OauthParamJson.class);
                if(json!=null){
                    accountInfoBean.card = json.getOpenid();
                }
                break;
            case 10://添加银行卡
                accountInfoBean.name = editName.getText().toString().trim();
                accountInfoBean.group_name = editBank.getText().toString().trim();
                accountInfoBean.mobile = editPhoe.getText().toString().trim();
                accountInfoBean.card = editBankAccount.getText().toString().trim();
                break;
            case 13://添加支付宝
                accountInfoBean.name = editAliName.getText().toString().trim();
                accountInfoBean.card = editAliAccount.getText().toString().trim();
                break;
        }
        // Tagged ACCOUNTINFOBEANTAG, so success posts the event and finishes.
        baseEnginDao.addAccountInfo(accountInfoBean,ACCOUNTINFOBEANTAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hides the keyboard for whichever view still has focus.
        hideKeyboard();
        // Cancelling stops further ticks on tv_getcode once the screen is gone, and nulling it
        // makes startCountDown skip the start.
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    @Override
    public void onRequestSuccess(String data, int tag) {
        switch (tag){
            case smsTag:
                startCountDown();
                break;
            case ACCOUNTINFOBEANTAG:
                // The event carrying 1 tells subscribers an account was added before this screen
                // closes.
                EventBus.getDefault().post(new WithdrawalAddTypeEvent(1));
                finish();
                break;
        }

    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        if (mCountTimer != null) {
            mCountTimer.start();
        }
        // Moves focus to the code field so the user can type the received code.
        et_code.requestFocus();

    }

    /**
     * Does nothing when no view has focus, since there is then no window token to close the
     * keyboard for.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus(); // 得到当前界面的视图组件
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 获得系统服务
            // 关闭软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestFailed(String data, int tag) {

    }
}
