/*
 * Contract for section handlers: accepts decides ownership, and appendEntries adds that section's
 * rows, given its position in the input, to the shared output list.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import java.util.List;

public interface SectionHandler {

    boolean accepts(BlockSection section);

    void appendEntries(List<TypedItem> out, BlockSection section, int index);
}
