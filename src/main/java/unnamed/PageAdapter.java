/*
 * Shows fragments built in advance in a pager by attaching and detaching them, instead of creating
 * and removing them. The constructor registers every page with the FragmentManager. The pager then
 * calls instantiateItem and destroyItem, which queue onto one open transaction, and finishUpdate
 * commits it. setPrimaryItem tracks which page is current.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.fennorix.mobileguard.R;

import java.util.List;

/**
 * Pager adapter over a fixed list of pages. All pages are added and detached
 * up front and are attached again when they are shown.
 */
public final class PageAdapter extends PagerAdapter {
    private List items;
    private FragmentTransaction transaction = null;
    private Fragment selectedItem;

    private final FragmentManager host;

    public PageAdapter(FragmentManager host, List items) {
        this.host=host;
        this.items = items;
        // Each page is added to the pager container and detached in the same transaction, so it
        // belongs to the manager but has no view until it is attached.
        transaction = this.host.beginTransaction();
        for (int i = 0; i < this.items.size(); i++) {
            Fragment page = (Fragment) this.items.get(i);
            transaction.add(R.id.pager, page);
            transaction.detach(page);
        }
        transaction.commit();
        // Cleared so the first instantiateItem opens a new transaction instead of reusing the
        // committed one.
        transaction = null;
        // Runs the commit now, so the fragments are registered before the pager first asks for a
        // page.
        this.host.executePendingTransactions();
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Return the page at the given position.
     */
    public final Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }

    /**
     * Transactions are opened lazily and shared by all page requests and removals until
     * finishUpdate ends them.
     */
    public final Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = host.beginTransaction();
        }
        
        final Fragment page = getItem(position);
        // attach, not add, because the constructor already added every page.
        transaction.attach(page);
        // Begin init page
        page.setMenuVisibility(page == selectedItem);
        page.setUserVisibleHint(page == selectedItem);
        // End
        return page;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = host.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, so the same instance is attached again when
        // the page returns.
        transaction.detach((Fragment) object);
    }

    public final void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commit();
            transaction = null;
            // Executing at once creates the attached pages' views before the pager matches them in
            // isViewFromObject.
            host.executePendingTransactions();
        }
    }

    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        final Fragment curr = (Fragment) object;
        // Flags change only when the current page differs. The previous page loses its menu and
        // visible hint, and the new one gains them.
        if (selectedItem != curr) {
            if (selectedItem != null) {
                selectedItem.setMenuVisibility(false);
                selectedItem.setUserVisibleHint(false);
            }
            if (curr != null) {
                curr.setMenuVisibility(true);
                curr.setUserVisibleHint(true);
            }
            selectedItem = curr;
        }
    }
}
