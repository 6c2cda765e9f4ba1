package unnamed;

import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of pages. All pages are added and detached
 * up front and are attached again when they are shown.
 */
public final class PageAdapter extends as {
    private List items;
    private r transaction = null;
    private e selectedItem;

    private final j host;

    public PageAdapter(j host, List items) {
        this.host=host;
        this.items = items;
        // All set-up work runs in one transaction that is ended here. The field is cleared so the
        // first page request opens a new one.
        transaction = this.host.a();
        for (int i = 0; i < this.items.size(); i++) {
            e page = (e) this.items.get(i);
            transaction.a(page);
            transaction.b(page);
        }
        transaction.a();
        transaction = null;
        this.host.b();
    }

    public final int a() {
        return items.size();
    }

    /**
     * Return the page at the given position.
     */
    public final e getItem(int position) {
        return (e) items.get(position);
    }

    /**
     * Transactions are opened lazily and shared by all page requests and removals until b() ends
     * them.
     */
    public final Object a(int position) {
        if (transaction == null) {
            transaction = host.a();
        }
        
        final e page = getItem(position);
        transaction.c(page);
        // Begin init page
        page.b(page == selectedItem);
        page.a_(page == selectedItem);
        // End
        return page;
    }

    public final void a(Object object) {
        if (transaction == null) {
            transaction = host.a();
        }
        transaction.b((e) object);
    }

    public final void b() {
        if (transaction != null) {
            transaction.a();
            transaction = null;
            host.b();
        }
    }

    public final boolean a(View view, Object object) {
        return ((e) object).k() == view;
    }

    /**
     * Pages are notified only when the selection changes. The old page gets false before the new
     * page gets true, and a null object just clears the selection.
     */
    public final void b(Object object) {
        final e curr = (e) object;
        if (selectedItem != curr) {
            if (selectedItem != null) {
                selectedItem.b(false);
                selectedItem.a_(false);
            }
            if (curr != null) {
                curr.b(true);
                curr.a_(true);
            }
            selectedItem = curr;
        }
    }
}
