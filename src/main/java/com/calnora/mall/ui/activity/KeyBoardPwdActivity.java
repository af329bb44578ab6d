/*
 * Handles one balance payment. onCreate checks the extras and opens the keypad dialog, and the
 * dialog's password callback sends the cashier request. The reply either notifies the caller and
 * closes the screen, or loops back to a fresh dialog. The paying flag ties the dialog to the
 * screen: it is cleared whenever a dialog opens and set once the user acts, so only a plain
 * dismissal finishes the activity.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.SecureUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.PayPasswordDialog;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.ui.activity.usercenter.SettingPayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Balance payment of a task. Started by PushTaskActivity, PushDetailActivity and
 * PushEdDetailActivity with the Strings "taskId" and "paytype" ("10" = balance). The six-digit pay
 * password is typed on the keypad of PayPasswordDialog and sent, md5-hashed, with the order to
 * public/cashier/index (type_id "3" = task). On success MessageEvent("", 3) tells the caller to
 * open the success page; closing the keypad without a password leaves the task unpaid.
 */
public class KeyBoardPwdActivity extends BaseActivity implements OnResponseCallback {

    /**
     * Request code of the cashier call, used to pick out its reply in onRequestSuccess.
     */
    private final int CASHIERINDEX = 10;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    private String taskId;
    private String payType;
    /**
     * Set once a password was entered, so that the dialog's dismissal does not close the screen
     * while the payment is on its way.
     */
    private boolean paying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_pwd);
        setTitle("余额支付");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("taskId", "");
            // The "10" default applies only when the key is missing; without any extras taskId
            // stays unset and the check below closes the screen.
            payType = bundle.getString("paytype", "10");
        }
        if (TextUtil.isEmpty(taskId)) {
            ToastUtils.getInstance().show("订单信息有误");
            finish();
            return;
        }
        showPasswordDialog();
    }

    private void showPasswordDialog() {
        // Reset for every new dialog, so closing a reopened keypad without typing again ends the
        // screen.
        paying = false;
        PayPasswordDialog dialog = new PayPasswordDialog(mActivity);
        dialog.setRefreshUI(password -> {
            // Set before the request so that the dialog's own dismissal does not finish the screen
            // mid-payment.
            paying = true;
            showDialogLoading();
            baseEnginDao.cashierIndex(payType, "3", taskId, SecureUtils.md5Encode(password), CASHIERINDEX);
        });
        dialog.setForgetThePassword(() -> {
            // Set so that a later dismissal of the dialog is not treated as a cancel.
            paying = true;
            startActivity(SettingPayActivity.class);
            finish();
        });
        dialog.setOnDismissListener(d -> {
            if (!paying) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        // Replies for other request codes are ignored.
        if (requestCode != CASHIERINDEX) {
            return;
        }
        dismissDialogLoading();
        PayResponse payResponse = new PayResponse();
        payResponse.parse(response);
        // Only code 1 counts as paid; any other code goes to payFailed with its msg.
        if (payResponse.code == 1) {
            ToastUtils.getInstance().show("支付成功");
            EventBus.getDefault().post(new MessageEvent("", 3));
            finish();
        } else {
            payFailed(payResponse.msg);
        }
    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        dismissDialogLoading();
        payFailed(message);
    }

    /**
     * Shows the reason (a wrong password, a short balance...) and opens the keypad again, so the
     * user can retry or close it.
     */
    private void payFailed(String message) {
        ToastUtils.getInstance().show(TextUtil.isEmpty(message) ? "支付失败" : message);
        // Skipped once the screen is closing, so no dialog is attached to a finishing activity.
        if (!isFinishing()) {
            showPasswordDialog();
        }
    }
}
