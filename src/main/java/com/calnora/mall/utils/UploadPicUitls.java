/*
 * Backs the picture grid of a publish screen: the screen shows getUploadImage(), calls
 * addLoadImage() with picked images and then startLoadImage(). Both lists hold the same UploadInfo
 * objects: uploadImages is what the grid displays and loadImages is the upload queue, while
 * loading is the one picture in flight. QiNiuManager reports through onUploadInfo, which records
 * the result and pulls the next queued picture, so uploads run strictly one at a time. Every
 * change to the visible list is signalled through notifyChange so the grid can refresh.
 */
package com.calnora.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorbenia.framelib.utlis.ToastUtils;
import com.jph.takephoto.model.TImage;
import com.calnora.mall.json.request.UploadInfo;
import com.calnora.mall.qiniu.OnQiNiuUploadListener;
import com.calnora.mall.qiniu.QiNiuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture list of a publish screen: the chosen pictures, with the "add" tile (isAdd "add")
 * kept last. New local pictures are uploaded to Qiniu one after another; each upload fills the
 * picture's url with the Qiniu key, a failed one is dropped from the list.
 */
public class UploadPicUitls implements OnQiNiuUploadListener {
    private Context context;
    /**
     * Display order. These are the same instances queued in loadImages, so filling url after an
     * upload updates the grid entry directly.
     */
    private List<UploadInfo> uploadImages = new ArrayList<>();
    /**
     * Pictures still waiting for their upload.
     */
    private List<UploadInfo> loadImages = new ArrayList<>();
    /**
     * The picture being uploaded now, null when idle.
     */
    private UploadInfo loading;
    private onUploadDataChangeListener listener;

    public UploadPicUitls(Context context) {
        this.context = context;
    }

    public void setOnUploadDataChangeListener(onUploadDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a picture in front of the "add" tile, or the tile itself at the end.
     */
    public void addUploadImage(UploadInfo info) {
        // The default is the end, used while no add tile exists. For example [a, b, add] plus c
        // gives [a, b, c, add].
        int addIndex = uploadImages.size();
        for (int i = 0; i < uploadImages.size(); i++) {
            if ("add".equals(uploadImages.get(i).isAdd)) {
                addIndex = i;
                break;
            }
        }
        uploadImages.add(addIndex, info);
    }

    public List<UploadInfo> getUploadImage() {
        return uploadImages;
    }

    /**
     * Adds the picked pictures to the list and queues them for upload.
     */
    public void addLoadImage(ArrayList<TImage> images) {
        if (images == null) {
            return;
        }
        for (TImage image : images) {
            UploadInfo info = new UploadInfo();
            // Prefers the compressed file and falls back to the original when compression left no
            // path.
            info.localPath = TextUtils.isEmpty(image.getCompressPath()) ? image.getOriginalPath() : image.getCompressPath();
            addUploadImage(info);
            // Only queued here; nothing is uploaded until startLoadImage.
            loadImages.add(info);
        }
        notifyChange();
    }

    /**
     * Starts uploading the queue, unless an upload is already running.
     */
    public void startLoadImage() {
        // A loop rather than a single step, so a start that fails falls through to the next queued
        // picture. A set loading stops it, and onUploadInfo calls back in when that upload ends.
        while (loading == null && !loadImages.isEmpty()) {
            loading = loadImages.remove(0);
            try {
                QiNiuManager.init().setOnUploadListener(this).startUpload(loading.localPath);
            } catch (Exception e) {
                // The file is gone or unreadable.
                uploadImages.remove(loading);
                loading = null;
                notifyChange();
            }
        }
    }

    /**
     * Removing from both lists keeps a deleted picture from being uploaded later.
     */
    public void removeLoadUrlInfo(UploadInfo info) {
        uploadImages.remove(info);
        loadImages.remove(info);
    }

    @Override
    public void onUploadProgress(String file, int scale) {
    }

    @Override
    public void onUploadInfo(String key, boolean isSuccess, String url, String path) {
        // A callback with nothing in flight only restarts the queue.
        if (loading != null) {
            if (isSuccess) {
                loading.url = key;
            } else {
                uploadImages.remove(loading);
                ToastUtils.getInstance().show("图片上传失败");
            }
            loading = null;
            notifyChange();
        }
        // Runs after failures too, so the rest of the queue keeps going.
        startLoadImage();
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onLoadChangeLister();
        }
    }

    public interface onUploadDataChangeListener {
        void onLoadChangeLister();
    }
}
