/*
 * Tests the QR web login across the home page and ShouQuanActivity. A user logs in through
 * UserModel, a web-centre code is passed to the home page's scan result, and the screen started
 * from it is opened. A known code is confirmed against the server reached through the JVM proxy
 * setting, which records the user under the code. An unknown code offers a rescan that closes the
 * screen and confirms nothing. Without a login, the scan leads to the login screen, and a plain
 * link opens the web view.
 */
package com.eldero.android.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.user.activity.UserLoginActivity;
import com.eldero.android.base.user.mvp.UserConstract;
import com.eldero.android.base.user.mvp.UserDothingEntity;
import com.eldero.android.base.user.mvp.UserModel;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PortalSite;

/** QR web login: a scanned code handed to the home page, confirmed in ShouQuanActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShouQuanActivityTest extends AppTestSupport {

    /** The web centre the codes name (BaseConfig.qrcoderesult's host): reached only through the stand-in proxy. */
    private static final String WEB_CENTRE = "http://192.168.1.119:8081/Inspur.Dzzw.WebCenter/sso/thirdlogin/qrcodelogin?";

    /**
     * The callback methods are left empty; the wait polls UserModel until a user is stored
     * instead.
     */
    private static void login() {
        new UserModel().toDoUserLogin("zhangsan", "Zs123456", "0", new UserConstract.RequestUserCallback() {
            public void requestSuccess() { }
            public void getDothings(List<List<UserDothingEntity>> dothings) { }
            public void loginSuccess() { }
            public void loginFail(String msg) { }
        });
        waitFor("the login", () -> new UserModel().getUser() != null);
    }

    private static ShouQuanActivity open(Intent intent) {
        assertEquals(ShouQuanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShouQuanActivity.class, intent).setup().get();
    }

    @Test
    public void scannedCodeIsConfirmedAndLogsTheWebSessionIn() {
        // Checks that the JVM's proxy selector sends the web centre's address to the server's
        // port, so the code check and confirmation reach that server.
        InetSocketAddress via = (InetSocketAddress) ProxySelector.getDefault().select(URI.create(WEB_CENTRE)).get(0).address();
        assertEquals(server.port(), via.getPort());
        login();
        Intent intent = scan(WEB_CENTRE + "7f3c9a2e-web-login");
        // A recognised web-centre code comes back with state "1" in the extras.
        assertEquals("1", intent.getStringExtra("state"));
        ShouQuanActivity shouQuan = open(intent);
        TextView confirm = shouQuan.findViewById(R.id.bt_confirm);
        assertEquals("确认授权", confirm.getText().toString());

        confirm.performClick();
        // The screen finishes once the login reply arrives, so waiting for isFinishing waits for
        // the confirmation's round trip.
        waitFor("the web login", shouQuan::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // The server keeps each confirmed code with the user name that confirmed it.
        assertEquals("zhangsan", server.site(PortalSite.class).confirmed.get("7f3c9a2e-web-login"));
    }

    @Test
    public void unknownCodeShowsTheFailureAndRescans() {
        login();
        ShouQuanActivity shouQuan = open(scan(WEB_CENTRE + "0000-no-such-code"));
        assertEquals("信息验证失败，请点击下方重新扫描", ((TextView) shouQuan.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, shouQuan.findViewById(R.id.tv_cancel).getVisibility());
        TextView rescan = shouQuan.findViewById(R.id.bt_confirm);
        assertEquals("重新扫描", rescan.getText().toString());
        rescan.performClick();
        assertTrue(shouQuan.isFinishing());
        // The rescan closed the screen without sending a confirmation, so the server holds nothing
        // for the unknown code.
        assertFalse(server.site(PortalSite.class).confirmed.containsKey("0000-no-such-code"));
    }

    @Test
    public void withoutUserLoginFirstAndPlainLinksOpenThePage() {
        Intent toLogin = scan(WEB_CENTRE + "7f3c9a2e-web-login");
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // A link that is not a web-centre code opens the web view with its URL extra.
        Intent page = scan("https://zwfw.nmg.gov.cn/apps/bdc.html");
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(page.getStringExtra(WebviewActivity.URL));
    }
}
