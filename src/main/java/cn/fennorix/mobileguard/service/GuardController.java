/*
 * Turns sensor readings into an alarm. The service registers an instance as the listener of one
 * sensor. onSensorChanged reduces each event to one number, keeps the first as the rest value, and
 * calls trigger once a reading strays past the threshold picked from the stored shake value.
 * trigger and stop share the player field, which is non-null from the first trigger until stop, so
 * repeated triggers in between do nothing.
 */
package cn.fennorix.mobileguard.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import java.io.IOException;

/**
 * The guard service's sensor listener and alarm. The first reading is the rest value; a later one
 * that differs from it by more than the threshold of the chosen shake value triggers the alarm.
 */
public class GuardController implements SensorEventListener {

	/**
	 * Thresholds for shake_values low, medium and high sensitivity: acceleration in m/s² for the
	 * accelerometer, lux for the light sensor.
	 */
	private static final float[] THRESHOLDS = {6f, 3f, 1.5f};

	private final Context context;

	private final float threshold;

	private float restValue = Float.NaN;

	private MediaPlayer player;

	GuardController(Context context, int value) {
		this.context = context;
		// value indexes THRESHOLDS directly, so only 0, 1 and 2 are valid; any other value throws
		// ArrayIndexOutOfBoundsException here.
		threshold = THRESHOLDS[value];
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float reading = event.values[0];
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// For the accelerometer the number is the length of the acceleration vector, so the
			// way the phone is turned doesn't matter; for any other sensor only values[0] counts.
			reading = (float) Math.sqrt(event.values[0] * event.values[0]
					+ event.values[1] * event.values[1] + event.values[2] * event.values[2]);
		}
		// NaN marks that no reading has come yet, and the rest value is set once and never moves,
		// so every later reading is measured against the first. Example at medium (3): rest 9.8,
		// reading 12.5 differs by 2.7 and is ignored, reading 13.0 differs by 3.2 and triggers.
		if (Float.isNaN(restValue)) {
			restValue = reading;
		} else if (Math.abs(reading - restValue) > threshold) {
			trigger();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Sounds the default alarm tone in a loop on the alarm stream and vibrates; a trigger while the
	 * alarm sounds changes nothing.
	 */
	public void trigger() {
		if (player != null) {
			return;
		}
		// player is set before the try, so even when preparing fails, later triggers return at
		// once; only IOException is caught here.
		player = new MediaPlayer();
		try {
			player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(
				new long[] {0, 1000, 500}, 0);
	}

	/**
	 * Releases the player and clears it so a later trigger can sound again, then cancels the
	 * vibration; with no player it does nothing.
	 */
	void stop() {
		if (player != null) {
			player.release();
			player = null;
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		}
	}
}
