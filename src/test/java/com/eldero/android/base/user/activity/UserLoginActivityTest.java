/*
 * Drives UserLoginActivity under Robolectric against the PortalSite account data held by the
 * inherited server, and checks what each login leaves behind. It looks at the toast, the
 * activity's result code, the wait dialog, the user that UserModel reads back and the JSON copy in
 * the "user_info" preferences. Every test goes through open, which fills the form and taps login
 * in one step, then polls with waitFor because the reply arrives later. withUsers edits the
 * server's account list for one test and puts the original back in a finally block, so a failing
 * assertion does not carry the change into later tests.
 */
package com.eldero.android.base.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.user.mvp.UserEntity;
import com.eldero.android.base.user.mvp.UserModel;
import com.google.gson.JsonArray;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PortalSite;

/** Login against the stand-in user centre (login.do); the user is kept in the database and for the JS SDK. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest extends AppTestSupport {

    /**
     * Builds and sets up the activity, adds the "from" extra only when it is not null, switches to
     * the corporate tab when asked, types both fields and taps login. It returns straight after
     * the tap, so callers must wait for any reply themselves.
     */
    private UserLoginActivity open(String from, boolean corporate, String name, String pwd) {
        Intent intent = new Intent(app(), UserLoginActivity.class);
        if (from != null) intent.putExtra("from", from);
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        // The tab is chosen before the fields are filled; emptyFieldsAreCaughtBeforeAnyRequest
        // shows that the empty-name toast differs by the tab picked here.
        if (corporate) activity.findViewById(R.id.txt_fr_login).performClick();
        ((EditText) activity.findViewById(R.id.ed_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.ed_login_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_user_login).performClick();
        return activity;
    }

    /**
     * The tests read this preferences file as the JS SDK's copy of the user: "userinfo" holds the
     * user as JSON and "type" holds the user type as an int.
     */
    private static SharedPreferences jssdkUser() {
        return app().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
    }

    @Test
    public void personalUserLogsInAndIsStoredForTheJsSdk() throws Exception {
        UserLoginActivity activity = open(null, false, "zhangsan", "Zs123456");
        // isFinishing turning true is the sign that the reply was handled and the activity closed
        // itself.
        waitFor("the login reply", activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // -1 is Activity.RESULT_OK; with no "from" extra the activity ends with OK, while the
        // corporate test passes "from" and expects -2.
        assertEquals(-1, shadowOf(activity).getResultCode());
        // The wait dialog must be closed on success as well as on refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        UserEntity user = new UserModel().getUser();
        assertEquals("u1001", user.getUSER_ID());
        assertEquals("张三", user.getUSER_NAME());
        assertEquals("0", user.getUSER_TYPE());
        assertEquals("app-gr-001", user.getAPP_CODE());
        assertEquals("zhangsan", new JSONObject(jssdkUser().getString("userinfo", "{}")).getString("LOGIN_NAME"));
        // -9 is a default chosen so that a missing "type" key fails the assertion instead of
        // passing as 0; the personal user stores 0, matching USER_TYPE "0".
        assertEquals(0, jssdkUser().getInt("type", -9));
    }

    /** The corporate tab logs in with utype 1 and its own parser; a caller that passed "from" gets -2 back. */
    @Test
    public void corporateUserFromACallerIsReturnedAsLoggedIn() throws Exception {
        UserLoginActivity activity = open("jssdk", true, "nmgqy", "Qy654321");
        waitFor("the login reply", activity::isFinishing);
        assertEquals(-2, shadowOf(activity).getResultCode());
        UserEntity user = new UserModel().getUser();
        assertEquals("内蒙古草原科技有限公司", user.getCORPORATE_NAME());
        assertEquals("1", user.getUSER_TYPE());
        // The JS SDK copy carries the corporate fields too, and "type" is 1, matching USER_TYPE
        // "1".
        assertEquals("c2001", new JSONObject(jssdkUser().getString("userinfo", "{}")).getString("CORPORATE_ID"));
        assertEquals(1, jssdkUser().getInt("type", -9));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersError() {
        UserLoginActivity activity = open(null, false, "zhangsan", "wrong");
        // A refusal does not finish the activity, so the test waits for the server's error text to
        // become the latest toast. String.valueOf turns a missing toast into "null", so the check
        // can run before any toast exists.
        waitFor("the refusal", () -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused login must leave neither a stored user nor a JS SDK copy.
        assertNull(new UserModel().getUser());
        assertFalse(jssdkUser().contains("userinfo"));
    }

    /** An empty name (hint of the chosen type) or password is caught before the wait dialog and the request. */
    @Test
    public void emptyFieldsAreCaughtBeforeAnyRequest() {
        // The empty-field check runs inside the click itself, so each toast can be read straight
        // after its open with no waitFor.
        open(null, false, "", "Zs123456");
        assertEquals("请输入登录账号/手机号/身份证号", ShadowToast.getTextOfLatestToast());
        open(null, true, "", "Qy654321");
        assertEquals("请输入登录账号/统一社会信用代码", ShadowToast.getTextOfLatestToast());
        UserLoginActivity activity = open(null, false, "zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog was created in any of the three attempts, which shows the check runs before
        // the wait dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertNull(new UserModel().getUser());
    }

    /** A password with characters that a query string reserves (& + #) reaches the user centre as typed. */
    @Test
    public void passwordWithReservedCharactersLogsIn() {
        // Account 0 is the one this test logs in with as a personal user; its password is replaced
        // with one holding query-reserved characters.
        withUsers(users -> users.get(0).getAsJsonObject().addProperty("password", "Zs&1+2#3"), () -> {
            UserLoginActivity activity = open(null, false, "zhangsan", "Zs&1+2#3");
            // Waits for the dialog to close rather than for the activity to finish, so a refusal
            // also ends the wait and fails on the toast instead of timing out.
            waitFor("the login reply", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        });
    }

    /** A reply whose user has an empty (personal) or no (corporate) USER_TYPE is refused as bad data; nothing is kept. */
    @Test
    public void userWithoutTypeIsRefusedAsBadData() {
        // Account 0 gets an empty USER_TYPE and account 1 loses the key, which covers both the
        // empty-string case and the missing-field case.
        withUsers(users -> {
            users.get(0).getAsJsonObject().getAsJsonObject("user").addProperty("USER_TYPE", "");
            users.get(1).getAsJsonObject().getAsJsonObject("user").remove("USER_TYPE");
        }, () -> {
            // Both account types run against the same changed list, each on a fresh activity.
            for (boolean corporate : new boolean[]{false, true}) {
                UserLoginActivity activity = corporate ? open(null, true, "nmgqy", "Qy654321")
                        : open(null, false, "zhangsan", "Zs123456");
                waitFor("the login reply", () -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals("返回数据异常！", ShadowToast.getTextOfLatestToast());
                assertFalse(activity.isFinishing());
            }
            // Checked after both attempts, so neither the personal refusal nor the corporate one
            // stored anything.
            assertNull(new UserModel().getUser());
            assertFalse(jssdkUser().contains("userinfo"));
        });
    }

    /** Runs the steps while the stand-in user centre's accounts are changed as given. */
    private static void withUsers(Consumer<JsonArray> change, Runnable steps) {
        // replace returns the value it had before, which is kept as users so it can be restored;
        // the null passed here is replaced by the changed list a few lines down.
        PortalSite site = server.site(PortalSite.class);
        JsonArray users = site.replace("users", null).getAsJsonArray();
        // deepCopy makes the edits act on a separate tree, so the saved original stays as it was
        // for the restore.
        JsonArray changed = users.deepCopy();
        change.accept(changed);
        site.replace("users", changed);
        try {
            steps.run();
        } finally {
            // Restoring in finally puts the original accounts back even when an assertion inside
            // steps fails.
            site.replace("users", users);
        }
    }
}
