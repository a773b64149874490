/*
 * Reads and writes the account's access token, email and user id as strings in the shared settings
 * file. It calls SharedPreferences directly instead of going through the BasePreferences helpers.
 * Each getter returns null when its key was never written.
 */
package ru.prideren.data.preferences;

public class AccountPreferences {
    private final SettingsPreferences storage;

    public AccountPreferences(SettingsPreferences storage) {
        this.storage = storage;
    }

    public String getRewordAccessToken() {
        return storage.getSharedPreferences().getString("reword_access_token", null);
    }

    public String getUserEmail() {
        return storage.getSharedPreferences().getString("user_email", null);
    }

    public String getUserId() {
        return storage.getSharedPreferences().getString("user_uuid", null);
    }

    public void setRewordAccessToken(String rewordAccessToken) {
        storage.getSharedPreferences().edit().putString("reword_access_token", rewordAccessToken).apply();
    }

    public void setUserEmail(String userEmail) {
        storage.getSharedPreferences().edit().putString("user_email", userEmail).apply();
    }

    /**
     * The user id is stored under "user_uuid". Writes use apply(), so later reads in this process
     * see the value at once while the disk write finishes in the background.
     */
    public void setUserId(String userId) {
        storage.getSharedPreferences().edit().putString("user_uuid", userId).apply();
    }
}
