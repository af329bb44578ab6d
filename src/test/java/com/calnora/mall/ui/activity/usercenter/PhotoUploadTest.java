/*
 * Drives the profile screen's avatar change under Robolectric, from the album pick through the
 * crop and the upload to the save. Nothing answers the pick and crop requests the app starts, so
 * the test feeds both results back by hand through the activity's shadow. It then waits for the
 * upload to tag the avatar view and checks what the harness's server stored. profile() must run
 * first: it signs in and registers a crop activity so the crop intent has a match. The second test
 * clears the server's upload tokens between two picks and expects the app to report the refused
 * upload.
 */
package com.calnora.mall.ui.activity.usercenter;

import static com.calnora.mall.JobHarness.albumPicture;
import static com.calnora.mall.JobHarness.click;
import static com.calnora.mall.JobHarness.clickInDialog;
import static com.calnora.mall.JobHarness.jpeg;
import static com.calnora.mall.JobHarness.lastToast;
import static com.calnora.mall.JobHarness.launch;
import static com.calnora.mall.JobHarness.server;
import static com.calnora.mall.JobHarness.signIn;
import static com.calnora.mall.JobHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import com.calnora.mall.manager.UserInfoManager;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import backend.User;

/** The profile's avatar: album pick, the system crop screen, the Qiniu-style upload, then the save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /** Taps the avatar, picks a picture from the album and plays the crop screen; returns the cropped bytes. */
    private static byte[] pickAvatar(MyProfileActivity profile) throws Exception {
        click(profile, R.id.rl_head);
        clickInDialog(R.id.framelib_btn_album);
        ShadowActivity shadow = shadowOf(profile);
        // peek, unlike get, leaves the pick request on the shadow's queue while its action is
        // checked.
        assertEquals(Intent.ACTION_PICK, shadow.peekNextStartedActivityForResult().intent.getAction());
        Uri picked = albumPicture(profile, jpeg(40, 40));

        // The crop request the app starts once the album result arrives, asked to crop the very
        // Uri that was picked.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        byte[] cropped = jpeg(20, 20);
        // The app names the crop's output file in EXTRA_OUTPUT; the test writes a smaller 20x20
        // picture there, as a crop screen would, and does so before the OK result is delivered so
        // the file is complete when the app handles it.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream os = new FileOutputStream(output.getPath())) {
            os.write(cropped);
        }
        // The result carries no data, so the cropped picture reaches the app only through the
        // output file.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        return cropped;
    }

    private static MyProfileActivity profile(String mobile) {
        signIn(mobile, "abc123");
        MyProfileActivity profile = launch(MyProfileActivity.class);
        // The system crop screen of a device.
        ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(cropper, filter);
        return profile;
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        MyProfileActivity profile = profile("13900000701");
        byte[] cropped = pickAvatar(profile);
        // The avatar view gets a tag only once the upload has finished, so a non-null tag is the
        // signal to go on.
        waitUntil("the upload", () -> profile.findViewById(R.id.user_head_simple).getTag() != null);

        profile.findViewById(R.id.framelib_right_text).performClick();
        waitUntil("the save", profile::isFinishing);
        User user = server.store.userByMobile("13900000701");
        // The saved portrait is a key under image/img_, and the server's file under that key must
        // equal the cropped 20x20 bytes rather than the 40x40 original. The locally kept user info
        // holds the full URL the store builds from that key.
        assertTrue(user.portrait, user.portrait.startsWith("image/img_"));
        assertArrayEquals(cropped, server.store.files.get(user.portrait));
        assertEquals(server.store.url(user.portrait), UserInfoManager.getInstance().getUserInfo().portrait);
    }

    @Test
    public void uploadRefusedByTheServerIsReported() throws Exception {
        MyProfileActivity profile = profile("13900000702");
        pickAvatar(profile);
        waitUntil("the upload", () -> profile.findViewById(R.id.user_head_simple).getTag() != null);
        // The token the app keeps is no longer accepted (revoked or past its deadline).
        server.store.uploadTokens.clear();
        // The first pick leaves the app holding an upload token; with every token cleared, the
        // second upload must be refused and end in this toast.
        pickAvatar(profile);
        waitUntil("the refusal", () -> "上传图片失败".equals(lastToast()));
    }
}
