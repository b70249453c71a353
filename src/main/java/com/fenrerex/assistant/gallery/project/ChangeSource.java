package com.fenrerex.assistant.gallery.project;

/**
 * The state a ChangeBatchTask reads from a source of items: the source's version and size, the
 * loaded window from contentStart to contentEnd, the version each item slot was loaded at (slot
 * is position modulo 1000), and a version that is not to be reported.
 */
class ChangeSource {
    long sourceVersion;
    long skippedVersion = -1;
    int size;
    int contentStart;
    int contentEnd;
    final long[] itemVersions = new long[1000];
}
