/*
 * Runnable that hands the owner's gesture to the overlay it was built with. The gesture is read
 * when run, not when built, so a gesture still null at that point is passed on as null.
 */
package unnamed;

import android.gesture.GestureOverlayView;

import cn.fennorix.mobileguard.activity.CreateGestureActivity;

/**
 * Puts the gesture restored after a rotation back on the overlay.
 */
public final class GestureRestoreRunnable implements Runnable {
    final CreateGestureActivity owner;
    private final GestureOverlayView overlay;

    public GestureRestoreRunnable(CreateGestureActivity a, GestureOverlayView overlay) {
        owner = a;
        this.overlay = overlay;
    }

    public final void run() {
        overlay.setGesture(CreateGestureActivity.getGesture(owner));
    }
}
