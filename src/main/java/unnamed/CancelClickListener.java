/*
 * Click listener that hands any click to its owner's cancelGesture along with the clicked view;
 * the gesture test checks that this ends with RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import cn.fennorix.mobileguard.activity.CreateGestureActivity;

/**
 * Back button of the create gesture screen: cancels like the cancel button.
 */
public final class CancelClickListener implements View.OnClickListener {
    final CreateGestureActivity owner;

    public CancelClickListener(CreateGestureActivity a) {
        owner = a;
    }

    public final void onClick(View v) {
        owner.cancelGesture(v);
    }
}
