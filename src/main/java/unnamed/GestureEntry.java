/*
 * Plain holder pairing a library name with one of the gestures stored under it.
 */
package unnamed;

import android.gesture.Gesture;

/**
 * One stored gesture and the name it is stored under.
 */
public final class GestureEntry {

    public String name;

    public Gesture gesture;
}
