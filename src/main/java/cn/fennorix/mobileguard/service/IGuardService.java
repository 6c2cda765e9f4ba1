/*
 * Background service that arms the guard for as long as it is started. onCreate reads the settings
 * once, so a changed shake value or sensor type only applies from the next start. It builds a
 * GuardController, registers it for the chosen sensor, and registers a GuardReceiver for charger
 * removal. onDestroy undoes both registrations and then stops the alarm.
 */
package cn.fennorix.mobileguard.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import unnamed.AppSettings;
import unnamed.GuardReceiver;

/**
 * Guards the phone while it runs: the chosen sensor (accelerometer by default) and pulling the
 * charger both trigger the controller's alarm, which sounds until the service stops.
 */
public class IGuardService extends Service {

	private GuardController controller;

	private GuardReceiver receiver;

	private SensorManager sensorManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings settings = AppSettings.get(this);
		controller = new GuardController(this, settings.getValue());

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// sensorType is read straight from the preferences, since AppSettings has no getter for
		// it.
		int type = settings.preferences.getInt("sensorType", Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(controller, sensorManager.getDefaultSensor(type),
				SensorManager.SENSOR_DELAY_NORMAL);

		receiver = new GuardReceiver(this);
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
	}

	@Override
	public void onDestroy() {
		// Both sources are unregistered before stop, so no sensor callback or broadcast reaches
		// the service once the alarm is stopped.
		sensorManager.unregisterListener(controller);
		unregisterReceiver(receiver);
		controller.stop();
		super.onDestroy();
	}

	/**
	 * Static accessor for the service's controller; null before onCreate has run.
	 */
	public static GuardController getController(IGuardService service) {
		return service.controller;
	}
}
