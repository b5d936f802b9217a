/*
 * Tests of the Storage plugin: setItem, getItem and removeItem on a key, and encrypt and decrypt
 * on a JSON object, each checked through its answer.
 */
package com.eldero.android.jssdklib.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.eldero.android.jssdklib.JssdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoragePluginTest extends JssdkTestSupport {

    @Test
    public void setItemIsReadBackUntilRemoved() throws Exception {
        execute("Storage", "setItem", "Storage1", "city", "呼和浩特");
        assertEquals("ok \"保存成功\"", answer("Storage1"));
        execute("Storage", "getItem", "Storage2", "city");
        assertEquals("ok \"呼和浩特\"", answer("Storage2"));
        execute("Storage", "removeItem", "Storage3", "city");
        assertEquals("ok \"删除成功\"", answer("Storage3"));
        execute("Storage", "getItem", "Storage4", "city");
        // A removed key reads back as an empty string, not as an error.
        assertEquals("ok \"\"", answer("Storage4"));
    }

    @Test
    public void encryptedValuesDecryptToTheOriginals() throws Exception {
        execute("Storage", "encrypt", "Storage1", new JSONObject().put("card", "150102199001011234"));
        // substring(3) drops "ok ", leaving the JSON object; encrypt keeps the key "card" but
        // changes its value.
        JSONObject sealed = new JSONObject(answer("Storage1").substring(3));
        assertNotEquals("150102199001011234", sealed.getString("card"));

        // Passing the sealed object back restores the original value.
        execute("Storage", "decrypt", "Storage2", sealed);
        assertEquals("150102199001011234", new JSONObject(answer("Storage2").substring(3)).getString("card"));
    }
}
