/*
 * Maps a dialog item index to seconds through SECONDS, so which = 2 stores 5 and refreshes the
 * label with 5. Unlike the mode and value lists, the label gets seconds rather than the index, and
 * an index above 3 throws.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fennorix.mobileguard.activity.ConfigActivity;

/**
 * Start delay list of the mode settings: item i of time_out_value_item stores 0, 3, 5 or 10 seconds
 * and refreshes its label.
 */
public final class TimeoutChoiceListener implements DialogInterface.OnClickListener {
    private static final int[] SECONDS = {0, 3, 5, 10};
    final ConfigActivity owner;

    public TimeoutChoiceListener(ConfigActivity a) {
        owner = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ConfigActivity.getSettings(owner).setTimeout(SECONDS[which]);
        ConfigActivity.refreshTimeout(owner, SECONDS[which]);
    }
}
