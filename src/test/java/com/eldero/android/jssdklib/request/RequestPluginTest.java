/*
 * Tests of the Request plugin. It posts the page's form to a service URL and answers with the
 * server's JSON object. A service that gives no data, or one that cannot be reached, is answered
 * with an error.
 */
package com.eldero.android.jssdklib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.jssdklib.JssdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestPluginTest extends JssdkTestSupport {

    private static final String SERVICE = "http://gov-portal.example/jmopen/api/bszn.do";

    @Test
    public void requestPostsThePageFormAndAnswersTheJson() throws Exception {
        // The URL is padded with spaces and still reaches the service; the form is a JSON string,
        // and the third argument is empty.
        assertTrue(execute("Request", "request", "Request1", " " + SERVICE + " ", "{\"sxid\":\"SX002\"}", ""));
        String answer = awaitAnswer("Request1");
        assertTrue(answer, answer.startsWith("ok {"));
        // After "ok " comes a bare JSON object, not a quoted string, so it parses directly.
        JSONObject reply = new JSONObject(answer.substring(3));
        assertEquals("true", reply.getString("result"));
        assertEquals(1, reply.getJSONArray("data").length());
        assertEquals("社保卡补办", reply.getJSONArray("data").getJSONObject(0).getString("name"));
    }

    /** A service that answers no data, or one that cannot be reached, is answered as an error. */
    @Test
    public void aServiceThatFailsIsAnsweredAsError() throws Exception {
        // This service answers no data, which the plugin turns into an error.
        execute("Request", "request", "Request3", "http://gov-portal.example/jmopen/api/none.do", "", "");
        assertEquals("error \"获取数据失败\"", awaitAnswer("Request3"));

        jssdkOffline(() -> {
            execute("Request", "request", "Request4", SERVICE, "{\"sxid\":\"SX002\"}", "");
            String answer = awaitAnswer("Request4");
            // The answer only starts with the fixed message, since an unreachable service can add
            // more after it.
            assertTrue(answer, answer.startsWith("error \"获取数据失败"));
        });
    }
}
