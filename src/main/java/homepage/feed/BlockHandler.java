/*
 * Base for section handlers: it stores the shared feed builder whose page fields handlers copy
 * into items, and matches sections by exact type string.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;

public abstract class BlockHandler implements SectionHandler {

    protected HomeFeedBuilder host;

    public BlockHandler(HomeFeedBuilder host) {
        this.host = host;
    }


    public boolean matchesType(BlockSection section, String type) {
        return SectionTypeMatcher.matches(this, section, type);
    }
}
