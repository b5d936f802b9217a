/*
 * Drives the library's bill payment screens through Robolectric against a local server, which each
 * test starts with startAsProxy and stops afterwards. The helpers build on each other. start
 * launches the bill form, formReady waits until it has loaded, and pick fills one field through a
 * picker screen. billQueried submits the form and returns the intent for the confirm screen, and
 * orderCreated confirms the owed amount and returns the intent for the check desk. Replies arrive
 * asynchronously, so every step polls with await instead of asserting at once.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.bIllPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.govpay.ccb.com.ccbgovpaylibrary.base.BaseActivity;
import android.govpay.ccb.com.ccbgovpaylibrary.http.BaseP;
import android.govpay.ccb.com.ccbgovpaylibrary.utils.HttpDialog;
import android.govpay.ccb.com.ccbgovpaylibrary.utils.MyDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The library's jobs as a host starts them, against the stand-in pay server (standin/pay.json). */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Every 20 ms, runs the tasks posted to the main looper and then checks done. The test
        // fails with "timed out" once 15000 ms (15 s) pass without success.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static CheckBillActivity start(String merchant, String sign) {
        Intent intent = new Intent()
                .putExtra("MrchCd", merchant)
                .putExtra("charFlag", "01001")
                .putExtra("cityCode", "430100")
                .putExtra("IttParty_Tms", "20250601120000")
                .putExtra("Sgn_Inf", sign);
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(CheckBillActivity.class, intent).setup().get();
    }

    private static CheckBillActivity formReady() throws InterruptedException {
        final CheckBillActivity a = start("105430100001", "3f8a9c21d7e6");
        // The title text appearing is the sign that the form is ready. The merchant code and
        // signature given here are the ones the server accepts.
        await(() -> "水费".contentEquals(((TextView) a.findViewById(R.id.tv_title)).getText()));
        return a;
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        // Waits until the newest dialog is of the given type, then returns it.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String text(Object parent, int id) {
        // Anything that is not an Activity is cast to Dialog, so only these two kinds of parent
        // work.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Opens the picker the click starts, taps its first row and hands the result back. */
    private static void pick(CheckBillActivity a, int button, Class<? extends Activity> screen, int list) {
        a.findViewById(button).performClick();
        // The click must start a screen for a result. The shadow records it instead of launching
        // it, and the check confirms which screen it was.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, started.intent).setup().get();
        ListView lv = (ListView) picker.findViewById(list);
        // Taps row 0 with a newly built row view. The picker must then finish itself with a
        // result, which is delivered back to the form.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Cleared so that a later getNextStartedActivity sees only screens started after the pick.
        shadowOf(a).clearNextStartedActivities();
    }

    private static Intent billQueried() throws InterruptedException {
        final CheckBillActivity a = formReady();
        pick(a, R.id.chose_company_arrow, SelectPopupWindowsActivity.class, R.id.listView);
        pick(a, R.id.select_account, AccountManagerActivity.class, R.id.account_listview);
        a.findViewById(R.id.next).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda can only
        // read effectively final locals.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent orderCreated() throws InterruptedException {
        // The confirm screen is built from the intent the bill query started. The owed amount it
        // shows is typed in as the amount to pay.
        final CheckBillComfirmActivity c = Robolectric.buildActivity(CheckBillComfirmActivity.class, billQueried()).setup().get();
        ((TextView) c.findViewById(R.id.input_edit)).setText(text(c, R.id.arrearage_ampunt));
        c.findViewById(R.id.next).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(c).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void acceptedMerchantOpensTheForm() throws Exception {
        CheckBillActivity a = formReady();
        InputFilter.LengthFilter filter = (InputFilter.LengthFilter) ((TextView) a.findViewById(R.id.accountNum)).getFilters()[0];
        // The account field's first filter caps input at 9 characters, the length of the saved
        // account picked in the next test.
        assertEquals(9, filter.getMax());
    }

    @Test
    public void companyAndSavedAccountArePicked() throws Exception {
        CheckBillActivity a = formReady();
        pick(a, R.id.chose_company_arrow, SelectPopupWindowsActivity.class, R.id.listView);
        pick(a, R.id.select_account, AccountManagerActivity.class, R.id.account_listview);
        assertEquals("长沙市水务局", text(a, R.id.company_text));
        assertEquals("987654321", text(a, R.id.accountNum));
    }

    @Test
    public void billQueryOpensConfirmWithAmountOwed() throws Exception {
        Intent next = billQueried();
        assertEquals(CheckBillComfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("56.30", next.getStringExtra("amount"));
        assertTrue(next.getStringExtra("message").contains("示例小区1号楼一单元101"));
        assertEquals("bmjf615001001", next.getStringExtra("InsNo"));
    }

    @Test
    public void confirmedAmountCreatesOrderAndOpensCheckDesk() throws Exception {
        Intent next = orderCreated();
        assertEquals(CheckDeskActivity.class.getName(), next.getComponent().getClassName());
        // The order number is 10500 followed by ten digits, and the mac is 32 upper-case hex
        // digits.
        assertTrue(next.getStringExtra("Py_Ordr_No").matches("10500\\d{10}"));
        assertTrue(next.getStringExtra("mac").matches("[0-9A-F]{32}"));
    }

    @Test
    public void checkDeskShowsUnpaidSubOrderAndOpensBankPage() throws Exception {
        Intent order = orderCreated();
        final CheckDeskActivity d = Robolectric.buildActivity(CheckDeskActivity.class, order).setup().get();
        final LinearLayout list = (LinearLayout) d.findViewById(R.id.pay_desk_list);
        // Rows appear only after the check desk's reply arrives, so the list is awaited before row
        // 0 is read.
        await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("长沙市水务局", ((TextView) row.findViewById(R.id.pay_desk_company)).getText().toString());
        assertEquals("56.30", ((TextView) row.findViewById(R.id.pay_desk_amount)).getText().toString());
        assertEquals("待缴费", ((TextView) row.findViewById(R.id.pay_desk_state)).getText().toString());
        d.findViewById(R.id.pay_desk_pay).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(d).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("pay-service.example", next[0].getData().getHost());
        // The bank page is opened by a VIEW intent whose query carries the same order number the
        // order step produced.
        assertEquals(order.getStringExtra("Py_Ordr_No"), next[0].getData().getQueryParameter("Py_Ordr_No"));
    }

    @Test
    public void refusedMerchantSignatureClosesTheScreen() throws Exception {
        // Same merchant as formReady but a signature the server refuses. Confirming the dialog
        // must close the form.
        CheckBillActivity a = start("105430100001", "wrong-sign");
        MyDialog dialog = awaitDialog(MyDialog.class);
        assertEquals("商户签名认证未通过", text(dialog, R.id.pay_dialog_message));
        dialog.findViewById(R.id.pay_dialog_yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void numberOfWrongLengthIsRefusedWithoutQuery() throws Exception {
        CheckBillActivity a = formReady();
        pick(a, R.id.chose_company_arrow, SelectPopupWindowsActivity.class, R.id.listView);
        ((TextView) a.findViewById(R.id.accountNum)).setText("98765432");
        a.findViewById(R.id.next).performClick();
        assertEquals("您输入的缴费号码有误", text(awaitDialog(MyDialog.class), R.id.pay_dialog_message));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        // Built straight from an intent holding the amount and message, which skips the query. The
        // amount field is left empty.
        Intent intent = new Intent().putExtra("amount", "56.30").putExtra("message", "账单");
        CheckBillComfirmActivity c = Robolectric.buildActivity(CheckBillComfirmActivity.class, intent).setup().get();
        c.findViewById(R.id.next).performClick();
        assertEquals("缴费金额不能为空", text(awaitDialog(MyDialog.class), R.id.pay_dialog_message));
    }

    @Test
    public void httpFailureShowsErrCodeAndTraceId() throws Exception {
        // A merchant code the server does not know, sent with the accepted signature, yields the
        // error dialog with an error code and trace id instead of the plain message dialog.
        CheckBillActivity a = start("105999999999", "3f8a9c21d7e6");
        HttpDialog dialog = awaitDialog(HttpDialog.class);
        assertEquals("商户签名认证失败", text(dialog, R.id.pay_dialog_title));
        assertEquals("错误码：MRCH_UNKNOWN", text(dialog, R.id.pay_dialog_errcode));
        assertTrue(text(dialog, R.id.pay_dialog_traceid).matches("流水号：pay\\d{12}"));
        dialog.findViewById(R.id.pay_dialog_yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void getOnAFreshPresenterSendsTheFieldsAsItsQuery() throws Exception {
        final String[] signed = new String[1];
        // An anonymous BaseActivity whose returnUrl stores the string it is given, so the test can
        // see the presenter's answer.
        BaseActivity view = new BaseActivity() {
            @Override
            public void returnUrl(int i, String url) {
                signed[0] = url;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("MrchCd", "105430100001");
        map.put("Sgn_Inf", "3f8a9c21d7e6");
        map.put("PyF_CLCd", "01001");
        map.put("Urbn_Cd", "430100");
        // The same view serves as both constructor arguments. The call completes asynchronously,
        // so the test waits for returnUrl.
        new BaseP(view, view).get(0, "/online/mobile/LfPay", map);
        await(() -> signed[0] != null);
        assertEquals("1", signed[0]);
    }
}
