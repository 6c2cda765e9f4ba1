/*
 * Compares names with String.compareTo, which is case-sensitive by character code: "Zigzag" sorts
 * before "arrow" because 'Z' is 90 and 'a' is 97. A null name would throw.
 */
package unnamed;

import java.util.Comparator;

import cn.fennorix.mobileguard.activity.GestureBuilderActivity;

/**
 * Orders the gesture list by name.
 */
public final class GestureNameComparator implements Comparator<GestureEntry> {
    final GestureBuilderActivity owner;

    public GestureNameComparator(GestureBuilderActivity a) {
        owner = a;
    }

    public final int compare(GestureEntry lhs, GestureEntry rhs) {
        return lhs.name.compareTo(rhs.name);
    }
}
