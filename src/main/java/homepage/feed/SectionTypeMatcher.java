/*
 * Returns true only for a non-null section whose type equals the given string exactly; a null type
 * never matches.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;

public final class SectionTypeMatcher {

    public static boolean matches(SectionHandler handler, BlockSection section, String type) {
        return section != null && type.equals(section.getType());
    }
}
