/*
 * Covers both paths of SplashActivity, chosen by the stored isFirst value. On the first run it
 * shows a guide pager, and a swipe past the last page opens the main frame. On later runs it shows
 * a picture from splash.do, cached through SplashModel, with a skip button and a countdown. The
 * main looper is idled by fixed amounts to run the countdown: nothing starts after 3 seconds, and
 * the main frame has started by 5 seconds. getNextStartedActivity takes each started intent off
 * the queue, so a later null proves there was no second start. Tests of the later-run path set
 * isFirst before building the activity, and the permission tests answer the READ_PHONE_STATE
 * request through the activity's result.
 */
package com.eldero.android.base.splash.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.application.MyApplication;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.base.splash.mvp.SplashEntity;
import com.eldero.android.base.splash.mvp.SplashModel;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.DbManager;
import org.xutils.x;

import standin.PortalSite;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    /**
     * The picture URL in the server's splash reply, which the cache should hold after a later run.
     */
    private static final String SERVER_PIC = "http://zwfw.nmg.gov.cn/jmportal/images/splash.png";

    /** First run: the guide pages; a swipe on past the last page stores the flag and opens the main frame. */
    @Test
    public void firstRunGuideSwipedPastLastPageOpensMainFrame() {
        // The controller is kept so that the test can pause the activity after it starts the main
        // frame.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_guide).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());
        // Runs the main looper's pending work before the pager is swiped.
        ShadowLooper.idleMainLooper();
        ViewPager pager = splash.findViewById(R.id.guidePages);
        // Two swipes take the three guide pages from 0 to 2, the last one.
        swipeLeft(pager);
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertNull("reaching the last page is not enough", shadowOf(splash).getNextStartedActivity());

        // Only a third swipe, past the last page, opens the main frame.
        swipeLeft(pager);
        assertStarted(splash, IndexFrameActivity.class);
        // The stored value is "isNotFirst", the same value the later-run tests set to skip the
        // guide.
        assertEquals("isNotFirst", SPUtils.init().getString("isFirst", ""));
        // The pause that follows the start finishes the splash.
        controller.pause();
        assertTrue(splash.isFinishing());
        // Five idle seconds with no start show that the first run never began a countdown.
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertNull("no countdown on the first run", shadowOf(splash).getNextStartedActivity());
    }

    /** Later run: the splash picture from splash.do, cached; the countdown opens the main frame exactly once. */
    @Test
    public void laterRunShowsServerSplashAndCountdownOpensMainFrameOnce() {
        SPUtils.init().put("isFirst", "isNotFirst");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_guide).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_jump_rl).getVisibility());
        ImageView picture = splash.findViewById(R.id.img_splash);
        waitFor("the splash picture", () -> picture.getDrawable() != null);
        // A fresh SplashModel reads the stored row, which shows that the reply's picture was
        // cached.
        assertEquals(SERVER_PIC, new SplashModel().getPic().getPic());

        // Nothing starts within 3 seconds, and the main frame starts within 2 more, so the
        // countdown ends after 3 seconds and no later than 5.
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertStarted(splash, IndexFrameActivity.class);
        // assertStarted has taken the first intent off the queue, so a null here means the
        // countdown did not start a second one.
        assertNull("the main frame opens once", shadowOf(splash).getNextStartedActivity());
    }

    /** The skip button opens the main frame at once; the pause that follows ends the splash and its countdown. */
    @Test
    public void skipButtonOpensMainFrameAndEndsCountdown() {
        SPUtils.init().put("isFirst", "isNotFirst");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        splash.findViewById(R.id.splash_jump_rl).performClick();
        assertStarted(splash, IndexFrameActivity.class);
        // After the skip, pausing finishes the splash, and five idle seconds with no start show
        // that its countdown was stopped.
        controller.pause();
        assertTrue(splash.isFinishing());
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The cached picture is shown first; only a reply under a new flag replaces it. */
    @Test
    public void splashFlagDecidesWhetherCachedPictureIsReplaced() throws Exception {
        SPUtils.init().put("isFirst", "isNotFirst");
        ImageView picture = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.img_splash);
        // The wait lasts until both the cached row and the drawable exist, so the flag of the
        // first reply has been stored.
        waitFor("the first reply", () -> new SplashModel().getPic() != null && picture.getDrawable() != null);
        // "-1" is only the default read back when no flag is stored.
        String flag = SPUtils.init().getString("splash_flag", "-1");

        // Same flag: the cached row (here pointing at another picture) stays.
        SplashEntity.PicsBean cached = new SplashEntity.PicsBean();
        cached.setPic("http://zwfw.nmg.gov.cn/jmportal/images/icon.png");
        DbManager db = x.getDb(MyApplication.daoConfig);
        // The cache is emptied and given one row that points at a different picture, so a reply
        // under the same flag that replaced it would show in the check below.
        db.delete(SplashEntity.PicsBean.class);
        db.saveOrUpdate(cached);
        ImageView second = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.img_splash);
        waitFor("the cached picture", () -> second.getDrawable() != null);
        // The second reply is given time to arrive before the test checks that it left the cache
        // and the flag alone.
        settle();
        assertEquals(cached.getPic(), new SplashModel().getPic().getPic());
        assertEquals(flag, SPUtils.init().getString("splash_flag", "-1"));

        // New flag: the reply's picture replaces the cache.
        PortalSite site = server.site(PortalSite.class);
        // The site's splash reply is swapped for one with another picture, and the old reply is
        // kept so that finally can put it back for the other tests.
        JsonElement old = site.replace("splash", JsonParser.parseString(
                "{\"pics\":[{\"pic\":\"http://zwfw.nmg.gov.cn/jmportal/images/logo.png\"}]}"));
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor("the new picture", () -> "http://zwfw.nmg.gov.cn/jmportal/images/logo.png"
                    .equals(new SplashModel().getPic().getPic()));
            assertNotEquals(flag, SPUtils.init().getString("splash_flag", "-1"));
        } finally {
            site.replace("splash", old);
        }
    }

    /** Without the phone-state permission the splash asks for it and waits; granted, its countdown runs once. */
    @Test
    public void missingPermissionIsAskedAndGrantStartsCountdown() {
        SPUtils.init().put("isFirst", "isNotFirst");
        // The permission is denied before the activity is built, so its check during setup fails.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Under Robolectric a permission request shows up as a started intent with
        // ACTION_REQUEST_PERMISSIONS.
        Intent asked = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // While the request is open the skip button is hidden, and five idle seconds with no start
        // show the countdown is held back.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_jump_rl).getVisibility());
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The grant comes before the answer, so any recheck of the permission while handling the
        // answer sees it granted.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(splash, asked, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_jump_rl).getVisibility());
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertStarted(splash, IndexFrameActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Refused, the splash still shows its skip button and counts down to the main frame. */
    @Test
    public void refusedPermissionStillCountsDownToMainFrame() {
        SPUtils.init().put("isFirst", "isNotFirst");
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A refusal still starts the countdown, as a grant does.
        answer(splash, shadowOf(splash).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_jump_rl).getVisibility());
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertStarted(splash, IndexFrameActivity.class);
    }

    /** The user's answer to the permission request. */
    private static void answer(Activity splash, Intent asked, int result) {
        // Delivers the answer as the result of the request intent, in the form the platform's
        // permission request returns it: the names and the results paired by index.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static void assertStarted(Activity from, Class<?> target) {
        // Takes the next started intent off the queue, so later checks see only intents started
        // after it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(target.getName(), started.getComponent().getClassName());
    }

    /** A drag from right to left across most of the pager. */
    private static void swipeLeft(View pager) {
        // The drag runs at mid-height from 90% to 10% of the width: on a 480-pixel pager the x
        // steps are 432, 240 and 48, with the events 10 ms apart.
        float y = pager.getHeight() / 2f;
        float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.5f, pager.getWidth() * 0.1f};
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xs[2], y, 0));
    }
}
