/*
 * Tests of the Video plugin's chooseVideo, whose dialog offers the gallery, recording or cancel. A
 * picked file is uploaded and the address it gets is answered and then fetched to compare bytes. A
 * URI with no file, or no active network, is answered as an error. Recording first asks for the
 * camera permission and answers an error if that is denied.
 */
package com.eldero.android.jssdklib.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.widget.VideoChooseDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest extends JssdkTestSupport {

    /**
     * chooseVideo is run through executeOnBridge so its dialog, posted to the UI thread, is
     * showing. The item is then tapped by its text, and the activity it started for a result, or
     * null, is returned.
     */
    private ShadowActivity.IntentForResult choose(String item) throws Exception {
        assertTrue(executeOnBridge("Video", "chooseVideo", "Video1"));
        dialogView(item).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void chosenVideoIsUploadedAndItsAddressAnswered() throws Exception {
        ShadowActivity.IntentForResult pick = choose("从手机相册选择");
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(VideoChooseDialog.VIDEO_CODE, pick.requestCode);

        // These bytes form a tiny MP4-style header; they are written to a cache file and returned
        // as a file URI.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3};
        File file = new File(page.getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), video);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        String answer = awaitAnswer("Video1");
        JSONObject reply = new JSONObject(answer.substring(3));
        assertEquals("true", reply.getString("result"));
        String path = reply.getString("videoPath");
        // The answered path ends in the file's name; fetching that address and comparing the bytes
        // proves the upload carried the file unchanged.
        assertTrue(path, path.endsWith("/clip.mp4"));
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        try (InputStream in = conn.getInputStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
    }

    @Test
    public void aPickWithoutFileOrOfflineIsAnsweredAsError() throws Exception {
        // This content URI has no file behind it, so the upload has nothing to send.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/video/media/404"));
        ShadowActivity.IntentForResult pick = choose("从手机相册选择");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("error \"视频保存到云端失败！\"", awaitAnswer("Video1"));
        assertEquals("视频保存到云端失败！", ShadowToast.getTextOfLatestToast());

        // A null active network makes the plugin answer at once with its network error, so answer
        // is read without waiting.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pick = choose("从手机相册选择");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("error \"网络连接异常！\"", answer("Video1"));
    }

    @Test
    public void cancelIsAnswered() throws Exception {
        // Cancel is answered at once with result "cancel" and a message.
        choose("取消");
        JSONObject reply = new JSONObject(answer("Video1").substring(3));
        assertEquals("cancel", reply.getString("result"));
        assertEquals("用户已取消", reply.getString("message"));
    }

    @Test
    public void recordingAsksForTheCameraFirst() throws Exception {
        // The camera is denied, so recording must request it first.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        choose("拍摄视频");
        String[] camera = {Manifest.permission.CAMERA};
        // The request code of the page's last permission request is fed back with the chosen
        // outcome.
        int code = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(code, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法获取权限", ShadowToast.getTextOfLatestToast());
        assertEquals("error \"无法获取权限\"", answer("Video1"));

        choose("拍摄视频");
        code = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(code, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the capture intent is started.
        Intent record = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
    }
}
