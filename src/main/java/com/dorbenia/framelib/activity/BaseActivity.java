/*
 * Wraps every screen in a shared frame. onCreate inflates the frame layout and looks up its
 * title-bar, status and content views. The overridden setContentView calls only replace what sits
 * in the inner content frame, so the title bar and status layout stay in place. Subclasses must
 * call super.onCreate before their own setContentView, because the content frame is found there.
 * Title-bar setters both fill a view and make it visible, and the loading dialog is created
 * lazily, reused and dismissed in onDestroy.
 */
package com.dorbenia.framelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.dialog.LoadingDialog;
import com.dorbenia.framelib.event.listener.UIEventListener;
import com.dorbenia.framelib.view.EmptyLayout;
import com.dorbenia.framelib.view.ErrorPageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The common activity shell. setContentView puts the layout under a title bar (Toolbar with a
 * back button, a centred title, and right text / image / "…" views) inside an EmptyLayout, which
 * showLayoutStatus switches between content and loading. It also gives the loading dialog, the
 * error ViewStub helpers, startActivity(Class) helpers, and the UI-event and permission callbacks.
 */
public class BaseActivity extends AppCompatActivity implements UIEventListener, EasyPermissions.PermissionCallbacks {
    protected Gson gson = new Gson();
    protected Activity mActivity;
    protected Toolbar toolbar;

    private TextView titleView;
    private ImageView leftBtn;
    private TextView rightText;
    private ImageView rightBtn;
    private TextView rightDian;
    private EmptyLayout emptyLayout;
    private FrameLayout contentFrame;
    private LoadingDialog loadingDialog;
    /**
     * Each view that showError has returned, held once, so hiddenError can hide them all; entries
     * are never removed.
     */
    private final List<View> errorViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Goes through super.setContentView because this class's own override would try to put the
        // frame inside the content frame, which is not found yet.
        super.setContentView(R.layout.framelib_activity_base);
        toolbar = (Toolbar) findViewById(R.id.framelib_toolbar);
        titleView = (TextView) findViewById(R.id.title);
        leftBtn = (ImageView) findViewById(R.id.framelib_left_btn);
        rightText = (TextView) findViewById(R.id.framelib_right_text);
        rightBtn = (ImageView) findViewById(R.id.framelib_right_btn);
        rightDian = (TextView) findViewById(R.id.framelib_right_dian);
        emptyLayout = (EmptyLayout) findViewById(R.id.framelib_empty_layout);
        contentFrame = (FrameLayout) findViewById(R.id.framelib_content);
        // By default the back arrow acts like the back key; setOnLeftBtnClickListener replaces
        // this listener.
        leftBtn.setOnClickListener(v -> onBackPressed());
    }

    // ---------------------------------------------------------------- content

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the content instead of stacking another
        // layout on top.
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        // A view given without params fills the whole content frame.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    public void showLayoutStatus(EmptyLayout.Status status) {
        emptyLayout.setStatus(status);
    }

    // ---------------------------------------------------------------- title bar

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is still null if setTitle runs before onCreate has found it; the framework
        // title is set either way.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showTitle(boolean show) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showLeftBtn(boolean show) {
        // INVISIBLE, unlike GONE, keeps the button's space, so the other title-bar views do not
        // shift.
        leftBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // Setting text also makes the view visible; nothing in this class hides it again.
        rightText.setVisibility(View.VISIBLE);
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightBtnRes(int drawableRes) {
        rightBtn.setImageResource(drawableRes);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Shows the right-most "…" menu view with text and returns it, e.g. as a popup anchor.
     */
    public TextView setRightTextDian(String text) {
        rightDian.setText(text);
        rightDian.setVisibility(View.VISIBLE);
        return rightDian;
    }

    public void setOnRightDianClickListener(View.OnClickListener listener) {
        rightDian.setOnClickListener(listener);
    }

    /**
     * Height on screen above the content (status bar plus the title bar when shown), as measured
     * by the last layout.
     */
    public int getToolBarHeight() {
        // The content frame's top edge in screen coordinates is everything drawn above it: if the
        // frame starts 200 px down, the result is 200.
        int[] location = new int[2];
        contentFrame.getLocationOnScreen(location);
        return location[1];
    }

    // ---------------------------------------------------------------- loading and errors

    public void showDialogLoading() {
        showDialogLoading(null);
    }

    public void showDialogLoading(String msg) {
        // Showing a dialog for an activity that is finishing can fail for lack of a valid window,
        // so the call is dropped.
        if (isFinishing()) {
            return;
        }
        // One dialog is created on first use and reused; calling again while it is showing only
        // replaces the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialogLoading() {
        // Does nothing if the dialog was never made or is already hidden, which lets onDestroy
        // call it without checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Inflates the layout's error ViewStub on first use and shows msg with the image imgRes.
     */
    public void showError(ViewStub viewStub, String msg, int imgRes) {
        View view = ErrorPageView.showInStub(viewStub, msg, imgRes);
        // The contains check keeps one entry per view when repeated calls hand back the same view.
        if (!errorViews.contains(view)) {
            errorViews.add(view);
        }
    }

    public void hiddenError() {
        // Views are only hidden and stay in the list.
        for (View view : errorViews) {
            view.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- navigation

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle is allowed and adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    // ---------------------------------------------------------------- callbacks

    @Override
    public void handleUIEvent(Message msg) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions gets this activity as its callback receiver and reports the outcome
        // through onPermissionsGranted and onPermissionsDenied below, which subclasses override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        dismissDialogLoading();
        super.onDestroy();
    }
}
