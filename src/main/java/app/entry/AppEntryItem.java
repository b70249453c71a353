package app.entry;

/**
 * One item of an app-store list answer (AppJsonParser.parseAppPairs); AppEntry is the app kind.
 */
public interface AppEntryItem {
}
