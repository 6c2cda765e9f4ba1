/*
 * MainActivityTest relies on activation: a page activated while shown re-reads whether the guard
 * is running.
 */
package unnamed;

/**
 * A page that is told when it becomes the shown page and when it stops being it.
 */
public interface VisibilityAware {

    void setActive(boolean active);
}
