/*
 * Screen for drawing a new gesture and saving it under a typed name into the library held by
 * GestureBuilderActivity. The overlay's gesture listener and the restore runnable are built with
 * this activity, and static accessors expose the gesture and save button to such classes. The
 * current gesture survives recreation through the instance state bundle, and addGesture returns
 * RESULT_OK only when a gesture was saved.
 */
package cn.fennorix.mobileguard.activity;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import cn.fennorix.mobileguard.R;
import unnamed.CancelClickListener;
import unnamed.GestureRestoreRunnable;
import unnamed.GestureOverlayListener;

/**
 * 建立手势
 * 
 */
public class CreateGestureActivity extends Activity {

	private Gesture gesture;

	private EditText nameEdit;

	private View saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_gesture_activity);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.creat_gesture_title);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new CancelClickListener(this));

		nameEdit = (EditText) findViewById(R.id.gesture_name);
		saveButton = findViewById(R.id.add_gesture);

		final GestureOverlayView overlay = (GestureOverlayView) findViewById(R.id.gestures_overlay);
		overlay.addOnGestureListener(new GestureOverlayListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (gesture != null) {
			// Stored only when one was drawn; otherwise restore reads back null and leaves the
			// save button as the layout set it.
			outState.putParcelable("gesture", gesture);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		gesture = savedInstanceState.getParcelable("gesture");
		if (gesture != null) {
			final GestureOverlayView overlay = (GestureOverlayView) findViewById(R.id.gestures_overlay);
			overlay.post(new GestureRestoreRunnable(this, overlay));
			// Re-enables saving, since a restored gesture can be saved without drawing it again.
			saveButton.setEnabled(true);
		}
	}

	/**
	 * Without a gesture it cancels and closes; with an empty name it stays open and shows an
	 * error; otherwise it adds the gesture, saves the library file and returns RESULT_OK.
	 */
	public void addGesture(View v) {
		if (gesture != null) {
			final CharSequence name = nameEdit.getText();
			if (name.length() == 0) {
				nameEdit.setError(getString(R.string.error_missing_name));
				return;
			}

			// The library is a static set by GestureBuilderActivity.onCreate; it is null if that
			// onCreate has not run in this process.
			final GestureLibrary store = GestureBuilderActivity.getGestureLibrary();
			store.addGesture(name.toString(), gesture);
			store.save();

			setResult(RESULT_OK);

			// The path shown is the same gestures file under getFilesDir that
			// GestureBuilderActivity opens.
			Toast.makeText(
					this,
					getString(R.string.save_success, new File(getFilesDir(),
							"gestures").getAbsolutePath()), Toast.LENGTH_LONG)
					.show();
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	public void cancelGesture(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public static View getSaveButton(CreateGestureActivity activity) {
		return activity.saveButton;
	}

	public static void setGesture(CreateGestureActivity activity, Gesture gesture) {
		activity.gesture = gesture;
	}

	public static Gesture getGesture(CreateGestureActivity activity) {
		return activity.gesture;
	}

}
