/*
 * Keeps the running Application in a static field so other classes can reach a context and the
 * private preferences file. On startup it also configures OneSignal, which passes opened
 * notifications to NotificationOpenedHandler.
 */
package com.dralefen.dralefen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;

public class DralefenApplication extends Application {

    public static final String DRALEFEN_STORE_KEY = "DralefenAccessToken";

    /**
     * Set only in onCreate, so the static getters need onCreate to have run first.
     */
    private static Application dralefen;

    public static Application getApplication(){
        return dralefen;
    }

    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    public static SharedPreferences getSharedPreferences() {
        return getContext().getSharedPreferences(DRALEFEN_STORE_KEY, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before OneSignal starts, so the handlers it calls can already use getContext().
        dralefen = this;

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
