/*
 * Checks the update flow that IndexFrameActivity starts when it is set up. The version reply from
 * PortalSite decides whether the new-version AlertDialog appears, whether it can be dismissed and
 * what its confirm button downloads. withVersion changes one key of the server's version object
 * for a single test and restores the original in finally. waitForOffer polls for the dialog and
 * checks that it is showing with the expected title. The failing-download test swaps the AsyncTask
 * executor for a PausedExecutorService, so downloads run only when the test calls runAll, and it
 * watches threads named "Timer-" to see the progress ticks end.
 */
package com.eldero.android.base.versionUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.PortalSite;

/** The version check that the main frame runs at its start (CheckVersion, version.do) and the download. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest extends AppTestSupport {

    /** hasnew 1: an optional update is offered; its confirm downloads the file named by the reply. */
    @Test
    public void optionalUpdateOfferedAndConfirmDownloadsFile() throws Exception {
        // Setting up the frame starts the version request by itself; no tap is needed.
        Robolectric.buildActivity(IndexFrameActivity.class).setup();
        AlertDialog offer = waitForOffer();
        // A cancelable dialog with a visible negative button is what marks this update as
        // optional.
        assertTrue(shadowOf(offer).isCancelable());
        assertEquals("修复已知问题，提升使用体验", shadowOf(offer).getMessage().toString());
        assertEquals(View.VISIBLE, offer.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());

        // Confirm starts the download; idling the main looper lets the dialog's dismissal run
        // before isShowing is read.
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.isShowing());
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The file name comes from the reply and is placed in SDCardUtils' cache folder for
        // downloads.
        File apk = new File(SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS), "weidoor_product.apk");
        // The progress notification goes away when the download completes, so zero notifications
        // marks the end.
        waitFor("the download (its progress notice then goes)", () -> shadowOf(notices).size() == 0);
        // The downloaded file must hold exactly the body that the server sends for the update
        // package.
        assertEquals("nmgzw-1.3.0 update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // No installer activity is started after the download, as the assertion's message states.
        assertNull("an archive not signed like the app is not installed", shadowOf(app()).getNextStartedActivity());
    }

    /** hasnew 2 (the app is below the lowest supported version): the update can't be put off. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        // Raising minversion to "1.3.0" puts the app, which asks as 1.2.9, below the lowest
        // supported version, so the reply switches to the forced case.
        withVersion("minversion", "1.3.0", () -> {
            Robolectric.buildActivity(IndexFrameActivity.class).setup();
            AlertDialog offer = waitForOffer();
            assertFalse(shadowOf(offer).isCancelable());
            assertEquals(View.GONE, offer.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
            assertEquals(View.VISIBLE, offer.getButton(Dialog.BUTTON_POSITIVE).getVisibility());
        });
    }

    /** The latest version (hasnew 0) offers nothing, and neither does a server that can't be reached. */
    @Test
    public void latestVersionOrNoReplyOffersNothing() throws Exception {
        // A newversion equal to the app's own 1.2.9 gives hasnew 0.
        withVersion("newversion", "1.2.9", () -> {
            LinearLayout tabs = Robolectric.buildActivity(IndexFrameActivity.class).setup().get()
                    .findViewById(R.id.home_bottom);
            // Four tabs mean first.do has been answered and version.do is under way; settle then
            // lets the rest finish before the test checks that no dialog appeared.
            waitFor("first.do, asked just before version.do", () -> tabs.getChildCount() == 4);
            settle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        });
        // offline runs the frame with the server unreachable; a failed check must not show a
        // dialog either.
        offline(() -> {
            Robolectric.buildActivity(IndexFrameActivity.class).setup();
            settle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        });
    }

    /** A download that fails (no file at the address, or no address) is not taken for done, and its progress ticks stop. */
    @Test
    public void failedDownloadIsNotTakenForDoneAndItsTicksStop() {
        // Downloads queue up until runAll, so the test can take its snapshot of Timer threads
        // between the confirm tap and the download.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two failure cases: an address with no file behind it, and a null address, which
        // addProperty stores as JSON null.
        for (String url : new String[]{"http://zwfw.nmg.gov.cn/jmportal/download/missing.apk", null}) {
            withVersion("downloadurl", url, () -> {
                // Each pass builds a new frame, so its offer is recognised as the dialog that
                // differs from the previous latest one.
                AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
                Robolectric.buildActivity(IndexFrameActivity.class).setup();
                waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != old);
                // Snapshot of the Timer threads alive before confirming.
                Set<Thread> timers = timers();
                ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                downloads.runAll();
                ShadowLooper.idleMainLooper();
                // Exactly one notification stays after the download fails.
                assertEquals("the progress notice stays", 1, shadowOf(notices).size());
                // Passes once every Timer thread alive now was already alive before the confirm,
                // meaning the timer that drove the progress ticks has ended.
                waitFor("the progress ticks to stop", () -> timers.containsAll(timers()));
                // Clears the notification so the next pass counts from zero.
                notices.cancelAll();
            });
        }
    }

    private static Set<Thread> timers() {
        // java.util.Timer names the thread of a timer built without a name "Timer-" followed by a
        // number, which is what this filter picks up.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /** Runs the steps while the server's version data has this value (the app asks as version 1.2.9). */
    private static void withVersion(String key, String value, Runnable steps) {
        PortalSite site = server.site(PortalSite.class);
        // The previous version object is kept for the finally block; the null passed here is
        // replaced by the changed copy before steps run.
        JsonObject version = site.replace("version", null).getAsJsonObject();
        JsonObject changed = version.deepCopy();
        changed.addProperty(key, value);
        site.replace("version", changed);
        try {
            steps.run();
        } finally {
            site.replace("version", version);
        }
    }

    /**
     * Returns the first dialog seen; tests that build more than one frame compare against the
     * previous dialog themselves, as the failed-download test does.
     */
    private static AlertDialog waitForOffer() {
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        return offer;
    }
}
