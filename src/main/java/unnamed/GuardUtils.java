/*
 * Static helpers that each start one screen through open: onVersionChanged opens HelpActivity,
 * openModeSettings opens ConfigActivity, and openSettings opens ChooseSensorActivity. open builds
 * a new explicit intent on every call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.fennorix.mobileguard.activity.ChooseSensorActivity;
import cn.fennorix.mobileguard.activity.ConfigActivity;
import cn.fennorix.mobileguard.activity.HelpActivity;

/**
 * Opens the app's screens. intent holds the last intent started through here or by the callers
 * that set it themselves.
 */
public final class GuardUtils {

    public static Intent intent;

    /**
     * A first start or an update shows the help screen.
     */
    public static void onVersionChanged(Context context) {
        open(context, HelpActivity.class);
    }

    public static void openModeSettings(Context context) {
        open(context, ConfigActivity.class);
    }

    public static void openSettings(Context context) {
        open(context, ChooseSensorActivity.class);
    }

    private static void open(Context context, Class<?> cls) {
        // Assigned before startActivity, so the field is replaced even if starting fails.
        intent = new Intent(context, cls);
        context.startActivity(intent);
    }
}
