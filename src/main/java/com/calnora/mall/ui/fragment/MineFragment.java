/*
 * Builds the 我的 header and rows once in startLoadView, then keeps them current from three sources:
 * app UI events (registered there and removed in onDestroy), refreshData on each return to the
 * screen, and the user-info reply. showUser decides between the signed-in and signed-out header
 * from the stored user and token, and isLogin applies the same test to clicks. Most rows open a
 * screen directly; the partner, shop and agent rows first send a status request, and
 * onRequestSuccess picks the screen. All requests go through one BaseEnginDao, and the
 * request-code constants tell the replies apart.
 */
package com.calnora.mall.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.response.AgentStatusRes;
import com.calnora.mall.json.response.GetResponse;
import com.calnora.mall.json.response.MineInfoResponse;
import com.calnora.mall.json.response.PartnerGetStatusResponse;
import com.calnora.mall.manager.MessageManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.ApplyAgnFailedActivity;
import com.calnora.mall.ui.activity.ApplyFailedActivity;
import com.calnora.mall.ui.activity.ApplySuccesActivity;
import com.calnora.mall.ui.activity.AuthenticationActivity;
import com.calnora.mall.ui.activity.EnsureMoneyActivity;
import com.calnora.mall.ui.activity.MyAnsterShopActivity;
import com.calnora.mall.ui.activity.PartTimePartDelActivity;
import com.calnora.mall.ui.activity.PartTimePartNerActivity;
import com.calnora.mall.ui.activity.PartTimePartResultActivity;
import com.calnora.mall.ui.activity.ShareOtherActivity;
import com.calnora.mall.ui.activity.VersionActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ApplyAgnStatusActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ApplyAgnSuccessActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopManageActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopManagerSuActivity;
import com.calnora.mall.ui.activity.signleactivity.ApplySingleStatusActivity;
import com.calnora.mall.ui.activity.login.LoginActivity;
import com.calnora.mall.ui.activity.usercenter.MessageActivity;
import com.calnora.mall.ui.activity.usercenter.MyBonusActivity;
import com.calnora.mall.ui.activity.usercenter.MyCollectActivity;
import com.calnora.mall.ui.activity.usercenter.MyCouponsActivity;
import com.calnora.mall.ui.activity.usercenter.MyProfileActivity;
import com.calnora.mall.ui.activity.usercenter.MySettingActivity;

