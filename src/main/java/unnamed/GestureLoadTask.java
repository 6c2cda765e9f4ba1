/*
 * Refreshes the gesture list in two steps. doInBackground reads the library off the main thread
 * into a new list, one entry per gesture, so a name holding several gestures gives several rows.
 * onPostExecute, on the main thread, swaps that list into the adapter, sorts it and updates the
 * empty view.
 */
package unnamed;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import cn.fennorix.mobileguard.activity.GestureBuilderActivity;

/**
 * Loads the gesture library and fills the list with one entry per stored gesture, sorted by name.
 * No library file yet means an empty list.
 */
public final class GestureLoadTask extends AsyncTask<Void, Void, List<GestureEntry>> {
    final GestureBuilderActivity owner;

    public GestureLoadTask(GestureBuilderActivity a) {
        owner = a;
    }

    protected final List<GestureEntry> doInBackground(Void... params) {
        List<GestureEntry> entries = new ArrayList<GestureEntry>();
        GestureLibrary library = GestureBuilderActivity.getGestureLibrary();
        if (library.load()) {
            for (String name : library.getGestureEntries()) {
                for (Gesture gesture : library.getGestures(name)) {
                    GestureEntry entry = new GestureEntry();
                    entry.name = name;
                    entry.gesture = gesture;
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    protected final void onPostExecute(List<GestureEntry> entries) {
        GestureListAdapter adapter = GestureBuilderActivity.getAdapter(owner);
        // Notification is off while clearing, adding and sorting, so the list redraws once, at the
        // end, with rows already sorted, instead of after each step.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(entries);
        adapter.sort(GestureBuilderActivity.getComparator(owner));
        GestureBuilderActivity.refreshEmptyView(owner);
        adapter.notifyDataSetChanged();
    }
}
