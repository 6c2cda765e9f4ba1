/*
 * Forwards every broadcast it receives to the guard service's controller as a trigger, without
 * looking at the intent's action or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fennorix.mobileguard.service.IGuardService;

public final class GuardReceiver extends BroadcastReceiver {
    final IGuardService service;

    public GuardReceiver(IGuardService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        IGuardService.getController(this.service).trigger();
    }
}
