/*
 * Base activity that wires the TakePhoto library into the Android lifecycle: each lifecycle call
 * is first passed to the lazily created TakePhoto, and permission checks flow through invoke and
 * onRequestPermissionsResult. A TakePhoto call that needs a permission is held in invokeParam
 * while the system asks. The held call is then handed back when the answer arrives, and the
 * outcome returns through takeSuccess, takeFail or takeCancel.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Base of the screens that take pictures through TakePhoto (TakePhotoDialog): it owns the
 * TakePhoto, passes it the activity's lifecycle, results and permission answers, and receives
 * its results. Subclasses override takeSuccess/takeFail/takeCancel and call super.
 */
public class TakePhotoAppCompatActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = TakePhotoAppCompatActivity.class.getSimpleName();
    private TakePhoto takePhoto;
    /**
     * The TakePhoto call held back while its permission is being asked for.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores what it saved in onSaveInstanceState before the base activity's own
        // creation runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets TakePhoto read the camera or gallery answer and report it
        // through the take callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer and the held call back to TakePhoto, so the call can go on once
        // permission is granted.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * The TakePhoto of this screen, made on first use. Its calls first ask invoke() whether their
     * permission is held.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy runs the permission check through invoke() before each guarded TakePhoto
            // method; the TakePhotoImpl gets this activity both as host and as result listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is open, so the call is kept for
        // onRequestPermissionsResult; other types are only returned.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        ZLog.d(TAG, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ZLog.d(TAG, "takeFail: " + msg);
        // The subclasses only call super here, so the reason (no camera permission, no picture...)
        // is shown from this place.
        if (!TextUtil.isEmpty(msg)) {
            // An empty reason shows no toast.
            ToastUtils.getInstance().show(msg);
        }
    }

    @Override
    public void takeCancel() {
        ZLog.d(TAG, "takeCancel");
    }
}
