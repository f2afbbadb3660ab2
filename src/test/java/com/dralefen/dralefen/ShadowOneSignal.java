/*
 * Replaces OneSignal.sendTag in tests that name this shadow in @Config, so each call lands in the
 * static tags map.
 */
package com.dralefen.dralefen;

import com.onesignal.OneSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Records the tags that the app sends to OneSignal. */
@Implements(OneSignal.class)
public class ShadowOneSignal {

    static final Map<String, String> tags = new HashMap<>();

    @Implementation
    protected static void sendTag(String key, String value) {
        tags.put(key, value);
    }
}
