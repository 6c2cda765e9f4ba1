/*
 * Lists the gestures saved in the app's gestures file, lets the user pick one as the all-clear
 * gesture, and deletes gestures from a context menu. A static GestureLibrary, opened once per
 * process from that file, is shared with CreateGestureActivity. loadGestures fills the
 * GestureListAdapter through a GestureLoadTask, cancelling any load still running. The chosen
 * gesture id is stored under allclear_gesture_id in preferences and mirrored in the adapter.
 * Static accessors expose the settings, comparator and adapter to helper classes built with this
 * activity.
 */
package cn.fennorix.mobileguard.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Comparator;

import cn.fennorix.mobileguard.R;
import unnamed.AppSettings;
import unnamed.GestureNameComparator;
import unnamed.CloseClickListener;
import unnamed.GestureListAdapter;
import unnamed.GestureLoadTask;
import unnamed.GestureEntry;

/**
 * 手势库
 * 
 */
public class GestureBuilderActivity extends ListActivity {

	private AppSettings settings;

	private Dialog dialog;

	private GestureEntry selectedEntry;

	private static GestureLibrary gestureLibrary;

	/**
	 * Used to re-sort the adapter after a delete.
	 */
	private final Comparator comparator = new GestureNameComparator(this);

	private GestureLoadTask loadTask;

	private TextView emptyText;

	private File gestureFile;

	private GestureListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = AppSettings.get(this);
		gestureFile = new File(getFilesDir(), "gestures");

		setContentView(R.layout.gestures_activity);

		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.title_gesture_builder);

		Button button = (Button) findViewById(R.id.back_btn);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new CloseClickListener(this));

		adapter = new GestureListAdapter(this, this);
		setListAdapter(adapter);

		// Created only when still null, so the library persists across instances of this activity
		// for the life of the process.
		if (gestureLibrary == null) {
			gestureLibrary = GestureLibraries.fromFile(gestureFile);
		}

		emptyText = (TextView) findViewById(android.R.id.empty);

		loadGestures();
		registerForContextMenu(getListView());
	}

	public static GestureLibrary getGestureLibrary() {
		return gestureLibrary;
	}

	public void reloadGestures(View v) {
		loadGestures();
	}

	public void addGesture(View v) {
		// Request code 1 is what onActivityResult checks to reload after a successful save.
		startActivityForResult(new Intent(this, CreateGestureActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				loadGestures();
				break;
			}
		}
	}

	private void loadGestures() {
		// Cancels an unfinished load before starting a fresh one; the cast relies on execute
		// returning the task it was called on.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = (GestureLoadTask) new GestureLoadTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running load and dismisses any open dialog as the activity goes away.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		selectedEntry = null;
	}

	public static void refreshEmptyView(GestureBuilderActivity context) {
		context.updateEmptyView();
	}

	/**
	 * Only sets the empty message; a non-empty list leaves the text as it was.
	 */
	private void updateEmptyView() {
		if (adapter.getCount() == 0) {
			emptyText.setText(R.string.no_gestures);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (selectedEntry != null) {
			// Only the gesture id is saved; the name is recovered by searching the library on
			// restore.
			outState.putLong("gestures.info_id",
					selectedEntry.gesture.getID());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// -1 means no saved selection. The search walks each name's gestures and stops at the
		// first id match; if none matches, selectedEntry stays null.
		long id = savedInstanceState.getLong("gestures.info_id", -1);
		if (id != -1) {
			boolean found = false;
			for (String name : gestureLibrary.getGestureEntries()) {
				for (Gesture g : gestureLibrary.getGestures(name)) {
					if (g.getID() == id) {
						selectedEntry = new GestureEntry();
						selectedEntry.name = name;
						selectedEntry.gesture = g;
						found = true;
						break;
					}
				}
				if (found)
					break;
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The row id from the adapter is stored as the all-clear gesture id and mirrored in the
		// adapter, which is then told to redraw.
		settings.preferences.edit().putLong("allclear_gesture_id", id).commit();
		GestureListAdapter.setAllClearId(adapter, id);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		TextView textView = (TextView) info.targetView
				.findViewById(R.id.name_text);
		menu.setHeaderTitle(textView.getText());

		menu.add(0, 1, 0, R.string.gesture_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row view's tag holds its GestureEntry, which names the gesture to remove.
		GestureEntry entry = (GestureEntry) menuInfo.targetView.getTag();

		switch (item.getItemId()) {
		case 1:
			gestureLibrary.removeGesture(entry.name, entry.gesture);
			gestureLibrary.save();

			// Deleting the current all-clear gesture also removes the stored id and sets the
			// adapter's copy to -1.
			if (GestureListAdapter.getAllClearId(adapter) == entry.gesture.getID()) {
				settings.preferences.edit().remove("allclear_gesture_id")
						.commit();
				GestureListAdapter.setAllClearId(adapter, -1L);
			}

			// Change notification is held off while removing and re-sorting, then sent once at the
			// end.
			adapter.setNotifyOnChange(false);
			adapter.remove(entry);
			adapter.sort(comparator);
			updateEmptyView();
			adapter.notifyDataSetChanged();

			Toast.makeText(this, R.string.gesture_delete_success,
					Toast.LENGTH_SHORT).show();

			return true;
		}

		return super.onContextItemSelected(item);
	}

	public static AppSettings getSettings(GestureBuilderActivity context) {
		return context.settings;
	}

	public static Comparator getComparator(GestureBuilderActivity context) {
		return context.comparator;
	}

	public static GestureListAdapter getAdapter(GestureBuilderActivity context) {
		return context.adapter;
	}
}
