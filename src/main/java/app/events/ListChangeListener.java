/*
 * Listener that is given a position and the list, with one method for adds and one for removals.
 */
package app.events;

import java.util.List;

public interface ListChangeListener {
    void onAdded(int position, List<String> list);
    void onRemoved(int position, List<String> list);
}
