/*
 * Lists the device's accelerometer and light sensors as selectable modes and saves the chosen
 * sensor type to shared preferences. onCreate builds one map per matching sensor, with the keys
 * sensorType, mode and checked. It marks the row whose type equals the stored type (default
 * accelerometer) and hands the list and selected position to a ModeAdapter. On OK, onClick reads
 * the rows back from the adapter and writes the type of a checked row to the same preference key.
 */
package cn.fennorix.mobileguard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.fennorix.mobileguard.R;
import unnamed.AppSettings;
import unnamed.ModeAdapter;

/**
 * 选择传感器器场合
 * 
 */
public class ChooseSensorActivity extends BaseActivity {

	private SharedPreferences preferences;

	private Button okButton;

	private Button cancelButton;

	private ListView sensorList;

	private ModeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = AppSettings.get(this).preferences;
		setContentView(R.layout.choose_sensor_activity);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		sensorList = (ListView) findViewById(android.R.id.list);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

		int index = 0;
		// Stays 0 when no row matches the stored type, so the first row is selected by default.
		int checkedItem = 0;
		int type;
		// Sensors of any other type match no case of the outer switch and add no row, so row
		// positions count only accelerometer and light sensors.
		for (index = 0; index < sensors.size(); index++) {
			Sensor sensor = sensors.get(index);
			Map<String, Object> item = new HashMap<String, Object>();
			switch (sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
			case Sensor.TYPE_LIGHT:
				item.put("sensorType", sensor.getType());
				type = sensor.getType();
				StringBuffer buffer = new StringBuffer("");
				switch (type) {
				case Sensor.TYPE_ACCELEROMETER:
					buffer.append(getString(R.string.open_shake_mode));
					break;
				case Sensor.TYPE_LIGHT:
					buffer.append(getString(R.string.open_light_mode));
					break;
				case Sensor.TYPE_PROXIMITY:
					buffer.append(getString(R.string.open_nearest_mode));
					break;
				}
				item.put("mode", buffer.toString());
				item.put("checked", false);
				// checkedItem is a position in items, not in sensors; e.g. sensors [gyroscope,
				// light] with stored type light gives checkedItem 0. If two sensors share the
				// stored type, both rows are marked and the later position wins.
				if (sensor.getType() == preferences.getInt("sensorType",
						Sensor.TYPE_ACCELEROMETER)) {
					checkedItem = items.size();
					item.put("checked", true);
				}
				items.add(item);
				break;
			}
		}

		adapter = new ModeAdapter();
		adapter.setSelectedPosition(checkedItem);
		adapter.setItems(items);

		sensorList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// OK stores the checked row's sensor type; cancel closes the screen without writing anything.
		switch (v.getId()) {
		case R.id.btn_ok:
			// Each checked row is written in turn, so if several are checked the last one's type
			// is what stays stored.
			for (int index = 0; index < adapter.getCount(); index++) {
				Map item = (Map) adapter.getItem(index);
				if ((Boolean) item.get("checked")) {
					preferences.edit().putInt("sensorType", (Integer) item.get("sensorType")).commit();
				}
			}
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
		}
	}

}
