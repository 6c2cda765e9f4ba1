/*
 * OK handler of the setup dialog; it opens the mode settings screen so the missing password or
 * gesture can be saved.
 */
package unnamed;

import android.content.DialogInterface;

final class SetupClickListener implements DialogInterface.OnClickListener {
    final GuardSettingsFragment owner;

    SetupClickListener(GuardSettingsFragment f) {
        this.owner = f;
    }

    public final void onClick(DialogInterface dialog, int which) {
        GuardUtils.openModeSettings(owner.getActivity());
    }
}
