package com.fenrerex.assistant.gallery.project;

/**
 * A batch of source items to refresh: the source's version and size, and the first stale item
 * with the number of items from it.
 */
class ChangeRange {
    long version;
    int size;
    int index;
    int count;
}
