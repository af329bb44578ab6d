/*
 * Runs a withdrawal screen: it reads type, pageType and min_withdraw from the launching intent,
 * requests withdrawal info, and fills the account list and available amount from the reply. The
 * amount comes from preset buttons (pageType 1, kept in cprice) or from the typed field, and each
 * change redraws the fee label as amount times rate percent. The withdraw button re-requests the
 * info under a second tag, and the reply chooses between a pay-password dialog that submits the
 * withdrawal and a prompt to set a password. Every server reply arrives in onRequestSuccess and is
 * routed by its request tag.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.SecureUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.PayPasswordDialog;
import com.calnora.mall.dialog.SettingPwdDialog;
import com.calnora.mall.dialog.WithDraTypeDialog;
import com.calnora.mall.event.WithdrawalAddTypeEvent;
import com.calnora.mall.json.response.WithdrawInfoBean;
import com.calnora.mall.ui.activity.WithdrawAuthActivity;
import com.calnora.mall.ui.activity.WithdrawalAddTypeActivity;
import com.calnora.mall.ui.activity.WithdrawalLaterSuccessActivity;
import com.calnora.mall.ui.adapter.WithDrawalAdapter;
import com.calnora.mall.utils.CashierInputFilter;
import com.calnora.mall.utils.ConverterUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawalLaterActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback, WithDraTypeDialog.OnClickLinstener {
    TextView tv_charge, tvWithdrawalTotal, tvBtnwithdrawal;
    RecyclerView mRecyclerView;
    EditText editAmount;
    ImageView tvAddType;
    TextView tv_money_one, tv_money_two, tv_money_three, tv_money_four, tv_money_five;
    /**
     * Fee rate in percent, read from the "rate" extra (0 when absent); every fee shown is amount *
     * rate / 100.
     */
    private float rate;//手续费率
    private WithDrawalAdapter withDrawalAdapter;
    /**
     * Built with this activity as callback, so each request reports back to onRequestSuccess or
     * onRequestFailed with the tag it was given; the four tags below must stay distinct for that
     * routing.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    private final int WITHDRAW_INFO_TAG = 1;
    private final int DELACCOUNTINFO_TAG = 2;
    private final int WITHDRAW_INFO_TWO_TAG = 3;
    private final int ADDWITHDRAW_TAG = 4;
    /**
     * Sent with every withdrawInfo request; value 2 makes the reply's balance fill and lock the
     * amount field.
     */
    private int type = 1;
    /**
     * pageType 1 shows the preset amount buttons and fee label, and any other value shows the
     * typed field; 2 also shows the partner balance and submits with withdraw type 3. If extras
     * exist but lack the key, getInt yields 0, which takes the typed-field layout.
     */
    private int pageType = 1;//页面进入提现类型
    /**
     * True keeps five preset buttons tagged 1, 5, 10, 50, 100; false hides the fifth and retags
     * the rest 5, 10, 50, 100.
     */
    private boolean min_withdraw = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdrawablater);
        setTitle("提现");
        initView();
        initData();
        // Registration pairs with the unregister in onDestroy; while registered, add-type events
        // reload the account list.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tv_charge = findViewById(R.id.tv_charge);
        editAmount = findViewById(R.id.edit_amount);
        tvWithdrawalTotal = findViewById(R.id.tv_withdrawal_total);
        tvAddType = findViewById(R.id.tv_add_type);
        tvBtnwithdrawal = findViewById(R.id.tv_btnwithdrawal);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        findViewById(R.id.tv_add_type).setOnClickListener(this);
        findViewById(R.id.tv_btnwithdrawal).setOnClickListener(this);

        withDrawalAdapter = new WithDrawalAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(withDrawalAdapter);
        // Single choice: clears every item's flag, marks the tapped position, then resets the
        // adapter data so exactly one account carries the choose flag.
        withDrawalAdapter.setOnItemClickListener((selectPos, t) -> {
            List<WithdrawInfoBean.DataBean.WithDraBean> listData = withDrawalAdapter.getListData();
            for (int i = 0; i < listData.size(); i++)
                listData.get(i).setChoose(false);
            listData.get(selectPos).setChoose(true);
            withDrawalAdapter.setNewDatas(listData);
        });
        // Long press deletes the account on the server without confirmation; the
        // DELACCOUNTINFO_TAG reply then reloads the list.
        withDrawalAdapter.setOnItemLongClickListener((selectPos, t) -> {
            WithdrawInfoBean.DataBean.WithDraBean withDraBean = (WithdrawInfoBean.DataBean.WithDraBean) t;
            baseEnginDao.delAccountInfo(withDraBean.getId(), DELACCOUNTINFO_TAG);
        });
        editAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
        // Read before the watcher is attached so both the initial label and every later
        // recalculation use the same rate.
        rate = getIntent().getFloatExtra("rate", 0);
        tv_charge.setText("额外扣除￥0手续费(费率" + rate + "%)");
        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows a zero fee rather than calling getPrice on an empty field.
                if (TextUtils.isEmpty(s))
                    tv_charge.setText("额外扣除￥0手续费(费率" + rate + "%)");
                else
                    tv_charge.setText("额外扣除￥" + getPrice() + "手续费(费率" + rate + "%)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_money_one = findViewById(R.id.tv_money_one);
        tv_money_two = findViewById(R.id.tv_money_two);
        tv_money_three = findViewById(R.id.tv_money_three);
        tv_money_four = findViewById(R.id.tv_money_four);
        tv_money_five = findViewById(R.id.tv_money_five);
    }


    /**
     * Parses the trimmed field with ConverterUtil.getInteger, multiplies by rate / 100 and formats
     * to two decimals; for example 100 at rate 0.6 gives 100 * 0.006 = "0.60".
     */
    private String getPrice() {
        int price = ConverterUtil.getInteger(editAmount.getText().toString().trim());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String value1 = decimalFormat.format(price * (rate / 100.0));//返回的是String类型
        return value1;
    }

    /**
     * Same calculation for a preset button's amount; 50 at rate 2 gives 50 * 0.02 = "1.00".
     */
    private String getPrice(int prices) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String value1 = decimalFormat.format(prices * (rate / 100.0));//返回的是String类型
        return value1;
    }

    /**
     * Extras are read before the first request because type is sent with it.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getInt("type");
                pageType = bundle.getInt("pageType");
                min_withdraw = bundle.getBoolean("min_withdraw");
            }
        }
        // The reply arrives later through onRequestSuccess, so the layout switching below runs
        // before any balance is shown.
        baseEnginDao.withdrawInfo(type, WITHDRAW_INFO_TAG);
        if (pageType == 1) {
            tv_charge.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_choose_money).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_et_money_view).setVisibility(View.GONE);
            findViewById(R.id.ll_et_money_line).setVisibility(View.GONE);
        } else {
            tv_charge.setVisibility(View.GONE);
            findViewById(R.id.ll_choose_money).setVisibility(View.GONE);

            findViewById(R.id.ll_et_money_view).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_et_money_line).setVisibility(View.VISIBLE);
        }

        // Each button's tag holds the amount onClick copies into cprice; only the false branch
        // rewrites the button text to match the new tags.
        if (min_withdraw) {
            tv_money_one.setTag(1);
            tv_money_two.setTag(5);
            tv_money_three.setTag(10);
            tv_money_four.setTag(50);
            tv_money_five.setTag(100);
        } else {
            tv_money_five.setVisibility(View.GONE);
            // The hidden fifth button still gets a tag so it never holds a stale amount.
            tv_money_five.setTag(0);
            tv_money_one.setText("5元");
            tv_money_one.setTag(5);
            tv_money_two.setText("10元");
            tv_money_two.setTag(10);
            tv_money_three.setText("50元");
            tv_money_three.setTag(50);
            tv_money_four.setText("100元");
            tv_money_four.setTag(100);
        }

        tv_money_one.setOnClickListener(this);
        tv_money_two.setOnClickListener(this);
        tv_money_three.setOnClickListener(this);
        tv_money_four.setOnClickListener(this);
        tv_money_five.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(String json, int tag) {
        switch (tag) {
            case WITHDRAW_INFO_TAG:
                WithdrawInfoBean withdrawInfoBean = gson.fromJson(json, WithdrawInfoBean.class);
                if (withdrawInfoBean != null) {
                    // With type 2 the whole balance goes into the field and the field is locked,
                    // so the amount cannot differ from the balance.
                    if (type == 2) {
                        editAmount.setText(withdrawInfoBean.getData().getBalance() + "");
                        editAmount.setEnabled(false);
                        editAmount.setFocusable(false);
                        editAmount.setKeyListener(null);
                    }
                    // pageType 2 shows the partner balance; every other page shows the ordinary
                    // balance.
                    if (pageType != 2)
                        tvWithdrawalTotal.setText("可提现金额：￥" + (withdrawInfoBean.getData().getBalance()));
                    else
                        tvWithdrawalTotal.setText("可提现金额：￥" + (withdrawInfoBean.getData().getParnter_balance()));
                    if (withdrawInfoBean.getData().getList() != null) {
                        List<WithdrawInfoBean.DataBean.WithDraBean> list = withdrawInfoBean.getData().getList();
                        // Preselects the first account so a withdrawal method is chosen by
                        // default; an empty list leaves nothing chosen.
                        if (list.size() > 0)
                            list.get(0).setChoose(true);
                        withDrawalAdapter.addReDatas(withdrawInfoBean.getData().getList());
                    }
                }
                break;
            case DELACCOUNTINFO_TAG:
                // After a delete, the list is reloaded through WITHDRAW_INFO_TAG, which also
                // reapplies the first-item preselection.
                baseEnginDao.withdrawInfo(type, WITHDRAW_INFO_TAG);
                break;
            case WITHDRAW_INFO_TWO_TAG:
                WithdrawInfoBean information = gson.fromJson(json, WithdrawInfoBean.class);
                // Has_paypsw equal to 1 opens the password dialog; any other value shows the
                // set-password prompt.
                if (information != null)
                    showHasPwd(information.getData().getHas_paypsw() == 1 ? true : false);
                break;
            case ADDWITHDRAW_TAG:
                // Passes the raw reply and pageType to the result screen, and sets RESULT_OK
                // before finishing so the caller sees success.
                Intent intent = new Intent(this, WithdrawalLaterSuccessActivity.class);
                intent.putExtra("json", json);
                intent.putExtra("pageType", pageType);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 已设置支付密码时输入密码提现，否则提示设置支付密码
     */
    public void showHasPwd(boolean isHasPwd) {
        // Checks run in order: amount present, amount nonzero, account chosen; each failure shows
        // a toast and returns before any dialog opens.
        if (isHasPwd) {
            String price = "";
            // On pageType 1 only the preset choice in cprice counts; the typed field is ignored
            // there.
            if (pageType == 1)
                price = cprice;
            else
                price = editAmount.getText().toString().trim();
            if (price.equals("")) {
                if (pageType == 1)
                    ToastUtils.getInstance().show("请选择提现金额");
                else
                    ToastUtils.getInstance().show("请输入提现金额");
                return;
            }

            if (ConverterUtil.getFloat(price) == 0) {
                ToastUtils.getInstance().show("请输入大于0的金额");
                return;
            }
            // An empty id means no account is chosen, for example when the list came back empty.
            String chooseId = withDrawalAdapter.getWithDrawId();
            if (chooseId.equals("")) {
                ToastUtils.getInstance().show("请选择提现方式");
                return;
            }

            PayPasswordDialog payPasswordDialog = new PayPasswordDialog(mActivity);
            payPasswordDialog.show();
            // Copied to a final local because the lambda below cannot capture the reassigned
            // price.
            String finalPrice = price;
            // The password is sent only as an MD5 hash; pageType 2 forces withdraw type "3", and
            // other pages send the current type.
            payPasswordDialog.setRefreshUI(password -> {
                payPasswordDialog.dismiss();
                if (pageType == 2)
                    baseEnginDao.addWithdraw(finalPrice, chooseId, String.valueOf(3), SecureUtils.md5Encode(password), ADDWITHDRAW_TAG);
                else
                    baseEnginDao.addWithdraw(finalPrice, chooseId, String.valueOf(type), SecureUtils.md5Encode(password), ADDWITHDRAW_TAG);
            });
            // The forgotten-password path closes the dialog and opens the pay settings screen
            // without submitting anything.
            payPasswordDialog.setForgetThePassword(() -> {
                payPasswordDialog.dismiss();
                startActivity(SettingPayActivity.class);
            });
        } else {
            // With no pay password set, the dialog only leads to SettingPayPwdActivity; no
            // withdrawal is sent.
            SettingPwdDialog pwdDialog = new SettingPwdDialog(mActivity);
            pwdDialog.setReceiveClickListener(() -> {
                pwdDialog.dismiss();
                startActivity(SettingPayPwdActivity.class);
            });
            pwdDialog.show();
        }
    }

    @Override
    public void onRequestFailed(String reason, int tag) {
        // Every failure, whatever its tag, only shows the reason; after a failed submission the
        // screen stays open for a retry.
        ToastUtils.getInstance().show(reason);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WithdrawalAddTypeEvent event) {
        // Only events with type 1 reload the account list; others are ignored.
        if (event.type == 1)
            baseEnginDao.withdrawInfo(type, WITHDRAW_INFO_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_money_one:
            case R.id.tv_money_two:
            case R.id.tv_money_three:
            case R.id.tv_money_four:
            case R.id.tv_money_five:
                // All five buttons are reset to the unselected style first, so only the clicked
                // one is highlighted afterwards.
                tv_money_one.setBackgroundResource(R.drawable.withdraw_gray_nochoose);
                tv_money_one.setTextColor(ValuesUtil.getColorResources(this, R.color.color3D3D3D));

                tv_money_two.setBackgroundResource(R.drawable.withdraw_gray_nochoose);
                tv_money_two.setTextColor(ValuesUtil.getColorResources(this, R.color.color3D3D3D));

                tv_money_three.setBackgroundResource(R.drawable.withdraw_gray_nochoose);
                tv_money_three.setTextColor(ValuesUtil.getColorResources(this, R.color.color3D3D3D));

                tv_money_four.setBackgroundResource(R.drawable.withdraw_gray_nochoose);
                tv_money_four.setTextColor(ValuesUtil.getColorResources(this, R.color.color3D3D3D));

                tv_money_five.setBackgroundResource(R.drawable.withdraw_gray_nochoose);
                tv_money_five.setTextColor(ValuesUtil.getColorResources(this, R.color.color3D3D3D));

                v.setBackgroundResource(R.drawable.withdraw_gray_choose);
                ((TextView) v).setTextColor(ValuesUtil.getColorResources(this, R.color.color_FF6908));
                // The amount comes from the tag, not the text; with min_withdraw false and rate
                // 0.6, the second button (tag 10) gives a fee of 10 * 0.006 = "0.06".
                cprice = ((TextView) v).getTag().toString();
                tv_charge.setText("额外扣除￥" + getPrice(ConverterUtil.getInteger(cprice)) + "手续费(费率" + rate + "%)");
                break;
            case R.id.tv_add_type:
                WithDraTypeDialog typeDialog = new WithDraTypeDialog(this);
                typeDialog.show();
                typeDialog.setLinstener(this);
                break;
            case R.id.tv_btnwithdrawal:
                // Re-fetching the info here checks the current password state before each
                // submission, and the reply is handled under WITHDRAW_INFO_TWO_TAG.
                baseEnginDao.withdrawInfo(type, WITHDRAW_INFO_TWO_TAG);
                break;
        }

    }

    /**
     * Empty until a preset button is tapped; on pageType 1 an empty value makes showHasPwd ask the
     * user to pick an amount.
     */
    private String cprice = "";

    @Override
    public void confirmPay(int type) {
        // The parameter shadows the field, so the activity's own type never changes here; 11 opens
        // WithdrawAuthActivity, and any other value is forwarded as the "type" extra.
        if (type == 11) {
            startActivity(WithdrawAuthActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        startActivity(WithdrawalAddTypeActivity.class, bundle);
    }

}
