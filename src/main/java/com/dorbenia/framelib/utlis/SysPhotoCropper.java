/*
 * Drives a two-step activity flow. takePhoto or pickPhoto starts the camera or album, and
 * handleActivityResult routes that result into cropPhoto. The crop result is then passed to the
 * callback with the type the caller gave. The camera and crop file Uris, the pending type and the
 * activity live in fields between those calls, so the same instance must receive every result. A
 * failure to start an activity, or an empty album result, goes to onFailed; cancelled steps end
 * without a callback.
 */
package com.dorbenia.framelib.utlis;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo or picks one from the album, then runs it through the system crop screen
 * (square, 600x600) and reports the cropped file's Uri. The activity must hand its
 * onActivityResult to handleActivityResult.
 */
public class SysPhotoCropper {
    /**
     * Request codes handed to startActivityForResult; handleActivityResult claims only these
     * three.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x3a01;
    public static final int REQUEST_PICK_PHOTO = 0x3a02;
    public static final int REQUEST_CROP_PHOTO = 0x3a03;
    /**
     * Width and height in pixels asked of the crop screen.
     */
    private static final int OUTPUT_SIZE = 600;

    public interface PhotoCropCallBack {
        /**
         * @param uri         the cropped picture (a file Uri)
         * @param requestCode the type the caller gave handleActivityResult
         */
        void onPhotoCropped(Uri uri, int requestCode);

        void onFailed(String msg);
    }

    private Activity activity;
    private PhotoCropCallBack callBack;
    private Uri cameraUri;
    private Uri cropUri;
    /**
     * Set by each handled OK result and passed back in onPhotoCropped; 0 until the first one.
     */
    private int type;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * Rebinds to a new activity and callback while keeping the pending Uris and type, so a started
     * flow can still finish.
     */
    public void setCallBack(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void takePhoto() {
        // The file only names where the camera should write; it is not created here.
        cameraUri = Uri.fromFile(newFile("camera_"));
        start(CameraAndPhotoUtils.getCameraIntent(cameraUri), REQUEST_TAKE_PHOTO);
    }

    public void pickPhoto() {
        start(CameraAndPhotoUtils.getAlbumIntent(), REQUEST_PICK_PHOTO);
    }

    public void cropPhoto(Uri source) {
        CameraAndPhotoUtils.allowFileUris();
        cropUri = Uri.fromFile(newFile("crop_"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The grant flags let the crop screen read a content Uri from the album and write to the
        // output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        // false keeps the bitmap out of the result Intent; the crop is read from cropUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Checking for a crop screen first means a device without one delivers the source instead
        // of failing in start.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // No crop screen on this device: the picture is used as it is.
            deliver(source);
            return;
        }
        start(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * @return true when requestCode was one of this cropper's requests
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, int type) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO
                && requestCode != REQUEST_CROP_PHOTO) {
            return false;
        }
        // A cancelled or failed step is still claimed, but nothing is reported, not even onFailed.
        if (resultCode != Activity.RESULT_OK) {
            return true;
        }
        this.type = type;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // cameraUri was set by the takePhoto call of this same instance.
            cropPhoto(cameraUri);
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (data == null || data.getData() == null) {
                fail("没有选择图片");
            } else {
                cropPhoto(data.getData());
            }
        } else {
            // The crop result Intent is ignored; the picture is at the Uri this instance passed as
            // EXTRA_OUTPUT.
            deliver(cropUri);
        }
        return true;
    }

    private void deliver(Uri uri) {
        if (callBack != null) {
            callBack.onPhotoCropped(uri, type);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // A start failure is reported through onFailed with a fixed message.
            fail("无法打开相机或相册");
        }
    }

    private void fail(String msg) {
        if (callBack != null) {
            callBack.onFailed(msg);
        }
    }

    private static File newFile(String prefix) {
        // Names use the current millisecond, so two calls in the same millisecond get the same
        // file.
        return new File(FileUtils.getPhotoDirPath(), prefix + System.currentTimeMillis() + ".jpg");
    }
}