/**
 * 我的: the last tab of MainActivity. The header shows the signed-in user (avatar, nickname,
 * phone, balance) or, with nobody signed in, an entry to LoginActivity. Below it, one row per
 * user-centre screen. Every row but 关于我们 needs a signed-in user and opens LoginActivity
 * otherwise.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, OnResponseCallback {

    /**
     * Request codes given to baseEnginDao and handed back to onRequestSuccess and onRequestFailed;
     * they must stay distinct.
     */
    private final int USERINFO = 1;
    private final int SHOPSTATUS = 2;
    private final int AGENTSTATUS = 3;
    private final int PARTNERSTATUS = 4;
    private SimpleDraweeView mineHead;
    private TextView mineNickname, minePhone, mineBalance, mineLogin, mineMessageDot;
    private View mineUserInfo;
    private BaseEnginDao baseEnginDao;

    public MineFragment() {
        // The DAO reports back to this fragment, so replies for all four codes arrive in the
        // callback methods below.
        baseEnginDao = new BaseEnginDao(this);
    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void startLoadView() {
        showTitle(false);
        LollipopUtils.setStatusbarHeight(getActivity(), rootView.findViewById(R.id.mine_header));
        mineHead = (SimpleDraweeView) rootView.findViewById(R.id.mine_head);
        mineNickname = (TextView) rootView.findViewById(R.id.mine_nickname);
        minePhone = (TextView) rootView.findViewById(R.id.mine_phone);
        mineBalance = (TextView) rootView.findViewById(R.id.mine_balance);
        mineLogin = (TextView) rootView.findViewById(R.id.mine_login);
        mineUserInfo = rootView.findViewById(R.id.mine_user_info);
        mineMessageDot = (TextView) rootView.findViewById(R.id.mine_message_dot);
        int[] clickIds = {R.id.mine_header, R.id.mine_profile, R.id.mine_coupons, R.id.mine_collect,
                R.id.mine_message, R.id.mine_bonus, R.id.mine_answer_shop, R.id.mine_partner,
                R.id.mine_shop_manage, R.id.mine_authentication, R.id.mine_agent, R.id.mine_version, R.id.mine_share,
                R.id.mine_setting};
        // Every row gets this fragment as its listener, and onClick tells the rows apart by view
        // id, so a new row needs its id both here and there.
        for (int id : clickIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // 1017: the user info changed (login, profile); 1009/1010: unread messages or none.
        QXApp.getAppSelf().getEventController().addUIEventListener(1017, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1009, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1010, this);
        showUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the same three event codes stops the controller from calling back into a
        // destroyed fragment.
        QXApp.getAppSelf().getEventController().removeUIEventListener(1017, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1009, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1010, this);
    }

    /**
     * Fills the header from the stored user, then asks user/user/index for the current balance.
     */
    private void showUser() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Being signed in needs both a stored user and a non-empty token; if either is missing,
        // the signed-out header is shown.
        if (userInfo == null || TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
            mineUserInfo.setVisibility(View.GONE);
            mineLogin.setVisibility(View.VISIBLE);
            // The empty URI clears the avatar left by a previous user, and the unread dot is
            // hidden.
            mineHead.setImageURI("");
            mineMessageDot.setVisibility(View.GONE);
            return;
        }
        mineLogin.setVisibility(View.GONE);
        mineUserInfo.setVisibility(View.VISIBLE);
        mineHead.setImageURI(TextUtil.isEmpty(userInfo.portrait) ? "" : userInfo.portrait);
        // The nickname falls back to the username, which is also shown on the phone line.
        mineNickname.setText(TextUtil.isEmpty(userInfo.nickname) ? userInfo.username : userInfo.nickname);
        minePhone.setText(userInfo.username);
        mineBalance.setText("余额：￥" + (TextUtil.isEmpty(userInfo.acct_balance) ? "0" : userInfo.acct_balance));
        // The dot reflects MessageManager's unread count at this moment; later UI events switch
        // it.
        showMessageDot(MessageManager.getInstanse().getUnReadCount() > 0);
        // The stored values show at once; the USERINFO reply then overwrites the nickname, avatar
        // and balance.
        baseEnginDao.getUserInfo(USERINFO);
    }

    private void showMessageDot(boolean show) {
        mineMessageDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean isLogin() {
        return UserInfoManager.getInstance().getUserInfo() != null
                && !TextUtil.isEmpty(UserInfoManager.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check comes before the login test, so the version row opens for signed-out users
        // too.
        if (id == R.id.mine_version) {
            startActivity(VersionActivity.class);
            return;
        }
        // Every other row, the header included, sends a signed-out user to LoginActivity instead.
        if (!isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        if (id == R.id.mine_header || id == R.id.mine_profile) {
            startActivity(MyProfileActivity.class);
        } else if (id == R.id.mine_coupons) {
            startActivity(MyCouponsActivity.class);
        } else if (id == R.id.mine_collect) {
            startActivity(MyCollectActivity.class);
        } else if (id == R.id.mine_message) {
            startActivity(MessageActivity.class);
        } else if (id == R.id.mine_bonus) {
            startActivity(MyBonusActivity.class);
        } else if (id == R.id.mine_answer_shop) {
            startActivity(MyAnsterShopActivity.class);
        } else if (id == R.id.mine_partner) {
            // The partner state (public/partner/get_status) decides which screen opens.
            baseEnginDao.publicParnterGetStatus(PARTNERSTATUS);
        } else if (id == R.id.mine_shop_manage) {
            // The application's state (shop/apply/get_status) decides which screen opens.
            baseEnginDao.getStatus(SHOPSTATUS);
        } else if (id == R.id.mine_agent) {
            // As with the partner and shop rows, the screen opens only when the reply arrives in
            // onRequestSuccess; a failure shows a toast.
            baseEnginDao.getAgentStatus(AGENTSTATUS);
        } else if (id == R.id.mine_authentication) {
            startActivity(AuthenticationActivity.class);
        } else if (id == R.id.mine_share) {
            startActivity(ShareOtherActivity.class);
        } else if (id == R.id.mine_setting) {
            startActivity(MySettingActivity.class);
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        // Events can arrive before startLoadView has found the views; mineHead stands in for all
        // of them.
        if (mineHead == null) {
            return;
        }
        switch (msg.what) {
            case 1017:
                showUser();
                break;
            case 1009:
                // An unread event shows the dot only while someone is signed in.
                showMessageDot(isLogin());
                break;
            case 1010:
                showMessageDot(false);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String json, int requestCode) {
        if (requestCode == SHOPSTATUS) {
            // The shop reply's data goes to showShopStatus, which opens the matching screen.
            showShopStatus(gson.fromJson(json, GetResponse.class).getData());
            return;
        }
        if (requestCode == PARTNERSTATUS) {
            PartnerGetStatusResponse.DataBean partner = gson.fromJson(json, PartnerGetStatusResponse.class).getData();
            // Missing data or a missing agent_info counts as status 0, which opens the partner
            // application screen.
            int status = partner == null || partner.getAgent_info() == null ? 0 : partner.getAgent_info().getStatus();
            // 1 passed, 2 under review, 3 refused, otherwise never applied.
            Bundle bundle = new Bundle();
            // The result page gets type 0 while under review (status 2) and type 1 otherwise; for
            // example, status 3 puts type 1. Status 1 does not use the bundle.
            bundle.putInt("type", status == 2 ? 0 : 1);
            if (status == 1) {
                startActivity(PartTimePartDelActivity.class);
            } else if (status == 2 || status == 3) {
                startActivity(PartTimePartResultActivity.class, bundle);
            } else {
                startActivity(PartTimePartNerActivity.class);
            }
            return;
        }
        if (requestCode == AGENTSTATUS) {
            AgentStatusRes.DataBean agent = gson.fromJson(json, AgentStatusRes.class).getData();
            // Missing data also counts as 0, so it opens ApplyAgnStatusActivity, like any status
            // other than 1 and 3.
            int status = agent == null || agent.getAgent_info() == null ? 0 : agent.getAgent_info().getStatus();
            // 1 approved, 3 rejected, otherwise under review.
            startActivity(status == 1 ? ApplyAgnSuccessActivity.class
                    : status == 3 ? ApplyAgnFailedActivity.class : ApplyAgnStatusActivity.class);
            return;
        }
        // The balance reply is dropped if the user signed out, or the views are gone, by the time
        // it arrives.
        if (requestCode != USERINFO || mineHead == null || !isLogin()) {
            return;
        }
        MineInfoResponse response = gson.fromJson(json, MineInfoResponse.class);
        if (response == null || response.code != 1 || response.getData() == null) {
            return;
        }
        MineInfoResponse.DataBean data = response.getData();
        // An empty nickname or portrait in the reply keeps what showUser put there, but the
        // balance is always rewritten, with "0" for an empty value.
        if (!TextUtil.isEmpty(data.getNickname())) {
            mineNickname.setText(data.getNickname());
        }
        if (!TextUtil.isEmpty(data.getPortrait())) {
            mineHead.setImageURI(data.getPortrait());
        }
        mineBalance.setText("余额：￥" + (TextUtil.isEmpty(data.getAcct_balance()) ? "0" : data.getAcct_balance()));
    }

    /**
     * Never applied ("-1"): the entry form. Under review ("0"): the bond screen while the bond is
     * unpaid, else the submitted page of its type. Passed ("1") and refused ("2"): their pages.
     */
    private void showShopStatus(GetResponse.DataBean data) {
        // No data means that no screen opens and no message shows.
        if (data == null) {
            return;
        }
        String status = data.getStatus();
        Bundle bundle = new Bundle();
        if ("1".equals(status)) {
            startActivity(ApplySuccesActivity.class);
        } else if ("2".equals(status)) {
            startActivity(ApplyFailedActivity.class);
        } else if ("0".equals(status) && "0".equals(data.getBond_status())) {
            // The bond screen gets type 1 for data type "1" and type 2 for any other type, and
            // always page 2.
            bundle.putInt("type", "1".equals(data.getType()) ? 1 : 2);
            bundle.putInt("page", 2);
            startActivity(EnsureMoneyActivity.class, bundle);
        } else if ("0".equals(status)) {
            // Type "1" opens the single-application status page; any other type opens
            // ShopManagerSuActivity.
            startActivity("1".equals(data.getType()) ? ApplySingleStatusActivity.class : ShopManagerSuActivity.class);
        } else {
            // Every status not matched above, not only "-1", reaches ShopManageActivity with the
            // raw status string.
            bundle.putString("status", status);
            startActivity(ShopManageActivity.class, bundle);
        }
    }

    @Override
    public void onRequestFailed(String message, int requestCode) {
        // Only the three click-driven requests report a failure here, since nothing else opens for
        // them.
        if (requestCode == SHOPSTATUS || requestCode == AGENTSTATUS || requestCode == PARTNERSTATUS) {
            ToastUtils.getInstance().show(message);
            return;
        }
        // The header keeps the stored values; a failed refresh is not worth a toast on this tab.
    }

    /**
     * Called with true on every return to the screen (after a login, a payment, a profile edit).
     */
    @Override
    public void refreshData(boolean isRefresh) {
        // This can be called before startLoadView builds the header, hence the mineHead check;
        // false does nothing.
        if (isRefresh && mineHead != null) {
            showUser();
        }
    }

    @Override
    public void onPageTurnBackground() {

    }
}
