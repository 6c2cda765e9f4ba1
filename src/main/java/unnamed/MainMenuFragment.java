/*
 * Menu page that lists its entries through MenuAdapter. setActive refreshes guardEnabled from
 * whether the guard service is running and redraws the list, and MenuAdapter reads that flag to
 * switch the first row's icon. Clicks dispatch on row position: 0 opens mode settings, 1 general
 * settings, 2 contacts and 3 about; any other row does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fennorix.mobileguard.R;
import cn.fennorix.mobileguard.activity.AboutActivity;
import cn.fennorix.mobileguard.activity.ContactActivity;
import cn.fennorix.mobileguard.service.IGuardService;

public final class MainMenuFragment extends ListFragment implements VisibilityAware {

    /**
     * Set only in setActive, so it holds the service status from the last time the page was shown.
     */
    boolean guardEnabled;

    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_menu, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.title_style);
        setListAdapter(new MenuAdapter(this, getActivity()));
        return view;
    }

    public final void setActive(boolean visible) {
        if (visible) {
            guardEnabled = ServiceUtils.isServiceRunning(getActivity(), IGuardService.class.getName());
            ((MenuAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        switch (position) {
            case 0:
                // Mode settings cannot be opened while the guard service runs; a toast says so
                // instead. The check uses the status cached at the last setActive.
                if (guardEnabled) {
                    Toast.makeText(getActivity(), R.string.title_guard_running,
                            Toast.LENGTH_SHORT).show();
                } else {
                    GuardUtils.openModeSettings(getActivity());
                }
                break;
            case 1:
                GuardUtils.openSettings(getActivity());
                break;
            case 2: {
                Context context = getActivity();
                // The intent is kept in GuardUtils' static field before the activity starts, the
                // same as in case 3.
                GuardUtils.intent = new Intent(context, ContactActivity.class);
                context.startActivity(GuardUtils.intent);
                break;
            }
            case 3: {
                Context context = getActivity();
                GuardUtils.intent = new Intent(context, AboutActivity.class);
                context.startActivity(GuardUtils.intent);
                break;
            }
        }
    }
}
