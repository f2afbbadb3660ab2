/*
 * Checks under Robolectric that the app's Application is DralefenApplication. It also checks that
 * startup gives OneSignal the app id from the manifest's onesignal_app_id meta-data, read back
 * from OneSignal's own SharedPreferences.
 */
package com.dralefen.dralefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DralefenApplicationTest {

    @Test
    public void startsAndInitialisesOneSignalWithTheManifestAppId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DralefenApplication);

        String appId = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("onesignal_app_id");
        // OneSignal writes its preferences from a thread of its own, a little later.
        SharedPreferences oneSignal = app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        // Polls at most 50 times. Each round advances the main looper 200 ms and sleeps 100 ms, so
        // it gives up after about 5 s of real time, and the assert then sees null.
        for (int i = 0; i < 50 && !oneSignal.contains("GT_APP_ID"); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(appId, oneSignal.getString("GT_APP_ID", null));
    }
}
