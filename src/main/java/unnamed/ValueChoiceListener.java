/*
 * Saves the clicked index with setValue and passes it to refreshValue. The guard service reads the
 * value only when it is created, so a new choice applies from the next guard start.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fennorix.mobileguard.activity.ConfigActivity;

/**
 * Shake value list of the mode settings: stores the picked index of shake_values and refreshes its
 * label.
 */
public final class ValueChoiceListener implements DialogInterface.OnClickListener {
    final ConfigActivity owner;

    public ValueChoiceListener(ConfigActivity a) {
        owner = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ConfigActivity.getSettings(owner).setValue(which);
        ConfigActivity.refreshValue(owner, which);
    }
}
