/*
 * Tests of the Login plugin, run through execute on the page. The user saved by
 * UserModel.saveJssdkUser is the state that every action reads and that logout clears. A stored
 * user of type 1 gets a ticket from a server request, so that answer is awaited. A user of any
 * other type gets the stored JSON back. Without a user, the answers are fixed texts. loginApp
 * starts UserLoginActivity for a result and answers when that result comes back.
 */
package com.eldero.android.jssdklib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.eldero.android.base.user.activity.UserLoginActivity;
import com.eldero.android.base.user.mvp.UserModel;
import com.eldero.android.jssdklib.JssdkTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest extends JssdkTestSupport {

    /**
     * This JSON string is stored as the user, and the user type is passed separately to
     * saveJssdkUser.
     */
    private static final String USER = "{\"USER_ID\":\"u1001\",\"LOGIN_NAME\":\"zhangsan\",\"USER_NAME\":\"张三\",\"USER_TYPE\":\"1\"}";

    /** The text of an "ok" answer that carries a string. */
    private static String okText(String answer) throws Exception {
        // After "ok " the answer holds the callback argument encoded as JSON, so wrapping it in
        // brackets and reading element 0 decodes it. For example, ok "未登录" becomes [ "未登录" ] and
        // gives 未登录.
        assertTrue(answer, answer.startsWith("ok "));
        return new JSONArray("[" + answer.substring(3) + "]").getString(0);
    }

    private void assertTicketFor(String answer) throws Exception {
        JSONObject reply = new JSONObject(okText(answer));
        assertEquals("true", reply.getString("result"));
        // Only the ticket's length is fixed, so that is all the test checks; its characters come
        // from the server.
        assertEquals(32, reply.getString("ticket").length());
    }

    @Test
    public void getTicketOfTheStoredUser() throws Exception {
        UserModel.saveJssdkUser(USER, 1);
        // execute returns true before the ticket request completes, so the answer is polled for.
        assertTrue(execute("Login", "getTicket", "Login1"));
        assertTicketFor(awaitAnswer("Login1"));
    }

    @Test
    public void withoutUserNothingIsGiven() throws Exception {
        // Without a user these answers are immediate, so answer is read straight away.
        execute("Login", "getTicket", "Login1");
        assertEquals("未登录", okText(answer("Login1")));
        execute("Login", "getUserInfo", "Login2");
        assertEquals("未登录", okText(answer("Login2")));
        execute("Login", "logout", "Login3");
        assertEquals("暂无用户登录信息", okText(answer("Login3")));
        assertFalse(execute("Login", "login", "Login4"));
    }

    /** A user whose type is not 1 is handed over as stored; logout forgets it. */
    @Test
    public void otherUserTypeGetsTheUserItselfUntilLogout() throws Exception {
        UserModel.saveJssdkUser(USER, 2);
        execute("Login", "getTicket", "Login1");
        // For user type 2, getTicket hands back the stored user string unchanged.
        assertEquals(USER, okText(answer("Login1")));
        execute("Login", "logout", "Login2");
        assertEquals("注销成功", okText(answer("Login2")));
        execute("Login", "getUserInfo", "Login3");
        assertEquals("未登录", okText(answer("Login3")));
    }

    /** loginApp opens the login screen; backed out without a user the page closes, with one the ticket is given. */
    @Test
    public void loginAppOpensTheLoginScreen() throws Exception {
        execute("Login", "loginApp", "Login1");
        // The test takes the intent that loginApp started for a result and feeds a result back to
        // the page, which passes it on to the plugin.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // A cancelled login with no stored user answers 未登录 and finishes the page.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("未登录", okText(answer("Login1")));
        assertTrue(page.isFinishing());

        execute("Login", "loginApp", "Login2");
        started = shadowOf(page).getNextStartedActivityForResult();
        // The user is saved before the result arrives, in place of the login screen saving it.
        UserModel.saveJssdkUser(USER, 1);
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTicketFor(awaitAnswer("Login2"));
        // With a user stored, loginApp answers 已登录 at once.
        execute("Login", "loginApp", "Login3");
        assertEquals("已登录", okText(answer("Login3")));
    }

    @Test
    public void ticketRequestThatFailsIsAnsweredAsError() throws Exception {
        UserModel.saveJssdkUser(USER, 1);
        // The ticket request cannot connect, so the answer is an error with a fixed message.
        jssdkOffline(() -> {
            execute("Login", "getTicket", "Login1");
            assertEquals("error \"请求票据接口失败\"", awaitAnswer("Login1"));
        });
    }

    /** Without the service no sign-in is held (as when it has expired); logout still forgets the stored user. */
    @Test
    public void thirdPartyLoginFailsWithoutItsServiceAndLogoutForgetsTheUser() throws Exception {
        // With no third-party service available, loginQQ answers an error at once.
        execute("Login", "loginQQ", "Login1");
        assertEquals("error \"登录失败\"", answer("Login1"));

        UserModel.saveJssdkUser(USER, 1);
        // logoutQQ also drops the stored user, as the following getUserInfo shows.
        execute("Login", "logoutQQ", "Login2");
        assertEquals("注销成功", okText(answer("Login2")));
        execute("Login", "getUserInfo", "Login3");
        assertEquals("未登录", okText(answer("Login3")));
    }
}
