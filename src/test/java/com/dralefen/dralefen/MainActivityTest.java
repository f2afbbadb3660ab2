/*
 * Drives MainActivity and NotificationOpenedHandler under Robolectric and checks which URL the
 * WebView loads on start and after a notification tap. tap passes a hand-built open result through
 * the handler and returns the intent the handler started. The tests then feed that intent to a
 * running activity or inspect its extras.
 */
package com.dralefen.dralefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static WebView webView(MainActivity activity) {
        // MainActivity installs the WebView as its content view, so it is the first child of the
        // android.R.id.content container.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadsTheHomeOrTheRedirectWithJavaScriptAndTheChromeClient() {
        // setup() runs create, start and resume, so onCreate has already called loadUrl; an intent
        // without a redirect loads HOME.
        WebView home = webView(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("https://my.app.example/", shadowOf(home).getLastLoadedUrl());
        assertTrue(home.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(home).getWebChromeClient() instanceof DralefenChromeClient);

        String thread = "https://my.app.example/inbox/thread/7";
        Intent intent = new Intent().putExtra("redirect", thread);
        WebView redirected = webView(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        assertEquals(thread, shadowOf(redirected).getLastLoadedUrl());
    }

    private static Intent tap(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;

        new NotificationOpenedHandler().notificationOpened(result);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must match exactly, with nothing else set. REORDER_TO_FRONT brings an existing
        // MainActivity forward, so its onNewIntent handles the tap.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        return started;
    }

    @Test
    public void notificationTapOpensItsThreadInTheRunningScreen() throws Exception {
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();

        Intent started = tap(new JSONObject().put("thread_id", "42"));
        running.newIntent(started);
        // thread_id "42" is expected to become the redirect .../inbox/thread/42, which onNewIntent
        // loads in the existing view.
        assertEquals("https://my.app.example/inbox/thread/42", shadowOf(webView(running.get())).getLastLoadedUrl());

        // Data without thread_id, or no additional data at all, still opens the activity but
        // carries no redirect extra.
        assertFalse(tap(new JSONObject().put("other", "1")).hasExtra("redirect"));
        assertFalse(tap(null).hasExtra("redirect"));
    }
}
