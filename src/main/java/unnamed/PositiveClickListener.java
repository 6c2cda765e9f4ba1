/*
 * Dialog button listener that calls finish on its owning main screen and does nothing else,
 * whichever button index it gets.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fennorix.mobileguard.activity.MainActivity;

/**
 * "All time" button of the back dialog. It finishes the main screen and leaves the guard service as
 * it is.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    final MainActivity owner;

    public PositiveClickListener(MainActivity a) {
        owner = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
