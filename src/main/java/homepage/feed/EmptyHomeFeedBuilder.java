/*
 * Uses the home builder's handlers but never inserts the home header, whatever the page type.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import java.util.List;

public class EmptyHomeFeedBuilder extends HomeFeedBuilder {
    @Override
    protected void appendHomeEntries(List<TypedItem> out) {
    }
}
