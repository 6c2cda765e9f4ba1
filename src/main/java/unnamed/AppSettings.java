/*
 * Wrapper over the private "settings" SharedPreferences file that names its keys and defaults. get
 * builds a new wrapper on every call, which is cheap because the platform hands back the same
 * preferences object for a name. Every setter writes with commit, so the value is on disk when it
 * returns and the next get sees it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. preferences also holds current_version_code, allclear_gesture_id and
 * sensorType, which other classes read and write directly.
 */
public final class AppSettings {

    public final SharedPreferences preferences;

    private AppSettings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static AppSettings get(Context context) {
        return new AppSettings(context);
    }

    /**
     * 0 password, 1 gesture, 2 both; also the child index in guard_mode_group.
     */
    public int getMode() {
        return preferences.getInt("mode", 0);
    }

    public void setMode(int mode) {
        preferences.edit().putInt("mode", mode).commit();
    }

    public String getPassword() {
        // SetPasswordActivity never stores an empty password, so "" here means none was set
        // through that screen.
        return preferences.getString("password", "");
    }

    public void setPassword(String password) {
        preferences.edit().putString("password", password).commit();
    }

    /**
     * The all-clear gesture that GestureBuilderActivity stores; -1 when none is chosen.
     */
    public long getGestureId() {
        return preferences.getLong("allclear_gesture_id", -1L);
    }

    /**
     * Index into shake_values: 0 low, 1 medium, 2 high sensitivity.
     */
    public int getValue() {
        // The default of 1 selects the medium threshold in GuardController.
        return preferences.getInt("value", 1);
    }

    public void setValue(int value) {
        preferences.edit().putInt("value", value).commit();
    }

    /**
     * Seconds the guard waits before it starts: 0, 3, 5 or 10.
     */
    public int getTimeout() {
        return preferences.getInt("timeout", 3);
    }

    public void setTimeout(int timeout) {
        preferences.edit().putInt("timeout", timeout).commit();
    }
}
