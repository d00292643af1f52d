/*
 * Checks under Robolectric that the running application is a GlobalApplication, that the
 * shared-preference helper stores a string and reads it back, and that the network config's base
 * URL equals the server.endpoint system property given to the test run.
 */
package com.selravik.photo.frame.collage.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.privoza.networklibs.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mylibsutil.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void applicationStartsWithPrefsAndEndpoint() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);

        SharePrefUtils.putString("KEY", "value");
        assertEquals("value", SharePrefUtils.getString("KEY", ""));

        // The expected value comes from a system property, so the build must pass server.endpoint
        // to the test JVM.
        assertEquals(System.getProperty("server.endpoint"), NetworkConfig.getBaseUrl());
    }
}
