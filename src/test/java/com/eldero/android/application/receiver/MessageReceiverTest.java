package com.eldero.android.application.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eldero.android.AppTestSupport;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A clicked XG push notification, broadcast as the push service sends it to the manifest's MessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest extends AppTestSupport {

    /**
     * Sends the click the way the push service does. setPackage keeps delivery to this app's
     * receivers, and idling the main looper runs onReceive before push returns.
     */
    private static void push(String customContent, long actionType) {
        Intent intent = new Intent("com.tencent.android.tpush.action.NOTIFICATION_CLICKED")
                .setPackage(app().getPackageName())
                .putExtra("title", "消息")
                .putExtra("custom_content", customContent)
                .putExtra("action_type", actionType);
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent waitForArticle() {
        Intent[] started = new Intent[1];
        // The article may start only after a server reply, so poll for it. The one-slot array lets
        // the lambda hand back the intent it took, because getNextStartedActivity removes each
        // intent it returns.
        waitFor("the article screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(ArticleActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static String titleId(Intent article) {
        return ((InfoListEntity.InfoEntity) article.getParcelableExtra("infoEntity")).getInfoId();
    }

    /** The receiver's context is the application's, not an activity: the article starts in a new task. */
    @Test
    public void clickedPushOpensItsArticle() {
        push("{\"id\":\"1501\"}", 0);
        Intent article = waitForArticle();
        assertEquals("1501", titleId(article));
        assertTrue((article.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Nothing opens while pushes are switched off, for a cleared notification (action 1), for custom content
     * without an id or not JSON, or for an id the server doesn't know; the click after them still opens its article.
     */
    @Test
    public void onlyAClickedPushWithAKnownIdOpensWhilePushesAreOn() {
        // With the stored switch off, even a clicked push with a known id must open nothing.
        SPUtils.init().put("issetting_pushopen", false);
        push("{\"id\":\"1501\"}", 0);
        SPUtils.init().put("issetting_pushopen", true);
        push("{\"id\":\"1502\"}", 1);
        push("{\"url\":\"x\"}", 0);
        push("not json", 0);
        push("{\"id\":\"9999\"}", 0);
        push("{\"id\":\"1401\"}", 0);
        assertEquals("1401", titleId(waitForArticle()));
        // After 1401 opens, half a second more lets late replies to the earlier clicks arrive.
        // None of them may start a second screen.
        long end = System.currentTimeMillis() + 500;
        waitFor("the replies to the clicks before it", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
