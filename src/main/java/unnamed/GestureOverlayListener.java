/*
 * Keeps the create screen's gesture and save button in step with drawing on the overlay. From the
 * start of a stroke to its end, the owner's gesture is null and saving is off, so a half-drawn
 * stroke can't be saved. Moves and cancellations change nothing.
 */
package unnamed;

import android.gesture.GestureOverlayView;
import android.view.MotionEvent;

import cn.fennorix.mobileguard.activity.CreateGestureActivity;

/**
 * A new stroke clears the gesture and disables saving; a finished stroke keeps the overlay's
 * gesture and enables saving.
 */
public final class GestureOverlayListener implements GestureOverlayView.OnGestureListener {
    final CreateGestureActivity owner;

    public GestureOverlayListener(CreateGestureActivity a) {
        owner = a;
    }

    public final void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        CreateGestureActivity.getSaveButton(owner).setEnabled(false);
        CreateGestureActivity.setGesture(owner, null);
    }

    public final void onGesture(GestureOverlayView overlay, MotionEvent event) {
    }

    public final void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        // Takes the overlay's whole gesture, not just this stroke, so whatever the overlay holds
        // at stroke end is what can be saved.
        CreateGestureActivity.setGesture(owner, overlay.getGesture());
        CreateGestureActivity.getSaveButton(owner).setEnabled(true);
    }

    public final void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
    }
}
