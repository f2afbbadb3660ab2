/*
 * Keeps an access token and an id in the app's shared preferences and chains them together.
 * setToken stores the token and then calls setId(), which hands the token to UserIdRequest. When
 * the id key changes, the listener registered in the constructor calls RegisterForNotifications,
 * which reads the id back through a new manager. Every new instance replaces the static listener
 * with its own.
 */
package com.dralefen.dralefen;

import android.content.SharedPreferences;

public class AccessTokenManager {

    private SharedPreferences storage;
    private static String ACCESS_KEY = "dralefen_access_token";
    private static String ID_KEY = "dralefen_id_hash";
    // Preferences hold their listeners weakly, so the newest one is kept here.
    private static SharedPreferences.OnSharedPreferenceChangeListener listener;

    public AccessTokenManager() {
        storage = DralefenApplication.getSharedPreferences();
        registerListener();
    }

    public void setToken(String token) {
        storage.edit().putString(ACCESS_KEY, token).apply();
        // apply() updates the in-memory preferences at once, so getToken() inside setId() already
        // sees the new token.
        setId();
    }

    public String getToken() {
        // Stays null when no token is stored or when reading it throws, for example if the key
        // holds a non-string value.
        String token = null;

        try {
            token = storage.getString(ACCESS_KEY, null);
        } catch (Exception ignored) {

        }

        return token;
    }

    public void removeToken() {
        SharedPreferences.Editor e = storage.edit();

        e.remove(ACCESS_KEY);
        // Removing the id also counts as a change to that key, so the listener fires here too.
        e.remove(ID_KEY);

        e.apply();
    }

    public void setId() {
        new UserIdRequest().makeRequest(getToken());
    }

    public void setId(String id) {
        storage.edit().putString(ID_KEY, id).apply();
    }

    public String getId() {
        return storage.getString(ID_KEY, null);
    }

    private void registerListener()
    {
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if(key.equals(ID_KEY)) {
                    new RegisterForNotifications().register();
                }
            }
        };
        storage.registerOnSharedPreferenceChangeListener(listener);
    }
}
