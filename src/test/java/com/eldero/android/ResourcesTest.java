package com.eldero.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesReachRobolectric() {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("app_name", "string", "com.eldero.android");
        assertEquals("内蒙古政务服务", RuntimeEnvironment.getApplication().getString(id));
    }
}
