/*
 * Adapter for the gesture library list, filled by GestureLoadTask. It inflates gesture_item rows
 * itself. It compares each row's gesture ID with allClearId to decide the check mark; allClearId
 * is read from the settings once, at construction, and changes only through setAllClearId.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.activity.GestureBuilderActivity;

/**
 * Rows of the gesture library. A row's id is its gesture's ID, its tag is its entry, and the
 * all-clear gesture's row is checked.
 */
public final class GestureListAdapter extends ArrayAdapter<GestureEntry> {
    final GestureBuilderActivity owner;
    private final LayoutInflater inflater;
    private long allClearId;

    public GestureListAdapter(GestureBuilderActivity a, Context context) {
        // Resource 0 is never used, because getView inflates its own rows.
        super(context, 0);
        owner = a;
        inflater = LayoutInflater.from(context);
        allClearId = GestureBuilderActivity.getSettings(a).getGestureId();
    }

    public final long getItemId(int position) {
        // The list's item IDs are gesture IDs, so the ID a tap reports is the very value stored as
        // the all-clear gesture.
        return getItem(position).gesture.getID();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gesture_item, parent, false);
        }
        GestureEntry entry = getItem(position);
        // Tag, text and check are all set on every call, so a recycled row keeps nothing from its
        // previous item.
        convertView.setTag(entry);
        CheckedTextView nameText = (CheckedTextView) convertView.findViewById(R.id.name_text);
        nameText.setText(entry.name);
        nameText.setChecked(entry.gesture.getID() == allClearId);
        return convertView;
    }

    public static long getAllClearId(GestureListAdapter adapter) {
        return adapter.allClearId;
    }

    public static void setAllClearId(GestureListAdapter adapter, long id) {
        // Changes only the in-memory ID; rows show the new check once they are redrawn.
        adapter.allClearId = id;
    }
}
