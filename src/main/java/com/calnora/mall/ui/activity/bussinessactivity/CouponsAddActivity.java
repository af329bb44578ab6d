/*
 * Lets a merchant create a coupon or view an existing one, chosen by the intent's "type" extra.
 * Type 1 builds an editable form whose 完成 action submits it; type 2 disables every input, shows
 * the delete button and fetches the coupon's details. Text watchers keep full_p and reduce_p in
 * step with the two price fields, and one date picker fills startTime and then endTime in epoch
 * seconds. Each request passes a mark that onRequestSuccess uses to tell the replies apart: 1 for
 * add, 2 for details and 3 for delete. Add and delete both close the screen and post event 1020 so
 * that listeners can reload.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.AndroidBug5497Workaround;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.CouponsAddDao;
import com.calnora.mall.dao.CouponsDetailsDao;
import com.calnora.mall.entity.CouponsEntity;
import com.calnora.mall.json.response.CouponsDetailsResponse;
import com.calnora.mall.ui.QXApp;

import java.util.Calendar;
import java.util.Date;

/**
 * 添加或查看优惠券
 */
public class CouponsAddActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected EditText fullPrice;
    protected EditText reducePrice;
    protected TextView startTimeTv;
    protected TextView endTimeTv;
    protected AppCompatButton deleteCoupons;

    private Context context;
    /**
     * All three DAOs report back through this activity's OnResponseCallback methods, which tell
     * the replies apart by mark.
     */
    private CouponsAddDao addDao = new CouponsAddDao(this);
    private CouponsDetailsDao delete_coupons = new CouponsDetailsDao(this);
    /**
     * Filled only by the details reply (mark 2); until it holds an entity, the delete button does
     * nothing.
     */
    private CouponsDetailsResponse detailsResponse;
    private int type = 1;//1，添加；2，查看

    /**
     * Current texts of the two price fields, or null when a field is empty; the watchers in
     * initView keep them up to date.
     */
    private String full_p;
    private String reduce_p;
    /**
     * Picked dates in epoch seconds; 0 means not yet picked, which the 完成 check rejects.
     */
    private long startTime;
    private long endTime;

    /**
     * Tells the picker which end the next selection sets. It turns true after a start date is
     * picked.
     */
    private boolean isEndTime;
    /**
     * Set after a start date is picked, so the next dismissal reopens the picker once for the end date.
     */
    private boolean reopenForEnd;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Read only in view mode, and 0 when the extra is absent.
     */
    private int coupons_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_coupons_add);
        AndroidBug5497Workaround.assistActivity(this);

        // initDate must run first because initTitle and initView branch on type. initTimePicker
        // runs after initTitle, which assigns the context that the picker builder uses.
        initDate();
        initTitle();
        initView();
        initTimePicker();
    }

    private void initDate() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
            if (type == 2) {
                coupons_id = getIntent().getIntExtra("coupons_id", 0);
            }
        }

        //查看优惠券详情
        if (type == 2) {
            // View mode asks for the coupon's details with mark 2; either callback dismisses the
            // loading dialog.
            showDialogLoading();
            delete_coupons.request(coupons_id, 2);
        }
    }

    private void initTitle() {
        context = this;
        setTitle("设置优惠券");
        if (type == 1) {
            //完成
            setRightText("完成");
            setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtil.isEmpty(full_p)) {
                        ToastUtils.getInstance().show("请输填写完整信息");
                        return;
                    }
                    if (TextUtil.isEmpty(reduce_p)) {
                        ToastUtils.getInstance().show("请输填写完整信息");
                        return;
                    }
                    // Both dates are required, so a date still at 0 blocks the submit.
                    if (startTime <= 0 || endTime <= 0) {
                        ToastUtils.getInstance().show("请输填写完整信息");
                        return;
                    }
                    String desc = ((EditText) findViewById(R.id.et_coupon_text)).getText().toString().trim();
                    if (TextUtil.isEmpty(desc)) {
                        // An empty description falls back to the storewide default text.
                        desc = "【全场】通用";
                    }
                    showDialogLoading();
                    // The times are sent as decimal strings of epoch seconds, for example
                    // "1700000000"; mark 1 routes the reply to the add branch.
                    addDao.request(full_p, reduce_p, startTime + "", endTime + "", desc, 1);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_time) {
            // The flag tells onTimeSelect which end of the range this pick fills.
            isEndTime = false;
            if (pvTime != null) {
                pvTime.show();
            }
        } else if (view.getId() == R.id.end_time) {
            isEndTime = true;
            if (pvTime != null) {
                pvTime.show();
            }
        } else if (view.getId() == R.id.delete_coupons) {
            //删除优惠券
            if (detailsResponse != null && detailsResponse.couponsEntity != null) {
                // Deletion takes the id from the loaded details rather than coupons_id, and uses
                // mark 3.
                baseEnginDao.delCoupon(detailsResponse.couponsEntity.id, 3);
            }
        }
    }

    private void initView() {
        fullPrice = (EditText) findViewById(R.id.full_price_ed);
        reducePrice = (EditText) findViewById(R.id.reduce_price);
        startTimeTv = (TextView) findViewById(R.id.start_time);
        startTimeTv.setOnClickListener(this);
        endTimeTv = (TextView) findViewById(R.id.end_time);
        endTimeTv.setOnClickListener(this);
        deleteCoupons = (AppCompatButton) findViewById(R.id.delete_coupons);
        deleteCoupons.setOnClickListener(this);

        fullPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field resets full_p, so the 完成 check finds it empty.
                if (!TextUtil.isEmpty(editable.toString())) {
                    full_p = editable.toString();
                } else {
                    full_p = null;
                }
            }
        });

        reducePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as full_p: an emptied field resets reduce_p.
                if (!TextUtil.isEmpty(editable.toString())) {
                    reduce_p = editable.toString();
                } else {
                    reduce_p = null;
                }
            }
        });

        // View mode locks every input and shows delete; add mode enables the inputs and hides
        // delete.
        if (type == 2) {
            fullPrice.setEnabled(false);
            reducePrice.setEnabled(false);
            startTimeTv.setEnabled(false);
            endTimeTv.setEnabled(false);
            ((EditText) findViewById(R.id.et_coupon_text)).setEnabled(false);
            deleteCoupons.setVisibility(View.VISIBLE);
        } else {
            fullPrice.setEnabled(true);
            reducePrice.setEnabled(true);
            startTimeTv.setEnabled(true);
            endTimeTv.setEnabled(true);
            ((EditText) findViewById(R.id.et_coupon_text)).setEnabled(true);
            deleteCoupons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(String result, int mark) {
        dismissDialogLoading();
        if (mark == 1) {
            // Closing the screen and posting 1020 lets a registered listener, such as the coupon
            // list, reload its first page.
            finish();
            ToastUtils.getInstance().show("添加成功");
            QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1020);
        } else if (mark == 2) {
            detailsResponse = new CouponsDetailsResponse();
            detailsResponse.parse(result);
            if (detailsResponse == null) {
                return;
            }
            CouponsEntity couponsEntity = detailsResponse.couponsEntity;
            if (couponsEntity == null) {
                return;
            }

            ((EditText) findViewById(R.id.et_coupon_text)).setText(couponsEntity.getDesc());
            fullPrice.setText("" + couponsEntity.full_price);
            reducePrice.setText("" + couponsEntity.reduce_price);
            // Stored times are in seconds, so they are multiplied by 1000 before formatting. The
            // whole range goes into the start-time view, as the picker's end pick also does.
            startTimeTv.setText(TimeUtils.timeFormart_y_m_d(couponsEntity.start_time * 1000) + "-" + TimeUtils.timeFormart_y_m_d(couponsEntity.end_time * 1000));
        } else if (mark == 3) {
            finish();
            ToastUtils.getInstance().show("删除成功");
            QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1020);
        }

    }

    @Override
    public void onRequestFailed(String error, int mark) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(error);
    }


    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // The earliest selectable moment is today at the current hour and minute, so past days
        // cannot be picked.
        int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);
        Calendar startMonth = Calendar.getInstance();
        startMonth.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), hour, minute);
        Calendar endMonth = Calendar.getInstance();
        endMonth.set(2029, Calendar.DECEMBER, 28);//截止日期
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isEndTime) {
                    // An end pick appends " - " and the formatted date to the text that the start
                    // pick wrote, so the start-time view shows the whole range. Resetting
                    // isEndTime makes the next pick a start pick again.
                    startTimeTv.setText(startTimeTv.getText() + " - " + TimeUtils.timeFormart_y_m_d(date.getTime()));
                    // Integer division drops the milliseconds; for example, 1700000000123 ms
                    // becomes 1700000000 s.
                    endTime = (date.getTime() / 1000);
                    isEndTime = false;
                } else {
                    // A start pick replaces the text, dropping any earlier range, and sets
                    // reopenForEnd so that the dismiss listener reopens the picker for the end
                    // date.
                    startTimeTv.setText(TimeUtils.timeFormart_y_m_d(date.getTime()));
                    startTime = (date.getTime() / 1000);
                    isEndTime = true;
                    reopenForEnd = true;
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)//当前选中的时间
                .setRangDate(startMonth, endMonth)//可选日期区间
                .build();
        //选完开始时间后继续弹出选择结束时间
        pvTime.setOnDismissListener(o -> {
            // The picker reopens once, right after a start pick. The next dismissal, whether
            // by an end pick or a cancel, closes the cycle.
            if (reopenForEnd && pvTime != null) {
                // The flag is cleared before show, so the reopened picker's own dismissal ends the
                // cycle instead of reopening it again.
                reopenForEnd = false;
                pvTime.show();
            }
        });
    }

    /**
     * Built once in initTimePicker and shared by both date fields; the null checks cover clicks
     * that arrive before it is built.
     */
    private TimePickerView pvTime;

}
