/*
 * OK handler of the unlock dialog. It holds the dialog open and checks the password, the gesture
 * or both, according to the mode. On success it stops the guard service, turns the alarm off,
 * unchecks the switch and lets the dialog close. On failure the dialog stays open with an error or
 * toast so the user can retry.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.service.IGuardService;

import java.lang.reflect.Field;
import java.util.ArrayList;

final class UnlockClickListener implements DialogInterface.OnClickListener {
    final GuardSettingsFragment owner;
    private final GestureLibrary store;
    private final EditText passwordInput;
    private final int mode;
    private final GestureOverlayView gestureOverlayView;

    UnlockClickListener(GuardSettingsFragment f,
            final int mode,
            EditText passwordInput,
            GestureOverlayView gestureOverlayView,
            GestureLibrary store) {
        owner = f;
        this.mode = mode;
        this.passwordInput = passwordInput;
        this.gestureOverlayView = gestureOverlayView;
        this.store = store;
    }

    public final void onClick(final DialogInterface dialog, int which) {
        boolean passed = false;
        // Stop the button click from closing the dialog while the input is checked
        try {
            // Reaches the dialog superclass's private mShowing field by reflection. If that fails,
            // the error is only printed and the dialog closes as usual.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.setBoolean(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (mode) {
            case 0:
                passed = checkPassword();
                break;
            case 1:
                passed = checkGesture();
                break;
            case 2:
                // && short-circuits: a wrong password skips the gesture check, so only the
                // password error shows.
                if (checkPassword() && checkGesture()) {
                    passed = true;
                }
                break;
        }
        // An unknown mode or a failed check leaves mShowing false, which keeps the dialog on
        // screen.
        if (passed) {
            owner.getActivity().stopService(
                    new Intent(owner.getActivity(), IGuardService.class));
            owner.alarmView.turnOff();
            owner.guardSwitch.setChecked(false);
            // Let the dialog close again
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

    private boolean checkPassword() {
        boolean passed = false;
        // The typed text is compared with the saved password by content; a mismatch puts an error
        // on the field.
        if (TextUtils.equals(passwordInput.getText(), owner.settings.getPassword())) {
            passed = true;
        } else {
            passwordInput.setError(owner.getString(R.string.password_mistake));
        }
        return passed;
    }

    private boolean checkGesture() {
        boolean passed = false;
        Gesture gesture = gestureOverlayView.getGesture();
        // The gesture library is loaded from file on each check. If no gesture was drawn or the
        // load fails, the check fails.
        if (gesture != null && store != null && store.load()) {
            ArrayList<Prediction> predictions = store
                    .recognize(gesture);
            if (!predictions.isEmpty()) {
                Prediction p = predictions.get(0);
                // The first prediction needs a score strictly above 1.5, so 1.5 itself fails. Its
                // name must then map to a stored gesture whose ID equals the saved one, so a
                // drawing that matches a gesture with a different ID is refused.
                if (p.score > 1.5) {
                    String gestureName = p.name;
                    for (Gesture g : store.getGestures(gestureName)) {
                        if (g.getID() == owner.settings.getGestureId()) {
                            passed = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!passed) {
            Toast.makeText(owner.getActivity(), R.string.gesture_mistake,
                            Toast.LENGTH_SHORT).show();
        }
        return passed;
    }
}
