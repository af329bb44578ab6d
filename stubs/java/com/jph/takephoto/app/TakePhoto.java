// Stand-in for TakePhoto's TakePhoto: takes pictures from the camera or the system's picker and compresses them.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    /** Picks up to limit pictures. */
    void onPickMultiple(int limit);

    /** As onPickMultiple; the pictures are not cropped. */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    /** Picks one picture. */
    void onPickFromGallery();

    /** Takes a photo with the camera into the file of outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** As onPickFromCapture; the photo is not cropped. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses each picture to config's bounds (config null: no compression). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
