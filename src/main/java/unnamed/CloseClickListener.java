/*
 * Click listener that finishes its owning gesture library activity, whatever view was clicked,
 * with no result set here.
 */
package unnamed;

import android.view.View;

import cn.fennorix.mobileguard.activity.GestureBuilderActivity;

/**
 * Back button of the gesture library: closes the screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    final GestureBuilderActivity owner;

    public CloseClickListener(GestureBuilderActivity a) {
        owner = a;
    }

    public final void onClick(View v) {
        owner.finish();
    }
}
