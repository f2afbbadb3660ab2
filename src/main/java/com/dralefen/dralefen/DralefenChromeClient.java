/*
 * Picks access tokens out of web page console messages and stores them.
 */
package com.dralefen.dralefen;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class DralefenChromeClient extends WebChromeClient {

    public DralefenChromeClient(){

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {

        if (message.message().startsWith("accessToken")) {

            // Skips "accessToken" plus one separator character, so "accessToken:abc" gives "abc".
            // A bare "accessToken" gives an empty string and is ignored.
            String accessToken = message.message().substring(Math.min(12, message.message().length()));
            if (accessToken != null && !accessToken.isEmpty()) {
                new AccessTokenManager().setToken(accessToken);
            }
        }

        return super.onConsoleMessage(message);
    }

}
