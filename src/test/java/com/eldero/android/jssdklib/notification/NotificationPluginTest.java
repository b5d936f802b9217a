/*
 * Tests of the Notification plugin's dialogs. An alert, confirm, actionSheet or prompt answers
 * only when a button is tapped, with a JSON string that carries buttonIndex, and a prompt also
 * carries the typed value. A second showPreloader replaces the first. toast is run on a bridge
 * thread so that the main looper must run what it posts.
 */
package com.eldero.android.jssdklib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.jssdklib.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationPluginTest extends JssdkTestSupport {

    @Test
    public void dialogsAnswerTheTappedButton() throws Exception {
        assertTrue(execute("Notification", "alert", "Notification1", "提示", "办理成功", "知道了"));
        assertNotNull(dialogView("办理成功"));
        // The answer is held back until a button is tapped.
        assertNull(answer("Notification1"));
        dialogView("知道了").performClick();
        // The callback argument is a string that itself holds JSON, hence the escaped quotes. The
        // alert's single button gives -1, while confirm and actionSheet give a zero-based index
        // into their button list.
        assertEquals("ok \"{\\\"buttonIndex\\\":-1}\"", answer("Notification1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The labels are passed as a JSONArray, so "提交" is index 1.
        execute("Notification", "confirm", "Notification1", "确认", "提交申请？", new JSONArray().put("取消").put("提交"));
        dialogView("提交").performClick();
        assertEquals("ok \"{\\\"buttonIndex\\\":1}\"", answer("Notification1"));

        // The arguments are title, cancel label, then the items; "相册" is item 1.
        execute("Notification", "actionSheet", "Notification2", "选择", "取消", new JSONArray().put("拍照").put("相册"));
        dialogView("相册").performClick();
        assertEquals("ok \"{\\\"buttonIndex\\\":1}\"", answer("Notification2"));
    }

    @Test
    public void promptAnswersButtonAndTypedText() throws Exception {
        execute("Notification", "prompt", "Notification1", "手机号", "", new JSONArray().put("确定"));
        // The default text is empty; the test types into alert_et before tapping the button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_et)).setText("13800000001");
        dialogView("确定").performClick();
        assertEquals("ok \"{\\\"buttonIndex\\\":0,\\\"value\\\":\\\"13800000001\\\"}\"", answer("Notification1"));
    }

    /** A second showPreloader replaces the first, and hidePreloader leaves none on screen. */
    @Test
    public void preloaderShowsUntilHiddenAndToastShowsText() throws Exception {
        // hidePreloader with nothing showing still answers success.
        execute("Notification", "hidePreloader", "Notification0");
        assertEquals("ok \"success\"", answer("Notification0"));

        execute("Notification", "showPreloader", "Notification1", "加载中");
        Dialog first = ShadowDialog.getLatestDialog();
        // Reusing the callbackId is harmless here, because answer reads only the last evaluated
        // script.
        execute("Notification", "showPreloader", "Notification1", "提交中");
        assertEquals("ok \"success\"", answer("Notification1"));
        Dialog preloader = ShadowDialog.getLatestDialog();
        assertTrue(preloader.isShowing());
        execute("Notification", "hidePreloader", "Notification2");
        assertEquals("ok \"success\"", answer("Notification2"));
        assertFalse(preloader.isShowing());
        // The first preloader is gone as well, so the second replaced it rather than stacking on
        // it.
        assertFalse(first.isShowing());

        // The toast is posted to the UI thread from the bridge thread and appears only after
        // executeOnBridge idles the main looper.
        executeOnBridge("Notification", "toast", "Notification3", "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("ok \"success\"", answer("Notification3"));
        // execute returns false for vibrate.
        assertFalse(execute("Notification", "vibrate", "Notification4"));
    }
}
