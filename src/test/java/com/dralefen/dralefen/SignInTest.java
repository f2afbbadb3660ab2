/*
 * Runs sign-in end to end against a local HTTP server that maps "good-token" to alice. A console
 * message from the page goes to the chrome client, and the tests then check the token, the id and
 * the "id" tag stored through AccessTokenManager and ShadowOneSignal. The server and the
 * dralefen.url property are set up once for the class, and the tags are cleared before each test.
 */
package com.dralefen.dralefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ConsoleMessage;

import stubs.UserIdApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowOneSignal.class)
public class SignInTest {

    @BeforeClass
    public static void startApi() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket at once releases it for the
        // server.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        UserIdApi.main(new String[] {String.valueOf(port), "good-token=alice"});
        // UserIdRequest reads this property on every request, so it must be set before any test
        // signs in.
        System.setProperty("dralefen.url", "http://localhost:" + port);
    }

    @Before
    public void clearTags() {
        ShadowOneSignal.tags.clear();
    }

    private static void consoleMessage(String message) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(MainActivityTest.webView(activity)).getWebChromeClient()
                .onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
        finishRequests();
    }

    /** Waits for the requests in flight, then runs what they posted to the main thread. */
    private static void finishRequests() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("UserIdRequest")) {
                // Waits at most 10 s per thread; a request still running after that misses the
                // asserts.
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInStoresTheIdAndTagsTheDevice() throws Exception {
        consoleMessage("accessToken:good-token");

        AccessTokenManager tokens = new AccessTokenManager();
        assertEquals("good-token", tokens.getToken());
        assertEquals(UserIdApi.idHash("alice"), tokens.getId());
        assertEquals(tokens.getId(), ShadowOneSignal.tags.get("id"));
    }

    @Test
    public void emptyOrUnknownTokenStoresNoId() throws Exception {
        consoleMessage("accessToken:");
        assertNull(new AccessTokenManager().getToken());

        consoleMessage("accessToken:unknown-token");
        assertEquals("unknown-token", new AccessTokenManager().getToken());
        // The server answers 401 for an unknown token, so the token is kept but no id or tag
        // follows.
        assertNull(new AccessTokenManager().getId());
        assertFalse(ShadowOneSignal.tags.containsKey("id"));
    }

    @Test
    public void signOutClearsTokenAndIdAndRegistersWithoutId() throws Exception {
        AccessTokenManager tokens = new AccessTokenManager();
        tokens.setToken("good-token");
        finishRequests();
        assertEquals(UserIdApi.idHash("alice"), ShadowOneSignal.tags.get("id"));

        tokens.removeToken();
        assertNull(tokens.getToken());
        assertNull(tokens.getId());
        assertTrue(ShadowOneSignal.tags.containsKey("id"));
        // Sign-out is expected to send the "id" tag with a null value. HashMap keeps the key,
        // which containsKey tells apart from a tag never sent.
        assertNull(ShadowOneSignal.tags.get("id"));
    }

    @Test
    public void idStoredAfterGarbageCollectionStillTagsTheDevice() {
        AccessTokenManager tokens = new AccessTokenManager();
        WeakReference<Object> collected = new WeakReference<>(new Object());
        // Loops until a new, weakly held object is collected, so at least one garbage collection
        // has run between creating tokens and calling setId.
        while (collected.get() != null) {
            System.gc();
        }

        tokens.setId("some-id");
        assertEquals("some-id", ShadowOneSignal.tags.get("id"));
    }
}
