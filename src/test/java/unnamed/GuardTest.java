/*
 * Robolectric tests for turning the guard on and off from the first page of MainActivity's pager.
 * Turning it on needs the secret for the current mode; without it, a dialog leads to
 * ConfigActivity. Otherwise the stored delay is counted down in a dialog before IGuardService is
 * started. Turning it off asks for the password, the gesture or both, in a dialog, before the
 * service is stopped. Tests drive the main looper by hand so that dialogs and delayed ticks run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.activity.ConfigActivity;
import cn.fennorix.mobileguard.activity.MainActivity;
import cn.fennorix.mobileguard.activity.MainActivityTest;
import cn.fennorix.mobileguard.service.IGuardService;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final AppSettings settings = AppSettings.get(app);

    private GuardSettingsFragment guardPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page 0 of the pager adapter is expected to be the guard settings fragment.
        return (GuardSettingsFragment) ((PageAdapter) pager.getAdapter()).getItem(0);
    }

    private static AlertDialog clickSwitch(GuardSettingsFragment page) {
        // Runs the looper after the click so the dialog it opens is showing before it is returned.
        page.guardSwitch.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Advances the looper clock by one second, so delayed work posted by the button, such as a
        // countdown tick, also runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static Gesture gesture(float... xy) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        // Reads the values as x,y pairs and timestamps each point with `i * 10`. Because `i` steps
        // by 2, ZIGZAG's five points get 0, 20, 40, 60 and 80 ms.
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new GesturePoint(xy[i], xy[i + 1], i * 10L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    /**
     * A single stroke through five points that alternate between y 0 and y 100.
     */
    private static final float[] ZIGZAG = {0, 0, 100, 100, 200, 0, 300, 100, 400, 0};

    /**
     * The stored zigzag as a hand redraws it: an exact copy scores NaN in the gesture store.
     */
    private static final float[] ZIGZAG_REDRAWN = {0, 2, 98, 104, 203, 1, 300, 97, 402, 3};

    /**
     * Saves the zigzag under "unlock" in the private "gestures" library and records its generated
     * ID under "allclear_gesture_id". The file and the preference must agree for the stored
     * gesture to be linked.
     */
    private void storeUnlockGesture() {
        Gesture gesture = gesture(ZIGZAG);
        GestureLibrary library = GestureLibraries.fromPrivateFile(app, "gestures");
        library.addGesture("unlock", gesture);
        library.save();
        settings.preferences.edit().putLong("allclear_gesture_id", gesture.getID()).commit();
    }

    @Test
    public void guardOnNeedsTheModesSecret() {
        GuardSettingsFragment page = guardPage();
        // Modes 0 and 1 have no secret stored. Mode 2 gets only a password, which is still not
        // enough, so every round expects a dialog, an unchecked switch and no service. Its
        // positive button must open ConfigActivity.
        for (int mode = 0; mode < 3; mode++) {
            settings.setMode(mode);
            if (mode == 2) {
                settings.setPassword("1234");
            }
            AlertDialog dialog = clickSwitch(page);
            assertTrue(dialog.isShowing());
            assertFalse(page.guardSwitch.isChecked());
            // `getNextStartedService` takes from a queue, so a null here means no start request
            // has happened at all.
            assertNull(shadowOf(app).getNextStartedService());
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(ConfigActivity.class.getName(),
                    MainActivityTest.nextStarted(page.getActivity()));
        }
    }

    @Test
    public void guardOnWithoutDelayStartsTheService() {
        settings.setPassword("1234");
        // A delay of 0 skips the countdown, so a single click plus one second of looper time turns
        // the guard on. The alarm bar moves from 30 when off to 100 when on.
        settings.setTimeout(0);
        GuardSettingsFragment page = guardPage();
        assertEquals(30, page.alarmView.getProgress());

        page.guardSwitch.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.guardSwitch.isChecked());
        assertEquals(IGuardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(100, page.alarmView.getProgress());
    }

    @Test
    public void countdownStartsTheServiceAndCancelStopsIt() {
        settings.setPassword("1234");
        GuardSettingsFragment page = guardPage();

        // With the 3-second delay that the settings test shows as the default, the message reads
        // 3, 2 and then 1, one second apart. Once the last second passes, the dialog closes and
        // the service starts.
        AlertDialog dialog = clickSwitch(page);
        for (int s = 3; s > 0; s--) {
            assertEquals(page.getString(R.string.guard_countdown_message, s),
                    shadowOf(dialog).getMessage().toString());
            assertFalse(page.guardSwitch.isChecked());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(dialog.isShowing());
        assertTrue(page.guardSwitch.isChecked());
        assertEquals(IGuardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // This resets only the switch; the start request made above was already consumed.
        // Cancelling the new countdown and then idling well past 3 seconds must leave no delayed
        // start behind.
        page.guardSwitch.setChecked(false);
        click(clickSwitch(page), DialogInterface.BUTTON_NEGATIVE);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(page.guardSwitch.isChecked());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void guardOffWithThePassword() {
        settings.setPassword("1234");
        // The page is expected to open already checked, with the bar at 100.
        MainActivityTest.setGuardRunning();
        GuardSettingsFragment page = guardPage();
        assertTrue(page.guardSwitch.isChecked());
        assertEquals(100, page.alarmView.getProgress());

        AlertDialog dialog = clickSwitch(page);
        EditText password = (EditText) dialog.findViewById(R.id.password_input);
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.gesture_overlay_view).getVisibility());
        // In password mode, the dialog shows only the password field. The negative button
        // dismisses it without stopping the service.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(page.guardSwitch.isChecked());
        assertNull(shadowOf(app).getNextStoppedService());

        dialog = clickSwitch(page);
        password = (EditText) dialog.findViewById(R.id.password_input);
        // A wrong password keeps the dialog open and puts an error on the field, and no stop
        // request is sent.
        password.setText("4321");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.password_mistake), password.getError());
        assertNull(shadowOf(app).getNextStoppedService());

        // The right password closes the dialog, unchecks the switch, returns the bar to 30 and
        // stops IGuardService.
        password.setText("1234");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(page.guardSwitch.isChecked());
        assertEquals(30, page.alarmView.getProgress());
        assertEquals(IGuardService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void guardOffWithTheGesture() {
        settings.setMode(1);
        storeUnlockGesture();
        MainActivityTest.setGuardRunning();
        GuardSettingsFragment page = guardPage();

        AlertDialog dialog = clickSwitch(page);
        GestureOverlayView overlay = (GestureOverlayView) dialog.findViewById(R.id.gesture_overlay_view);
        assertEquals(View.GONE, dialog.findViewById(R.id.password_input).getVisibility());
        // A diamond-shaped stroke does not match the stored zigzag, so the dialog stays open with
        // a toast.
        overlay.setGesture(gesture(100, 0, 0, 100, 100, 200, 200, 100, 100, 0));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.gesture_mistake), ShadowToast.getTextOfLatestToast());

        // The slightly shifted redraw is accepted, which closes the dialog and turns the guard
        // off.
        overlay.setGesture(gesture(ZIGZAG_REDRAWN));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(page.guardSwitch.isChecked());
    }

    @Test
    public void bothModeChecksThePasswordFirst() {
        settings.setMode(2);
        settings.setPassword("1234");
        storeUnlockGesture();
        MainActivityTest.setGuardRunning();
        GuardSettingsFragment page = guardPage();

        AlertDialog dialog = clickSwitch(page);
        EditText password = (EditText) dialog.findViewById(R.id.password_input);
        GestureOverlayView overlay = (GestureOverlayView) dialog.findViewById(R.id.gesture_overlay_view);
        // A correct gesture with a wrong password still fails. No toast is shown at all, so a
        // failing password stops the check before the gesture is tried.
        overlay.setGesture(gesture(ZIGZAG_REDRAWN));
        password.setText("0000");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        password.setText("1234");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(IGuardService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
