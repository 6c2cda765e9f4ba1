/*
 * Robolectric tests of the gesture screens: drawing and saving a gesture, keeping a drawing across
 * recreation and then cancelling, and marking and deleting the all-clear gesture. Each test starts
 * from a fresh files folder and fresh preferences. newProcess makes the static library and
 * AsyncTask behave per test. draw feeds touch events to an overlay, list lets pending main-thread
 * work finish before returning the list, and gesture builds strokes without touch input so they
 * can be stored straight into the library file.
 */
package cn.fennorix.mobileguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.fennorix.mobileguard.R;
import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/**
	 * Reads the same "settings" preferences the activities write, so tests can check the stored
	 * all-clear ID.
	 */
	private final AppSettings settings = AppSettings.get(RuntimeEnvironment.getApplication());

	/**
	 * The library is static, kept for the process; each test has its own files folder, so it starts
	 * anew. Loads run at once, so a test sees the list right after a load.
	 */
	@Before
	public void newProcess() throws Exception {
		// Clearing the static field makes the next activity build its library again, against this
		// test's files folder rather than an earlier test's.
		Field library = GestureBuilderActivity.class.getDeclaredField("gestureLibrary");
		library.setAccessible(true);
		library.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void draw(View overlay) {
		long time = SystemClock.uptimeMillis();
		// Five points zigzag from (20,20) to (180,20). The first is DOWN, the last UP and the rest
		// MOVE, and because i steps by 2 the event times run 0, 20, 40, 60 and 80 ms after time.
		float[] xy = {20, 20, 60, 80, 100, 20, 140, 80, 180, 20};
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xy[i], xy[i + 1], 0));
		}
	}

	private static ListView list(Activity activity) {
		// Idling the main looper delivers anything posted there, such as a finished load, before
		// the rows are read.
		ShadowLooper.idleMainLooper();
		return (ListView) activity.findViewById(android.R.id.list);
	}

	@Test
	public void drawNameSaveAndSeeItListed() {
		GestureBuilderActivity library = Robolectric.setupActivity(GestureBuilderActivity.class);
		// A fresh folder has no library file, so the list is empty and the empty view shows
		// no_gestures.
		assertEquals(0, list(library).getCount());
		assertEquals(library.getString(R.string.no_gestures),
				((TextView) library.findViewById(android.R.id.empty)).getText().toString());

		library.addGesture(null);
		// addGesture only requests CreateGestureActivity for a result; the test starts that screen
		// separately and later hands the result back itself.
		ShadowActivity.IntentForResult request = shadowOf(library).getNextStartedActivityForResult();
		assertEquals(CreateGestureActivity.class.getName(), request.intent.getComponent().getClassName());

		CreateGestureActivity create = Robolectric.setupActivity(CreateGestureActivity.class);
		View save = create.findViewById(R.id.add_gesture);
		// Saving stays off until a whole stroke has been drawn.
		assertFalse(save.isEnabled());
		draw(create.findViewById(R.id.gestures_overlay));
		assertTrue(save.isEnabled());

		// With no name the save is refused: the name field shows an error and the screen stays
		// open.
		save.performClick();
		EditText name = (EditText) create.findViewById(R.id.gesture_name);
		assertEquals(create.getString(R.string.error_missing_name), name.getError());
		assertFalse(create.isFinishing());

		name.setText("zigzag");
		save.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());
		// The toast names files/gestures, the same file the third test fills directly.
		assertEquals(create.getString(R.string.save_success,
				new File(create.getFilesDir(), "gestures").getAbsolutePath()), ShadowToast.getTextOfLatestToast());

		// Handing RESULT_OK back to the library makes it reload, so the saved gesture appears as
		// the only row.
		shadowOf(library).receiveResult(request.intent, Activity.RESULT_OK, null);
		ListView rows = list(library);
		assertEquals(1, rows.getCount());
		assertEquals("zigzag", ((TextView) rows.getChildAt(0).findViewById(R.id.name_text)).getText());
	}

	@Test
	public void cancelAndRotationKeepWhatWasDrawn() {
		ActivityController<CreateGestureActivity> controller =
				Robolectric.buildActivity(CreateGestureActivity.class).setup();
		draw(controller.get().findViewById(R.id.gestures_overlay));
		// recreate destroys and rebuilds the activity as a rotation does; idling the looper lets
		// any posted work finish before the checks.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		CreateGestureActivity create = controller.get();
		// After recreation the drawing is back on the overlay and saving is still allowed.
		assertTrue(create.findViewById(R.id.add_gesture).isEnabled());
		assertNotNull(((GestureOverlayView) create.findViewById(R.id.gestures_overlay)).getGesture());

		// The back button cancels: the result is RESULT_CANCELED and the screen finishes.
		create.findViewById(R.id.back_btn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());
	}

	/**
	 * Builds one five-point stroke. x runs from 0 to 160 in steps of 40 and y alternates between 0
	 * and dy, so gesture(60) has y values 0, 60, 0, 60, 0 at times 0 to 40 ms.
	 */
	private static Gesture gesture(float dy) {
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i < 5; i++) {
			points.add(new GesturePoint(i * 40, (i % 2) * dy, i * 10L));
		}
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}

	@Test
	public void tapMarksTheUnlockGestureAndDeletingItClearsIt() {
		// The library file is written before the activity starts, so its first load finds both
		// gestures; their different heights make them two distinct gestures.
		GestureLibrary stored = GestureLibraries.fromFile(
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "gestures"));
		stored.addGesture("b", gesture(60));
		stored.addGesture("a", gesture(120));
		stored.save();
		GestureBuilderActivity library = Robolectric.setupActivity(GestureBuilderActivity.class);
		ListView rows = list(library);
		// Row 0 is "a" even though "b" was added first, because the list is sorted by name.
		assertEquals("a", ((TextView) rows.getChildAt(0).findViewById(R.id.name_text)).getText());

		// Tapping row 1 ("b") stores its gesture ID as the all-clear ID; getItemIdAtPosition
		// returns the same ID because item IDs are gesture IDs.
		shadowOf(rows).performItemClick(1);
		long id = rows.getItemIdAtPosition(1);
		assertEquals(id, settings.getGestureId());
		// Reading the list again lets it redraw, so the check mark is now on row 1 and off row 0.
		rows = list(library);
		assertTrue(((CheckedTextView) rows.getChildAt(1).findViewById(R.id.name_text)).isChecked());
		assertFalse(((CheckedTextView) rows.getChildAt(0).findViewById(R.id.name_text)).isChecked());

		final View row = rows.getChildAt(1);
		// Fakes choosing context item 1 with menu info that points at row 1, the all-clear
		// gesture. The result is that the stored ID resets to -1, the row goes, and a delete toast
		// shows.
		library.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, 1, id);
			}
		});
		assertEquals(-1L, settings.getGestureId());
		assertEquals(1, list(library).getCount());
		assertEquals(library.getString(R.string.gesture_delete_success), ShadowToast.getTextOfLatestToast());

		// Loading again from the file still gives one row, so the deletion was saved and not only
		// shown.
		library.reloadGestures(null);
		assertEquals(1, list(library).getCount());
	}
}
