/*
 * Stores the process's Application object in a static field during onCreate.
 */
package cn.fennorix.mobileguard;

import android.app.Application;

public class IMGApplication extends Application {

	private static IMGApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
