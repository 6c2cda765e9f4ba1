/*
 * Adapter for the main menu list. Titles come from the menu_items string array, row views are
 * recycled through MenuViewHolder, and the first row's icon follows the owning fragment's
 * guardEnabled flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;

final class MenuAdapter extends BaseAdapter {

    /**
     * Loaded once in the constructor; its length fixes the row count.
     */
    private String[] items;

    private LayoutInflater inflater;

    final MainMenuFragment owner;

    public MenuAdapter(MainMenuFragment f, Context context) {
        owner = f;
        inflater = LayoutInflater.from(context);
        items = context.getResources().getStringArray(R.array.menu_items);
    }

    public final int getCount() {
        return items.length;
    }

    public final Object getItem(int position) {
        return items[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView,
            ViewGroup parent) {
        MenuViewHolder holder;
        // Views are inflated and their children looked up only for new rows. A recycled row
        // returns its holder from the tag.
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = inflater.inflate(R.layout.item_menu, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        holder.title.setText(items[position]);
        // Set again on every bind, since a recycled view may still carry the other icon.
        if (owner.guardEnabled && position == 0) {
            holder.icon.setImageResource(R.drawable.menu_icon_on);
        } else {
            holder.icon.setImageResource(R.drawable.menu_icon);
        }

        // Picks the top, bottom or middle background by position. With a single item the top check
        // wins; with two items the rows get top and bottom.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.menu_item_bg_top);
        } else if (position == items.length - 1) {
            convertView.setBackgroundResource(R.drawable.menu_item_bg_bottom);
        } else {
            convertView.setBackgroundResource(R.drawable.menu_item_bg_middle);
        }
        return convertView;
    }

}
