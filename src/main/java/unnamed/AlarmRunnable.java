/*
 * Animates an AlarmView one progress step per tick and reposts itself every 5 ms while the view's
 * state asks for it. State 1 climbs to the view's maximum, state 2 falls back to 30, and state 0
 * removes the callback and ends the loop.
 */
package unnamed;

import cn.fennorix.mobileguard.widget.AlarmView;

public final class AlarmRunnable implements Runnable {
    final AlarmView view;
    public AlarmRunnable(AlarmView view) {
        this.view = view;
    }

    /**
     * A state other than 0, 1 or 2 neither reposts nor removes the callback, so the loop just
     * ends. Example: rising from 30 to a maximum of 100 takes 70 ticks, at least 350 ms.
     */
    public final void run() {
        int progress = this.view.getProgress();
        switch (AlarmView.getState(this.view)) {
            case 0:
                this.view.removeCallbacks(this);
                return;
            case 1:
                if (progress == this.view.getMax()) {
                    AlarmView.finish(this.view);
                    if (AlarmView.getAlarmListener(this.view) != null) {
                        AlarmView.getAlarmListener(this.view);
                    }
                } else {
                    this.view.setProgress(progress + 1);
                }
                this.view.postDelayed(this, 5);
                return;
            case 2:
                if (progress == 30) {
                    AlarmView.finish(this.view);
                    if (AlarmView.getAlarmListener(this.view) != null) {
                        AlarmView.getAlarmListener(this.view);
                    }
                } else {
                    this.view.setProgress(progress - 1);
                }
                this.view.postDelayed(this, 5);
                return;
        }
    }
}
