/*
 * Boots the app as the launcher would. It takes the launch intent the manifest declares for this
 * package, resolves its component to an Activity class and runs it through Robolectric's full
 * setup. It then prints the application class, the launcher activity and the URL that activity's
 * WebView last loaded.
 */
package com.dralefen.dralefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does, the application and then the launcher activity
 * from the manifest, and prints the URL that its web view loads: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast fails with ClassCastException if the manifest names a launcher activity other
        // than MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName()
                + ", which loads " + shadowOf(MainActivityTest.webView(activity)).getLastLoadedUrl());
    }
}
