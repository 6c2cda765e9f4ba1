/*
 * Dialog item listener. The clicked index is saved as the mode with setMode, then passed unchanged
 * to refreshMode, so item 1 stores gesture mode and labels it as such.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fennorix.mobileguard.activity.ConfigActivity;

/**
 * Safe mode list of the mode settings: stores the picked mode and refreshes its label.
 */
public final class ModeChoiceListener implements DialogInterface.OnClickListener {
    final ConfigActivity owner;

    public ModeChoiceListener(ConfigActivity a) {
        owner = a;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ConfigActivity.getSettings(owner).setMode(which);
        ConfigActivity.refreshMode(owner, which);
    }
}
