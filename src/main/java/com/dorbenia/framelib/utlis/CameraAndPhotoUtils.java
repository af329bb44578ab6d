/*
 * Builds the camera and album Intents and turns a returned Uri into a path on disk. getPath tries
 * three sources in order. First comes the path of a file or scheme-less Uri, then the DATA column
 * the content provider reports if that file exists, and last a byte copy of the stream into the
 * cache dir. Read failures are logged through ZLog and end as null.
 */
package com.dorbenia.framelib.utlis;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Intents for the system camera and album, and Uri → file path.
 */
public class CameraAndPhotoUtils {

    /**
     * Camera capture that writes the full-size picture to output (a file Uri).
     */
    public static Intent getCameraIntent(Uri output) {
        // The output is a file Uri, so the VM policy is relaxed before the Intent is built.
        allowFileUris();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /**
     * Pick one image from the album.
     */
    public static Intent getAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the same Uri again and adds the image MIME type to it.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * The system camera and crop screens are handed file:// Uris; since API 24 that needs the
     * VM policy that rejects them lifted.
     */
    static void allowFileUris() {
        // Replaces the process-wide VM policy with an empty one, so every VM check set earlier is
        // dropped along with the file-Uri one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * A readable file path for uri: the path of a file Uri, the media DATA column of a content
     * Uri, or else a copy of the content in the cache dir. null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme, such as a bare path, is treated as a file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = queryData(context, uri);
        // The DATA column can name a file that no longer exists, so the file is checked before its
        // path is returned.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor and skips closing when query returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider does not expose DATA.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            ZLog.d("getPath: " + e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The timestamp keeps copies apart; the name always ends in .jpg, whatever the content is.
        File out = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the copy.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            ZLog.d("getPath: " + e);
            return null;
        }
    }
}
