/*
 * Turns the three sheet buttons into calls on one SysPhotoCropper: camera and album start a
 * capture, and every button, cancel included, closes the sheet. The cropper starts with a null
 * callback; setActivityCallBack supplies the one that gets the cropped Uri.
 */
package com.dorbenia.framelib.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.utlis.SysPhotoCropper;

/**
 * Bottom sheet with camera, album and cancel. The picture is cropped with the system
 * crop screen and its Uri handed to the PhotoCropCallBack; the activity passes its
 * onActivityResult on to handlerOnActivtyResult. The TakePhoto-library counterpart is the app's
 * TakePhotoDialog.
 */
public class ImgSelectorDialog extends WrapBottomSheetDialog implements View.OnClickListener {
    private final SysPhotoCropper cropper;

    public ImgSelectorDialog(Activity activity) {
        super(activity);
        cropper = new SysPhotoCropper(activity, null);
        setContentView(R.layout.framelib_img_selector);
        findViewById(R.id.framelib_btn_camera).setOnClickListener(this);
        findViewById(R.id.framelib_btn_album).setOnClickListener(this);
        findViewById(R.id.framelib_btn_cancel).setOnClickListener(this);
    }

    public void setActivityCallBack(Activity activity, SysPhotoCropper.PhotoCropCallBack callBack) {
        cropper.setCallBack(activity, callBack);
    }

    /**
     * @param type passed back as the requestCode of onPhotoCropped, to tell pictures apart
     */
    public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data, int type) {
        // The activity must forward every onActivityResult here, or the cropper never sees the
        // camera, album or crop results.
        cropper.handleActivityResult(requestCode, resultCode, data, type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.framelib_btn_camera) {
            cropper.takePhoto();
        } else if (v.getId() == R.id.framelib_btn_album) {
            cropper.pickPhoto();
        }
        // The sheet is gone by the time the camera or album screen returns.
        dismiss();
    }
}
