/*
 * Opens MainActivity when a notification is tapped. If the payload carries a thread id, it adds a
 * redirect URL to that thread.
 */
package com.dralefen.dralefen;

import android.content.Intent;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        Intent intent = new Intent(DralefenApplication.getContext(), MainActivity.class);

        // Starting from the application context needs NEW_TASK. REORDER_TO_FRONT brings an
        // existing MainActivity forward instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (data != null) {
            // Falls back to null when the key is absent, and then no redirect extra is added. A
            // numeric id such as 42 becomes "42", so the URL ends in "/thread/42".
            String threadId = data.optString("thread_id", null);
            if (threadId != null) {
                intent.putExtra("redirect", "https://my.app.example/inbox/thread/" + threadId);
            }
        }

        DralefenApplication.getContext().startActivity(intent);
    }
}
