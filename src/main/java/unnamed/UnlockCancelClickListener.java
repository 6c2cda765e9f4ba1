/*
 * Dialog button listener that sets the dialog's private mShowing flag to true by reflection,
 * looking the field up on the superclass of the dialog's runtime class. If that class has no such
 * field, or access is refused, the exception is printed and the click has no further effect.
 */
package unnamed;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Cancel button of the unlock dialog. The switch stays checked and the service keeps running.
 */
final class UnlockCancelClickListener implements DialogInterface.OnClickListener {
    final GuardSettingsFragment owner;

    UnlockCancelClickListener(GuardSettingsFragment f) {
        owner = f;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Let the dialog close even after a failed attempt kept it open
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.setBoolean(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
