// Stand-in for TakePhoto's TakePhotoImpl: system camera/picker intents, then copy, compress and report.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_PICK = 1001;
    public static final int REQUEST_CAPTURE = 1002;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private Uri outPutUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(TContextWrap.of(activity), listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(TContextWrap.of(fragment), listener);
    }

    private TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
            limit = savedInstanceState.getInt("takephoto.limit", 1);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takephoto.options");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putInt("takephoto.limit", limit);
        outState.putSerializable("takephoto.compressConfig", compressConfig);
        outState.putSerializable("takephoto.options", takePhotoOptions);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored: no progress dialog appears while compressing, unlike
        // TakePhoto.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(1, limit);
        // Uses the system picker instead of TakePhoto's own multi-image album; the system picker
        // does not enforce limit, so extra picks are dropped in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (this.limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        onPickMultiple(limit);
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_PICK);
    }

    /** A file Uri is handed to the camera through the app's FileProvider ("<package>.fileprovider"). */
    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Activity activity = contextWrap.getActivity();
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            File file = new File(outPutUri.getPath());
            file.getParentFile().mkdirs();
            try {
                target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                listener.takeFail(TResult.of(new ArrayList<>()), "无法保存照片: " + e.getMessage());
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    private void start(Intent intent, int requestCode) {
        try {
            contextWrap.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            listener.takeFail(TResult.of(new ArrayList<>()), "无法打开相机或相册: " + e.getMessage());
        }
    }

    /** Cancel reaches takeCancel; the pictures are copied and compressed off the main thread. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            if (outPutUri != null) {
                uris.add(outPutUri);
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            listener.takeFail(TResult.of(new ArrayList<>()), "没有获取到图片");
            return;
        }
        final boolean camera = requestCode == REQUEST_CAPTURE;
        new Thread(() -> {
            ArrayList<TImage> images = new ArrayList<>();
            try {
                for (Uri uri : uris) {
                    File raw = camera && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copyToCache(uri);
                    if (!raw.isFile() || raw.length() == 0) {
                        throw new IOException("没有获取到图片");
                    }
                    TImage image = TImage.of(raw.getPath(), camera ? TImage.FromType.CAMERA : TImage.FromType.OTHER);
                    if (compressConfig != null) {
                        image.setCompressPath(compress(raw));
                        // Only a photo the camera wrote is dropped; a picked picture's copy stays its original.
                        if (camera && !compressConfig.isEnableReserveRaw() && !raw.getPath().equals(image.getCompressPath())) {
                            raw.delete();
                            image.setOriginalPath("");
                        }
                    }
                    images.add(image);
                }
                main.post(() -> listener.takeSuccess(TResult.of(images)));
            } catch (IOException e) {
                main.post(() -> listener.takeFail(TResult.of(images), e.getMessage()));
            }
        }).start();
    }

    private File dir(String name) {
        File dir = new File(contextWrap.getActivity().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    private File copyToCache(Uri uri) throws IOException {
        File file = new File(dir("takephoto"), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = contextWrap.getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("无法读取图片: " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /**
     * Writes a JPEG within the config's pixel and byte bounds (turned upright when the options say
     * so) and returns its path; a picture already within them is returned as it is.
     */
    private String compress(File raw) throws IOException {
        // Compression here is one downscale-and-requality pass, not TakePhoto's own compressor or
        // Luban; LubanOptions only supply the bounds.
        LubanOptions luban = compressConfig.getLubanOptions();
        int maxW = luban != null ? luban.getMaxWidth() : compressConfig.getMaxPixel();
        int maxH = luban != null ? luban.getMaxHeight() : compressConfig.getMaxPixel();
        int maxSize = luban != null ? luban.getMaxSize() : compressConfig.getMaxSize();
        maxW = maxW > 0 ? maxW : Integer.MAX_VALUE;
        maxH = maxH > 0 ? maxH : Integer.MAX_VALUE;
        maxSize = maxSize > 0 ? maxSize : Integer.MAX_VALUE;

        String path = raw.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("不是图片: " + path);
        }
        int degrees = takePhotoOptions != null && takePhotoOptions.isCorrectImage() ? degrees(path) : 0;
        boolean turned = degrees == 90 || degrees == 270;
        int w = turned ? bounds.outHeight : bounds.outWidth;
        int h = turned ? bounds.outWidth : bounds.outHeight;
        if (degrees == 0 && w <= maxW && h <= maxH && raw.length() <= maxSize) {
            return path;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (w / (opts.inSampleSize * 2) >= maxW || h / (opts.inSampleSize * 2) >= maxH) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("不是图片: " + path);
        }
        int bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        int bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(1f, Math.min(maxW / (float) bw, maxH / (float) bh));
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        out.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            out.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        if (out != bitmap) {
            out.recycle();
        }
        bitmap.recycle();

        File file = new File(dir("takephoto_compress"), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            bytes.writeTo(os);
        }
        return file.getPath();
    }

    private static int degrees(String path) throws IOException {
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
