/*
 * Tests ShareUsActivity's share buttons under Robolectric. With the connectivity manager's active
 * network set to null, a share click shows the refusal toast and saves no picture. Once the
 * network captured at start is put back, a second share click shows no toast and leaves a
 * non-empty picture in the pictures cache's share folder.
 */
package com.eldero.android.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.fenghj.android.utilslibrary.SDCardUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app: refused offline; online the share's picture (the app icon) is saved for the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareUsActivityTest extends AppTestSupport {

    @Test
    public void shareIsRefusedOfflineAndSavesItsPictureOnline() {
        ShareUsActivity activity = Robolectric.buildActivity(ShareUsActivity.class).setup().get();
        File picture = new File(SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES), "share/default.png");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the screen reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_share_qq).performClick();
        assertEquals("当前网络不给力,无法进行分享", ShadowToast.getTextOfLatestToast());
        assertFalse(picture.exists());

        ShadowToast.reset();
        // The network info captured before going offline is restored, not a new one.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.tv_share_wechat).performClick();
        // The toast reset makes this assert that the online click raised no toast of its own.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(picture.length() > 0);
    }
}
