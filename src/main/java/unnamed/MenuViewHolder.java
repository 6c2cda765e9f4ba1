/*
 * Holds one menu row's title and icon views, stored as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder {

    TextView title;

    ImageView icon;

}
