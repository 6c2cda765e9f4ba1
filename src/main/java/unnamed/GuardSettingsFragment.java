/*
 * Guard page that turns protection on and off. setActive syncs the switch and the AlarmView with
 * whether the guard service is running. onClick handles each tap on the switch: it starts the
 * service at once, starts it after a countdown dialog run by CountdownRunnable and
 * DismissListener, or, when switching off, opens an unlock dialog checked by UnlockClickListener.
 * Those helpers read and change the package-visible settings, guardSwitch and alarmView fields, so
 * onCreate and onCreateView must have run before setActive or a click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.service.IGuardService;
import cn.fennorix.mobileguard.widget.AlarmView;

public final class GuardSettingsFragment extends Fragment implements View.OnClickListener, VisibilityAware, AlarmListener {

    AppSettings settings;

    /**
     * Shared with CountdownRunnable and UnlockClickListener, which check or uncheck it once the
     * service has started or stopped.
     */
    CheckBox guardSwitch;

    AlarmView alarmView;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.get(getActivity());
    }

    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_content, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.title_guard);
        alarmView = (AlarmView) view.findViewById(R.id.alarmview);
        alarmView.setAlarmListener(this);

        guardSwitch = (CheckBox) view.findViewById(R.id.guard_switch);
        guardSwitch.setOnClickListener(this);
        return view;
    }

    /**
     * Acts only when the page becomes visible. A running service shows the alarm at full progress,
     * otherwise at 30, the value AlarmView's falling animation stops at.
     */
    public final void setActive(boolean visible) {
        if (visible) {
            boolean isRunning = ServiceUtils.isServiceRunning(getActivity(), IGuardService.class.getName());
            if (isRunning) {
                alarmView.setProgress(alarmView.getMax());
            } else {
                alarmView.setProgress(30);
            }
            guardSwitch.setChecked(isRunning);
        }
    }

    /**
     * The CheckBox has already toggled when this runs, so isChecked() tells which way the user
     * tapped. It stays checked when the service starts at once; otherwise it is set back until the
     * countdown or the unlock finishes.
     */
    public final void onClick(View v) {
        if (guardSwitch.isChecked()) {
            // Each mode needs its credentials saved first. If one is missing, the setup dialog
            // opens and the switch goes back off. Mode 2 needs both a password and a gesture.
            switch (settings.getMode()) {
                case 0: // password
                    if (TextUtils.isEmpty(settings.getPassword())) {
                        showSetupDialog();
                        guardSwitch.setChecked(false);
                        return;
                    }
                    break;
                case 1: // gesture
                    // A stored gesture id of -1 sends the user to setup, just as an empty password
                    // does in mode 0.
                    if (settings.getGestureId() == -1L) {
                        showSetupDialog();
                        guardSwitch.setChecked(false);
                        return;
                    }
                    break;
                case 2: // password and gesture
                    if (TextUtils.isEmpty(settings.getPassword())
                            || settings.getGestureId() == -1L) {
                        showSetupDialog();
                        guardSwitch.setChecked(false);
                        return;
                    }
                    break;
                default: return;
            }

            // Example with a timeout of 3: the first tick shows 3 at once, then 2 and 1 a second
            // apart. On the fourth tick, about 3 s in, CountdownRunnable starts the guard.
            if (settings.getTimeout() == 0) {
                alarmView.turnOn();
                getActivity().startService(new Intent(getActivity(), IGuardService.class));
            } else {
                // Unchecked during the countdown, so the switch never shows the guard as on while
                // the user can still cancel.
                guardSwitch.setChecked(false);
                final Handler handler = new Handler();
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.guard_countdown)
                        .setMessage("").setCancelable(false)
                        .setNegativeButton(R.string.cancel, null).create();
                Runnable r = new CountdownRunnable(this, dialog, handler);
                // Cancel has no listener of its own. Dismissing the dialog removes the pending
                // tick through DismissListener.
                dialog.setOnDismissListener(new DismissListener(this, handler, r));
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                dialog.show();
                // post, not postDelayed, so the empty message is replaced by the first count
                // straight away.
                handler.post(r);
            }
        } else {
            // Stays checked until UnlockClickListener stops the service. Cancelling the dialog
            // goes to UnlockCancelClickListener.
            guardSwitch.setChecked(true);
            final int mode = settings.getMode();

            View authView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_auth, null);
            EditText passwordInput = (EditText) authView
                    .findViewById(R.id.password_input);
            GestureOverlayView gestureOverlayView = (GestureOverlayView) authView
                    .findViewById(R.id.gesture_overlay_view);
            GestureLibrary store = GestureLibraries.fromPrivateFile(getActivity(), "gestures");
            // Only the inputs the mode checks are shown. An unknown mode shows neither, and
            // UnlockClickListener then never passes.
            switch (mode) {
                case 0:
                    authView.findViewById(R.id.auth_password_title)
                            .setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    authView.findViewById(R.id.auth_gesture_title)
                            .setVisibility(View.VISIBLE);
                    gestureOverlayView.setVisibility(View.VISIBLE);
                    authView.findViewById(R.id.gesture_hint).setVisibility(
                            View.VISIBLE);
                    break;
                case 2:
                    authView.findViewById(R.id.auth_password_title)
                            .setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.VISIBLE);

                    authView.findViewById(R.id.auth_gesture_title)
                            .setVisibility(View.VISIBLE);
                    gestureOverlayView.setVisibility(View.VISIBLE);
                    authView.findViewById(R.id.gesture_hint).setVisibility(
                            View.VISIBLE);
                    break;
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.auth_on_unlock)
                    .setCancelable(false)
                    .setView(authView)
                    .setPositiveButton(R.string.ok,
                            new UnlockClickListener(this, mode, passwordInput, gestureOverlayView, store))
                    .setNegativeButton(R.string.cancel,
                            new UnlockCancelClickListener(this)).show();
        }
    }


    private void showSetupDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mode_details_title)
                .setMessage(R.string.mode_details_message)
                .setPositiveButton(R.string.ok, new SetupClickListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
