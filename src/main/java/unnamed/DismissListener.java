/*
 * Stops the start-delay countdown when its dialog is dismissed, so a tick still queued on the
 * handler cannot start the guard after the user cancels.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissListener implements DialogInterface.OnDismissListener {
    final GuardSettingsFragment owner;
    private final Handler handler;
    private final Runnable r;

    DismissListener(GuardSettingsFragment f, Handler handler, Runnable r) {
        this.owner = f;
        this.handler = handler;
        this.r = r;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.handler.removeCallbacks(this.r);
        dialog.cancel();
    }
}
