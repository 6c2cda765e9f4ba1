/*
 * Progress bar whose movement is driven by an AlarmRunnable that it posts to itself. turnOn and
 * turnOff set state and restart that runnable. The public static accessors expose the state and
 * listener outside the class, and finish returns the state to 0, the rest value.
 */
package cn.fennorix.mobileguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.AlarmListener;
import unnamed.AlarmRunnable;

/**
 * Horizontal bar that shows the guard state: AlarmRunnable climbs it to the maximum when the guard
 * turns on (state 1) and lets it fall to 30 when it turns off (state 2); state 0 is at rest.
 */
public class AlarmView extends ProgressBar {

	private int state;

	private AlarmListener alarmListener;

	private final AlarmRunnable runnable = new AlarmRunnable(this);

	public AlarmView(Context context, AttributeSet attrs) {
		// The horizontal style attribute is the default style, so the bar is horizontal even when
		// the layout gives no style.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void turnOn() {
		move(1);
	}

	public void turnOff() {
		move(2);
	}

	private void move(int state) {
		this.state = state;
		// Dropping any pending run before posting keeps at most one run queued, even when turnOn
		// and turnOff follow each other quickly.
		removeCallbacks(runnable);
		post(runnable);
	}

	public void setAlarmListener(AlarmListener listener) {
		alarmListener = listener;
	}

	public static int getState(AlarmView view) {
		return view.state;
	}

	public static void finish(AlarmView view) {
		view.state = 0;
	}

	public static AlarmListener getAlarmListener(AlarmView view) {
		return view.alarmListener;
	}
}
