package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.service.IGuardService;

/**
 * One tick of the start-delay countdown. It reposts itself every second until seconds reaches zero,
 * then checks the switch, turns the alarm on and starts the guard service.
 */
final class CountdownRunnable implements Runnable {
    final GuardSettingsFragment owner;
    private final AlertDialog dialog;
    private final Handler handler;
    int seconds;

    CountdownRunnable(GuardSettingsFragment f, AlertDialog dialog, Handler handler) {
        this.owner = f;
        this.dialog = dialog;
        this.handler = handler;
        seconds = f.settings.getTimeout();
    }

    public final void run() {
        if (seconds == 0) {
            // Cancelling also fires DismissListener, which removes any pending tick.
            this.dialog.cancel();
            owner.guardSwitch.setChecked(true);
            owner.alarmView.turnOn();
            owner.getActivity().startService(new Intent(owner.getActivity(), IGuardService.class));
        } else {
            // Shows the current value and then decrements it. With a delay of 3 the message reads
            // 3, 2, 1, and the service starts on the fourth tick, about three seconds later.
            this.dialog.setMessage(owner.getString(R.string.guard_countdown_message, seconds--));
            this.handler.postDelayed(this, 1000);
        }
    }
}
