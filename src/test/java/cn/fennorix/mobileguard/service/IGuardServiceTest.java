/*
 * Robolectric tests for IGuardService: a registered sensor or an unplugged charger should set off
 * the alarm. Tests feed fake readings through the shadow SensorManager and send broadcasts to the
 * app. They treat the vibrator running as proof that the alarm is on. Stored settings pick which
 * sensor is watched and how big a change triggers.
 */
package cn.fennorix.mobileguard.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class IGuardServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

	@Before
	public void deviceHasAnAlarmTone() {
		// ShadowMediaPlayer needs media info for a data source before a player can be prepared
		// with it; this registers the default alarm tone with a 1000 ms duration and no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private boolean alarmSounds() {
		// The alarm counts as sounding whenever the shadow vibrator reports that it is vibrating.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensors).addSensor(sensor);
		return sensor;
	}

	private void read(Sensor sensor, float... values) {
		// Delivers one built event to the listeners of that sensor; a light reading takes a single
		// value, while an accelerometer reading takes x, y and z.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
	}

	@Test
	public void movingThePhoneSoundsTheAlarmUntilTheServiceStops() {
		Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
		ServiceController<IGuardService> service = Robolectric.buildService(IGuardService.class).create();

		// From the first to the second reading, x changes by 1 and z by 1.2, which must not
		// trigger. The next step changes x by 2 and y by 4, which must trigger.
		read(accelerometer, 0, 0, 9.8f);
		read(accelerometer, 1, 0, 11f);
		assertFalse(alarmSounds());
		read(accelerometer, 3, 4, 12f);
		assertTrue(alarmSounds());

		// Destroying the service has to stop the vibration and also unregister the listener that
		// `getController` returns.
		service.destroy();
		assertFalse(alarmSounds());
		assertFalse(shadowOf(sensors).hasListener(IGuardService.getController(service.get())));
	}

	@Test
	public void pullingTheChargerSoundsTheAlarm() {
		Robolectric.buildService(IGuardService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		// Runs the main looper so the broadcast reaches the service's receiver before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(alarmSounds());
	}

	@Test
	public void storedSensorAndShakeValueChooseWhatTriggers() {
		Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor light = addSensor(Sensor.TYPE_LIGHT);
		AppSettings settings = AppSettings.get(app);
		// With the light sensor stored and value 2, a large accelerometer reading is ignored. A
		// light change from 10 to 11.4 (a 1.4 step) stays quiet, while dropping to 8 (a 3.4 step)
		// triggers.
		settings.preferences.edit().putInt("sensorType", Sensor.TYPE_LIGHT).commit();
		settings.setValue(2);
		Robolectric.buildService(IGuardService.class).create();

		read(accelerometer, 0, 0, 30f);
		read(light, 10f);
		read(light, 11.4f);
		assertFalse(alarmSounds());
		read(light, 8f);
		assertTrue(alarmSounds());
	}
}
