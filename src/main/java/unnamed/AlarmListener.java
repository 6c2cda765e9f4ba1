package unnamed;

/**
 * Listener that an AlarmView holds; it has no members.
 */
public interface AlarmListener {
}
