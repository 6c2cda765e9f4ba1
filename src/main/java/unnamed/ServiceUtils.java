/*
 * Checks for a running service by exact, fully qualified class name, such as
 * IGuardService.class.getName(); Integer.MAX_VALUE asks for every entry. Since Android 8 the list
 * holds only the caller's own services, which covers the app's own guard.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceUtils {

    /**
     * Whether the ActivityManager lists a running service of the given class name.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
