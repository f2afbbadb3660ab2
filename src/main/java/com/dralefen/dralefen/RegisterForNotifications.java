/*
 * Sends the stored id to OneSignal under the tag "id". It is called when the id changes.
 */
package com.dralefen.dralefen;

import com.onesignal.OneSignal;

public class RegisterForNotifications
{

    public RegisterForNotifications() {

    }

    public void register() {

        OneSignal.sendTag("id", new AccessTokenManager().getId());
    }
}
