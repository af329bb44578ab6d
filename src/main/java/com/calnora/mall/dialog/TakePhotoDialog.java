/*
 * Bottom-sheet picker that passes the user's image-source choice to a supplied TakePhoto instance.
 * Callers chain the config methods before showing it. configCompress and configTakePhotoOption
 * push settings straight into TakePhoto, while setPhotoLimit stores the count used for gallery
 * picks. On every click a fresh capture file URI is built first. btn_1 then starts camera capture
 * into that URI and btn_2 starts a multi-image gallery pick, each with cropping only when isCrop
 * is true and options is non-null. The dialog then closes.
 */
package com.calnora.mall.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.dialog.WrapBottomSheetDialog;
import com.dorbenia.framelib.utlis.FileUtils;
import com.dorbenia.framelib.utlis.ToastUtils;

import java.io.File;

public class TakePhotoDialog extends WrapBottomSheetDialog implements View.OnClickListener {

    protected Button btn1;
    protected Button btn2;
    /**
     * Upper bound for the gallery multi-pick; setPhotoLimit keeps it at 1 or more.
     */
    private int limit = 1;
    private Context mContext;
    private TakePhoto takePhoto;
    private Uri temp_uri;
    private CropOptions options;
    private boolean isCrop;
    private int totallimit;

    /**
     * Every capture, pick and configuration call goes to the TakePhoto passed in here, so results
     * arrive wherever that instance delivers them.
     */
    public TakePhotoDialog(Context context, TakePhoto take) {
        super(context);
        mContext = context;
        takePhoto = take;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_img_selector, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        btn1 = (Button) view.findViewById(R.id.btn_1);
        btn1.setOnClickListener(this);
        btn2 = (Button) view.findViewById(R.id.btn_2);
        btn2.setOnClickListener(this);
    }

    /**
     * Installs either a plain CompressConfig or a Luban-based one on TakePhoto. In the plain
     * branch the pixel cap is the larger of max and maxPixel, so max 800 and maxPixel 1200 give
     * 1200. In the Luban branch max is the width cap and maxPixel the height cap. Raw-file
     * reservation ends up switched off in both branches.
     */
    public TakePhotoDialog configCompress(int maxSize, int max, int maxPixel, boolean isLuricanCompress) {
        CompressConfig config = null;
        if (!isLuricanCompress) {
            config = new CompressConfig.Builder()
                    .setMaxSize(maxSize)
                    .setMaxPixel(max < maxPixel ? maxPixel : max)
                    .enableReserveRaw(false)
                    .create();
        } else {
            LubanOptions option = new LubanOptions.Builder()
                    .setGear(4)
                    .setMaxHeight(maxPixel)
                    .setMaxWidth(max)
                    .setMaxSize(maxSize)
                    .create();
            config = CompressConfig.ofLuban(option);
        }
        config.enableReserveRaw(false);
        //设置压缩参数
        takePhoto.onEnableCompress(config, false);
        return this;
    }


    public TakePhotoDialog configTakePhotoOption(boolean t1, boolean t2) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(t1).setCorrectImage(t2);
        takePhoto.setTakePhotoOptions(builder.create());
        return this;

    }

    /**
     * Values below 1, including 0 and negatives, become 1, so the gallery pick always asks for at
     * least one image.
     */
    public TakePhotoDialog setPhotoLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        this.limit = limit;
        return this;
    }

    public TakePhotoDialog  setTotallimit(int totallimit){
        this.totallimit=totallimit;
        return this;
    }

    @Override
    public void onClick(View v) {
        // init runs before either branch, so each click gets a new timestamped file name in the
        // photo directory and capture never reuses an earlier URI.
        init();
        if (v.getId() == R.id.btn_1) {
            if (temp_uri == null) {
                ToastUtils.getInstance().show("temp_uri is null");
                return;
            }
            if (isCrop && options != null) {
                takePhoto.onPickFromCaptureWithCrop(temp_uri, options);
            } else {
                takePhoto.onPickFromCapture(temp_uri);
            }
        } else if (v.getId() == R.id.btn_2) {
            if (isCrop && options != null) {
                takePhoto.onPickMultipleWithCrop(limit, options);
            } else {
                takePhoto.onPickMultiple(limit);
            }
        }
        // Dismissal follows whichever TakePhoto call was made.
        dismiss();
    }

    /**
     * The millisecond timestamp keeps file names distinct between clicks; this method only builds
     * the URI and does not create the file.
     */
    private void init() {
        File file = new File(FileUtils.getPhotoDirPath(), "tmp_img_" + System.currentTimeMillis() + ".jpg");
        temp_uri = Uri.fromFile(file);
    }
}
