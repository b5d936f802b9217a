/*
 * Exercises the user tab of IndexFrameActivity: the header name, the three to-do groups of an
 * ExpandableListView, the function grid inside that list, the menu opened by rl_right_set and the
 * scroll-linked top bar. loginAs logs in directly through UserModel, so a test can start with a
 * stored user without passing through the login screen. openUserTab then builds the frame, waits
 * for four channel tabs, taps the fourth and waits until the list adapter has three groups. It
 * also clears the activities started so far, so each later getNextStartedActivity sees only what
 * the test's own taps launched. The smaller helpers read the list adapter, header texts and the
 * placeholder row of an empty group.
 */
package com.eldero.android.base.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.application.activity.AboutUsActivity;
import com.eldero.android.application.activity.ShareUsActivity;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.base.user.activity.UserLoginActivity;
import com.eldero.android.base.user.mvp.UserConstract;
import com.eldero.android.base.user.mvp.UserDothingEntity;
import com.eldero.android.base.user.mvp.UserModel;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The "我的" tab of the main frame: cates.do's tree of channel 4, the user's to-do lists (nmggrzx.do) and the menu. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeFragmentTest extends AppTestSupport {

    private static void loginAs(String name, String pwd) {
        AtomicBoolean done = new AtomicBoolean();
        new UserModel().toDoUserLogin(name, pwd, "0", new UserConstract.RequestUserCallback() {
            @Override public void requestSuccess() { }
            @Override public void getDothings(List<List<UserDothingEntity>> dothings) { }
            @Override public void loginSuccess() { done.set(true); }
            @Override public void loginFail(String msg) { }
        });
        waitFor("the login", done::get);
    }

    /** Opens the main frame, taps the user tab and waits for the three to-do groups. */
    private static IndexFrameActivity openUserTab() {
        IndexFrameActivity activity = Robolectric.buildActivity(IndexFrameActivity.class, new Intent()).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.home_bottom);
        // The bottom bar fills in only after a reply, so its four children appear later; child 3
        // is the user tab.
        waitFor("the channel tabs", () -> tabs.getChildCount() == 4);
        tabs.getChildAt(3).performClick();
        // Three groups means the tab's column tree has arrived, but the to-do items can still be
        // loading, which is why the tests also wait on firstItem.
        waitFor("the to-do groups", () -> {
            ExpandableListView list = activity.findViewById(R.id.user_home_list);
            return list != null && list.getExpandableListAdapter().getGroupCount() == 3;
        });
        // Drops the activities started while opening, so the assertions see only launches caused
        // by the test's own taps.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static ExpandableListAdapter lists(IndexFrameActivity activity) {
        return ((ExpandableListView) activity.findViewById(R.id.user_home_list)).getExpandableListAdapter();
    }

    /** The group's first to-do, or null while the group holds none. */
    private static Object firstItem(IndexFrameActivity activity, int group) {
        // Asks the adapter for child 0 of the group directly; the logged-out test shows this
        // returns null even while a "none" row is displayed.
        return lists(activity).getChild(group, 0);
    }

    private static String text(IndexFrameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String placeholder(IndexFrameActivity activity, int group) {
        // Builds the view for child 0 with no view to reuse and the list as parent; in an empty
        // group this is the placeholder row, whose txt_hint holds the "none" text.
        View row = lists(activity).getChildView(group, 0, true, null, activity.findViewById(R.id.user_home_list));
        return ((TextView) row.findViewById(R.id.txt_hint)).getText().toString();
    }

    @Test
    public void loggedInUserSeesTheColumnsAndHisToDoLists() {
        loginAs("zhangsan", "Zs123456");
        IndexFrameActivity activity = openUserTab();
        // Waits until the third group has an item; the checks below then read groups 0 and 1 as
        // well.
        waitFor("the to-do lists", () -> firstItem(activity, 2) != null);
        assertEquals("张三", text(activity, R.id.txt_user_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_change_user).getVisibility());
        ExpandableListAdapter lists = lists(activity);
        String[] groups = {"我的办件", "我的收藏", "我的评价"};
        String[] items = {"居民身份证换领", "社保卡补办", "户口迁移"};
        // Pairs groups[i] with items[i]: each group's resource name and the title of its first
        // to-do are checked together.
        for (int i = 0; i < 3; i++) {
            assertEquals(groups[i], ((ColumnEntity.ResourceEntity) lists.getGroup(i)).getResourceName());
            assertEquals(items[i], ((UserDothingEntity) lists.getChild(i, 0)).getTitle());
        }
        // Tapping the first to-do of group 0 opens WebviewActivity with a URL ending in that
        // item's bjid.
        lists.getChildView(0, 0, true, null, activity.findViewById(R.id.user_home_list)).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(WebviewActivity.URL).endsWith("bjid=bj1"));

        // The function grid is found under the list rather than the activity root because it is a
        // descendant of the list.
        GridView strip = activity.findViewById(R.id.user_home_list).findViewById(R.id.function_gv);
        assertEquals(2, strip.getAdapter().getCount());
        // In performItemClick(view, position, id), position 1 picks the second of the grid's two
        // entries.
        strip.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://zwfw.nmg.gov.cn/apps/wdzz.html", web.getStringExtra(WebviewActivity.URL));
    }

    /** Nobody logged in: the groups show their "none" rows and a tap on the name opens the login screen. */
    @Test
    public void withoutAUserTheGroupsAreEmptyAndTheNameOpensLogin() {
        IndexFrameActivity activity = openUserTab();
        assertEquals("登录获取更多服务", text(activity, R.id.txt_user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_change_user).getVisibility());
        assertEquals("暂无办件", placeholder(activity, 0));
        assertEquals("暂无评价", placeholder(activity, 2));
        ExpandableListView list = activity.findViewById(R.id.user_home_list);
        // Converts group 0, child 0 into a flat list position; the item at that position is null,
        // so the placeholder row carries no to-do.
        assertNull("the \"none\" row has no item",
                list.getItemAtPosition(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))));
        activity.findViewById(R.id.txt_user_name).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Log out is offered only from the open menu; it forgets the user, his to-dos and the JS SDK's copy. */
    @Test
    public void logOutFromTheMenuForgetsTheUser() {
        loginAs("zhangsan", "Zs123456");
        IndexFrameActivity activity = openUserTab();
        waitFor("the to-do lists", () -> firstItem(activity, 0) != null);
        // Keeps the latest dialog from before the tap; assertSame then shows that tapping with the
        // menu closed opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.txt_change_user).performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // Opens the menu; the same txt_change_user tap now closes the menu and brings up the
        // confirm dialog.
        activity.findViewById(R.id.rl_right_set).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_function).getVisibility());
        activity.findViewById(R.id.txt_change_user).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_function).getVisibility());
        // The positive button confirms the log out; the header switching back to the logged-out
        // text is the sign that the work has finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the logged-out header", () -> "登录获取更多服务".equals(text(activity, R.id.txt_user_name)));

        assertNull(new UserModel().getUser());
        // Mode 0 is MODE_PRIVATE on the same "user_info" file that the login tests read as the JS
        // SDK's copy.
        assertFalse(app().getSharedPreferences("user_info", 0).contains("userinfo"));
        assertEquals("暂无办件", placeholder(activity, 0));
    }

    /** Clearing the cache shows its size, then empties the internal and external cache folders. */
    @Test
    public void clearCacheEmptiesBothCacheFolders() throws IOException {
        // Marks external storage as mounted so the external cache folder counts as available and
        // is included in the size and the clear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IndexFrameActivity activity = openUserTab();
        // The internal file sits one folder down, so the test also checks that subfolders are
        // removed and not only top-level files.
        File inner = new File(app().getCacheDir(), "t/inner.bin");
        File outer = new File(app().getExternalCacheDir(), "outer.bin");
        for (File f : new File[]{inner, outer}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writes 4096 zero bytes to each file, so both folders hold data to measure and
                // delete.
                out.write(new byte[4096]);
            }
        }
        activity.findViewById(R.id.rl_right_set).performClick();
        activity.findViewById(R.id.txt_celaer_app).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("当前缓存大小：") && message.endsWith("KB"));
        // The negative button is the one that clears here; the test waits on the external file
        // because the clearing finishes later.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the cache cleared", () -> !outer.exists());
        // The nested folder "t" must be gone along with its file.
        assertFalse(inner.exists() || inner.getParentFile().exists());
        // The internal cache root itself must still exist as a folder after clearing.
        assertTrue(app().getCacheDir().isDirectory());
    }

    /** The menu's about and share entries open their screens; the about screen shows its title. */
    @Test
    public void menuOpensAboutAndShare() {
        IndexFrameActivity activity = openUserTab();
        activity.findViewById(R.id.rl_right_set).performClick();
        activity.findViewById(R.id.txt_about_us).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Choosing a menu entry also closes the menu.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_function).getVisibility());
        // Builds the about screen from the intent the frame started, so it runs with exactly the
        // extras the frame sent.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(aboutUs.getString(R.string.aboutus_title),
                ((TextView) aboutUs.findViewById(R.id.tv_title)).getText().toString());
        // The back control finishes the about screen.
        aboutUs.findViewById(R.id.rl_left_back).performClick();
        assertTrue(aboutUs.isFinishing());

        // The menu is opened again because the about tap closed it.
        activity.findViewById(R.id.rl_right_set).performClick();
        activity.findViewById(R.id.txt_share_us).performClick();
        assertEquals(ShareUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Dragging the list up moves its header up, and the top bar fades in as it goes. */
    @Test
    public void draggingTheListUpFadesInTheTopBar() {
        IndexFrameActivity activity = openUserTab();
        ExpandableListView list = activity.findViewById(R.id.user_home_list);
        View bar = activity.findViewById(R.id.top_rl);
        // With the list at rest, the bar starts fully transparent.
        assertEquals(0f, bar.getAlpha(), 0f);
        float x = list.getWidth() / 2f;
        // The finger goes from 90% to 60% to 30% of the list height; for a 1000 px list that is
        // 900, 600 and 300, an upward drag of 600 px in two moves.
        float[] ys = {list.getHeight() * 0.9f, list.getHeight() * 0.6f, list.getHeight() * 0.3f};
        // All events share the down time t, and their event times are 0, 10, 20 and 500 ms after
        // it.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, ys[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, ys[2], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, ys[2], 0));
        // Runs pending main-thread work, such as scroll updates, before positions and alpha are
        // read.
        ShadowLooper.idleMainLooper();
        // A first visible child with a negative top means the header has moved up and partly out
        // of view.
        assertTrue(list.getChildAt(0).getTop() < 0);
        // Alpha strictly between 0 and 1 shows the bar partly faded in, not switched straight to
        // opaque.
        assertTrue("alpha " + bar.getAlpha(), bar.getAlpha() > 0f && bar.getAlpha() < 1f);
        assertEquals(View.GONE, activity.findViewById(R.id.user_top_logo).getVisibility());
    }
}
