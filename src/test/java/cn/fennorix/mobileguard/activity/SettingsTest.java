/*
 * Robolectric tests for the settings screens, which check that each choice is stored in
 * AppSettings and shown on screen. ConfigActivity's mode, shake value and delay rows each open a
 * list dialog, and the chosen item is written to the settings. SetPasswordActivity saves a
 * password only when two matching entries are given. ChooseSensorActivity lists sensors with radio
 * rows and stores the checked row's type only when OK is pressed. Each test reads back the values
 * it wrote through the shared `settings` field.
 */
package cn.fennorix.mobileguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import cn.fennorix.mobileguard.R;
import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit builds a new test instance for every test method, so this is fetched against the
	 * application of the test that is running.
	 */
	private final AppSettings settings = AppSettings.get(RuntimeEnvironment.getApplication());

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a settings row, which is expected to open a list dialog, then clicks the item at
	 * index `item` in the newest dialog; `item` is a list position, not the stored value.
	 */
	private static void pick(ConfigActivity activity, int row, int item) {
		activity.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void modeSettingsStoreAndShowEachChoice() {
		// These defaults assume nothing was stored beforehand: mode 0 shows "Password", the value
		// row shows "Medium sensitivity", the delay row shows 3 seconds, and the "none" radio is
		// checked.
		ConfigActivity activity = Robolectric.setupActivity(ConfigActivity.class);
		assertEquals("Safe mode: Password", text(activity, R.id.safe_mode_text));
		assertEquals("Shake value: Medium sensitivity", text(activity, R.id.set_value_text));
		assertEquals("Start delay: 3 seconds", text(activity, R.id.set_timeout_text));
		assertTrue(((RadioButton) activity.findViewById(R.id.root_none_guard)).isChecked());

		// Item 1 of the mode list stores mode 1, shown as "Gesture"; in that mode only the gesture
		// row stays clickable.
		pick(activity, R.id.safe_mode, 1);
		assertEquals(1, settings.getMode());
		assertEquals("Safe mode: Gesture", text(activity, R.id.safe_mode_text));
		assertFalse(activity.findViewById(R.id.set_password).isClickable());
		assertTrue(activity.findViewById(R.id.set_gesture).isClickable());

		pick(activity, R.id.set_value, 2);
		assertEquals(2, settings.getValue());
		assertEquals("Shake value: High sensitivity", text(activity, R.id.set_value_text));

		// The delay list maps positions to seconds rather than storing the index: position 0
		// stores 0 seconds, while position 3 stores 10.
		pick(activity, R.id.set_timeout, 0);
		assertEquals(0, settings.getTimeout());
		assertEquals("Start delay: 0 seconds", text(activity, R.id.set_timeout_text));
		pick(activity, R.id.set_timeout, 3);
		assertEquals(10, settings.getTimeout());
		assertEquals("Start delay: 10 seconds", text(activity, R.id.set_timeout_text));

		// A click on the password-guard radio changes the stored mode to 2, the same mode the next
		// test shows as "Password, Gesture".
		activity.findViewById(R.id.root_password_guard).performClick();
		assertEquals(2, settings.getMode());
	}

	@Test
	public void bothModeShowsBothAndItsRadio() {
		// The values are stored before the activity is created, so the screen must read them back
		// on startup; mode 2 leaves both the password and gesture rows clickable.
		settings.setMode(2);
		settings.setTimeout(5);
		ConfigActivity activity = Robolectric.setupActivity(ConfigActivity.class);
		assertEquals("Safe mode: Password, Gesture", text(activity, R.id.safe_mode_text));
		assertEquals("Start delay: 5 seconds", text(activity, R.id.set_timeout_text));
		assertTrue(((RadioButton) activity.findViewById(R.id.root_password_guard)).isChecked());
		assertTrue(activity.findViewById(R.id.set_password).isClickable());
		assertTrue(activity.findViewById(R.id.set_gesture).isClickable());
	}

	@Test
	public void modeSettingsRowsOpenScreensAndBackReturnsToMain() {
		ConfigActivity activity = Robolectric.setupActivity(ConfigActivity.class);
		activity.findViewById(R.id.set_password).performClick();
		// Each click is checked straight away, so every expected screen is matched in the order
		// the screens were started.
		assertEquals(SetPasswordActivity.class.getName(), MainActivityTest.nextStarted(activity));
		activity.findViewById(R.id.set_gesture).performClick();
		assertEquals(GestureBuilderActivity.class.getName(), MainActivityTest.nextStarted(activity));
		// Back must both start MainActivity and finish this screen.
		activity.findViewById(R.id.back_btn).performClick();
		assertEquals(MainActivity.class.getName(), MainActivityTest.nextStarted(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setPasswordStoresOnlyTwoEqualEntries() {
		SetPasswordActivity activity = Robolectric.setupActivity(SetPasswordActivity.class);
		EditText first = (EditText) activity.findViewById(R.id.new_password);
		EditText second = (EditText) activity.findViewById(R.id.confirm_password);

		// With both fields empty, the error is placed on the first field.
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals(activity.getString(R.string.error_empty_password), first.getError());

		first.setText("1234");
		// "1234" against "1243" fails, with the error on the confirm field; nothing is stored and
		// the screen stays open.
		second.setText("1243");
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals(activity.getString(R.string.error_password_differs), second.getError());
		assertEquals("", settings.getPassword());
		assertFalse(activity.isFinishing());

		second.setText("1234");
		// Only when the two entries match is the password saved and the screen finished.
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals("1234", settings.getPassword());
		assertTrue(activity.isFinishing());
	}

	private static ChooseSensorActivity chooseSensor() {
		ChooseSensorActivity activity = Robolectric.setupActivity(ChooseSensorActivity.class);
		// Runs the tasks the activity posted to the main looper during setup, so the list rows and
		// their checked state are in place before they are read.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static RadioButton radio(ChooseSensorActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// `getChildAt` indexes laid-out child views, so `row` is a visible row position, and the
		// radio is found inside that row's view.
		return (RadioButton) list.getChildAt(row).findViewById(R.id.mode_item_radio_button);
	}

	@Test
	public void chooseSensorStoresTheCheckedRow() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Three sensors are registered, but the list is expected to show only two rows, with row 1
		// standing for the light sensor; row 0 starts checked.
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		ChooseSensorActivity activity = chooseSensor();
		assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getCount());
		assertTrue(radio(activity, 0).isChecked());
		assertFalse(radio(activity, 1).isChecked());

		// Checking row 1 must uncheck row 0, so the rows behave as a single choice.
		radio(activity, 1).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(radio(activity, 0).isChecked());
		activity.findViewById(R.id.btn_ok).performClick();
		// The default of -1 makes the assertion fail when nothing was written under "sensorType".
		assertEquals(Sensor.TYPE_LIGHT, settings.preferences.getInt("sensorType", -1));
		assertTrue(activity.isFinishing());

		// A fresh screen must restore the stored light sensor as the checked row. Cancel then
		// leaves the stored type as it was, even though row 0 was clicked.
		activity = chooseSensor();
		assertTrue(radio(activity, 1).isChecked());
		radio(activity, 0).performClick();
		activity.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Sensor.TYPE_LIGHT, settings.preferences.getInt("sensorType", -1));
		assertTrue(activity.isFinishing());
	}
}
