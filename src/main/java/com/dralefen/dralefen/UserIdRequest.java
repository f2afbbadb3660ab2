/*
 * Fetches the user's id from the API with a bearer token on a background thread. Only a 200 reply
 * carrying an id reaches AccessTokenManager.setId; any other outcome leaves stored state
 * unchanged.
 */
package com.dralefen.dralefen;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UserIdRequest {

    /**
     * Asks the API for the signed-in user's id hash off the main thread, and stores it.
     */
    public void makeRequest(final String token) {
        // Tests find pending requests by the thread name "UserIdRequest" and join them, so
        // renaming the thread breaks them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = requestId(token);
                if (id != null) {
                    new AccessTokenManager().setId(id);
                }
            }
        }, "UserIdRequest").start();
    }

    private String requestId(String token) {
        try {
            // The system property dralefen.url points the request away from the web app.
            String base = System.getProperty("dralefen.url", "https://my.app.example");
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/api/user/id").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);

            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // With the \\A delimiter, next() returns the whole stream as one token. An empty
                // body throws NoSuchElementException, and a body without "id" makes getString
                // throw; both end in the outer catch and give null.
                String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                return new JSONObject(body).getString("id");
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
            return null;
        }
    }
}
