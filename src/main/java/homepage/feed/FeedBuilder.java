/*
 * Converts block sections into feed rows by giving each section to the first handler that accepts
 * it, then lets subclasses add page-level rows. The handler list is created once, lazily, and
 * reused on later builds.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FeedBuilder {

    private List<SectionHandler> handlers;

    public final List<TypedItem> buildFeed(List<BlockSection> blockSections) {
        // Null or empty input returns an immutable empty list without reaching appendHomeEntries,
        // so no page-level rows are added.
        if (blockSections == null || blockSections.isEmpty()) {
            return Collections.emptyList();
        }
        ensureHandlers();
        // A linked list keeps the front insertion done by appendHomeEntries cheap.
        LinkedList<TypedItem> out = new LinkedList<>();
        for (int i = 0; i < blockSections.size(); i++) {
            BlockSection section = blockSections.get(i);
            SectionHandler handler = findHandler(section);
            if (handler != null) {
                handler.appendEntries(out, section, i);
            }
        }
        appendHomeEntries(out);
        return out;
    }

    private void ensureHandlers() {
        if (handlers == null) {
            handlers = createHandlers();
        }
    }

    private SectionHandler findHandler(BlockSection section) {
        for (int i = 0; i < handlers.size(); i++) {
            SectionHandler h = handlers.get(i);
            if (h.accepts(section)) {
                return h;
            }
        }
        return null;
    }

    /**
     * The base versions throw a NullPointerException, so a subclass must override both before
     * buildFeed is called.
     */
    protected List<SectionHandler> createHandlers() {
        throw null;
    }

    protected void appendHomeEntries(List<TypedItem> out) {
        throw null;
    }
}
