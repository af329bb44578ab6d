/*
 * Displays the shop's verified-badge status: the owner's portrait, nickname, id, the badge expiry
 * time and an expired marker. The data is requested again on every resume, so coming back from the
 * renewal screen refreshes it. The reply is stored in a field that the renewal button reads, so
 * renewal works only after a reply with data has arrived, and it passes the bond amount on to the
 * renewal screen.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.UserShopBondResponse;
import com.calnora.mall.utils.ConverterUtil;
import com.calnora.mall.utils.GsonUtils;

public class AuthenticationActivity extends BaseActivity implements OnResponseCallback {

    private TextView tv_nickname;
    private TextView tv_bond_time;
    private TextView tv_ym_id;
    private SimpleDraweeView imv_portrait;
    private ImageView is_expired;
    private RelativeLayout rl_is_expired;

    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Latest reply data: null until the first successful reply, and replaced by each later one.
     */
    private UserShopBondResponse.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_vip_authentication);

        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("店铺加V");
    }

    private void initView() {
        imv_portrait = (SimpleDraweeView) findViewById(R.id.imv_portrait);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_bond_time = (TextView) findViewById(R.id.tv_bond_time);
        tv_ym_id = (TextView) findViewById(R.id.tv_ym_id);
        is_expired = (ImageView) findViewById(R.id.is_expired);
        rl_is_expired = (RelativeLayout) findViewById(R.id.rl_is_expired);
        findViewById(R.id.tv_add_xufei).setOnClickListener(v -> {
            // Taps made before the first reply arrives are ignored, because there is no bond to
            // pass yet.
            if (dataBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bond", dataBean.getBond());
                startActivity(VipRenewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Request code 1 is the one checked in onRequestSuccess. Fetching here rather than in
        // onCreate reloads the data each time the screen returns to the front.
        baseEnginDao.userUserShop(1);
    }

    @Override
    public void onRequestSuccess(String result, int request_code) {
        if (request_code == 1) {
            UserShopBondResponse userShopBondResponse = GsonUtils.getInstance().toObject(result, UserShopBondResponse.class);
            if (userShopBondResponse != null) {
                dataBean = userShopBondResponse.getData();
                if (dataBean != null) {

                    // A null or empty portrait leaves the image view unchanged instead of loading
                    // an empty URI.
                    if (!(dataBean.getPortrait() == null || dataBean.getPortrait().equals(""))) {
                        imv_portrait.setImageURI(dataBean.getPortrait());
                    }
                    tv_nickname.setText(dataBean.getNickname());
                    tv_ym_id.setText(dataBean.getYm_id());
                    // bond_time is converted to a long and formatted, and only the first ten
                    // characters of that text are shown, followed by the expiry suffix.
                    String s = TimeUtils.timeFormart_s(ConverterUtil.getLong(dataBean.getBond_time()));
                    tv_bond_time.setText(s.substring(0, 10) + "过期");
                    //是否过期
                    if (dataBean.getIs_expired() != 0) {
                        // Any non-zero is_expired counts as expired and shows the marker with the
                        // expired background. Zero hides the marker and removes the background by
                        // passing resource 0.
                        is_expired.setVisibility(View.VISIBLE);
                        rl_is_expired.setBackgroundResource(R.drawable.add_vip_no_time);
                    } else {
                        is_expired.setVisibility(View.GONE);
                        rl_is_expired.setBackgroundResource(0);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String result, int request_code) {
        ToastUtils.getInstance().show(result);
    }
}
