/*
 * Shows an update prompt for a CheckVersionResponse. init packs the response into the fragment
 * arguments under "info" and onCreate reads it back. onCreateView inflates the layout and finds
 * the views, then onViewCreated fills them. onResume sizes the window to most of the screen width.
 * One button only closes the dialog; the other closes it and opens down_url with a view intent.
 */
package com.calnora.mall.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.response.CheckVersionResponse;

import java.text.SimpleDateFormat;

public class CheckVersionDialog extends DialogFragment implements View.OnClickListener {
    private CheckVersionResponse checkVersion;
    private Dialog dialog;
    protected TextView txtVersion;
    protected TextView txtSize;
    protected TextView txtTime;
    protected TextView txtDesc;
    protected TextView tvUpdate1;
    protected TextView tvUpdate2;
    protected TextView txtTitle;
    protected View rootView;

    /**
     * The framework recreates the fragment through this no-argument constructor, so data travels
     * in the arguments Bundle set by init rather than through constructor fields.
     */
    public CheckVersionDialog() {
        //Empty Constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments to have been set, as init does, because getArguments() is null
        // otherwise.
        checkVersion = getArguments().getParcelable("info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is kept in a field so onViewCreated and onResume can change its cancelability
        // and window layout.
        dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_check_version, null);
        initView(rootView);
        return rootView;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no response, every view keeps its layout text.
        if (checkVersion == null) {
            return;
        }

        //更新版本号
        txtVersion.setText("版本：" + checkVersion.version_name);

        //更新标题
        if (!TextUtil.isEmpty(checkVersion.title))
        txtTitle.setText(checkVersion.title);
        //更新日期
        if (checkVersion.createtime > 0) {
            // createtime comes in seconds and SimpleDateFormat.format takes epoch milliseconds, so
            // it is scaled when formatted, e.g. 1500000000 becomes 1500000000000. A value of 0 or less
            // leaves txtTime unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String d = sdf.format(checkVersion.createtime * 1000L);
            txtTime.setText("时间：" + d);
        }
        //更新信息
        txtDesc.setText(checkVersion.desc);
        // An update_type of 2 removes the dismiss-only button. It also blocks back-press and
        // outside-touch dismissal on both the Dialog and the fragment, which leaves tv_update2 as
        // the only button.
        if (checkVersion.update_type == 2) {
            tvUpdate1.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width set below replaces the MATCH_PARENT from setLayout. It is 86.7% of the default
        // display width, so 1080 px becomes (int) 936.36 = 936, and the window is centered.
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.867f);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update1) {
            dismiss();
        } else if (v.getId() == R.id.tv_update2) {
            dismiss();
            startService();
        }

    }

    private void startService() {
        // Any app that handles ACTION_VIEW for this URI is started.
        Uri uri = Uri.parse(checkVersion.down_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void initView(View rootView) {
        txtVersion = (TextView)rootView.findViewById(R.id.txt_version);
        txtSize = (TextView) rootView.findViewById(R.id.txt_size);
        txtTime = (TextView) rootView.findViewById(R.id.txt_time);
        txtDesc = (TextView) rootView.findViewById(R.id.txt_desc);
        tvUpdate1 = (TextView) rootView.findViewById(R.id.tv_update1);
        tvUpdate1.setOnClickListener(this);
        tvUpdate2 = (TextView) rootView.findViewById(R.id.tv_update2);
        tvUpdate2.setOnClickListener(this);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
    }

    /**
     * Storing the response in the arguments lets it survive fragment recreation, which the empty
     * constructor depends on.
     */
    public static CheckVersionDialog init(CheckVersionResponse checkVersion) {
        Bundle args = new Bundle();
        args.putParcelable("info", checkVersion);
        CheckVersionDialog checkVersionDialog = new CheckVersionDialog();
        checkVersionDialog.setArguments(args);
        return checkVersionDialog;
    }
}
