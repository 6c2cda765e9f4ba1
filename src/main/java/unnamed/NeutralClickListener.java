/*
 * Dialog button listener. Passing true lets moveTaskToBack move the task even when this activity
 * is not its root, and the activity is not finished.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fennorix.mobileguard.activity.MainActivity;

/**
 * "Timeout" button of the back dialog. It moves the app's task to the back.
 */
public final class NeutralClickListener implements DialogInterface.OnClickListener {
    final MainActivity owner;

    public NeutralClickListener(MainActivity a) {
        owner = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.moveTaskToBack(true);
    }
}
