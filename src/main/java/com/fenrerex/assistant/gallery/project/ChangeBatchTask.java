package com.fenrerex.assistant.gallery.project;

import java.util.concurrent.Callable;

/**
 * Computes, for one version, the next range of source items that needs refreshing. A null result
 * means there is nothing to report.
 */
class ChangeBatchTask implements Callable<ChangeRange> {

    final ChangeSource source;
    private final long version;

    public ChangeBatchTask(ChangeSource source, long version) {
        this.source = source;
        this.version = version;
    }

    public ChangeRange computeChanges() {
        // Nothing to report for a skipped version.
        if (source.skippedVersion == version)
            return null;

        // Set the base information.
        ChangeRange changes = new ChangeRange();
        final long version = this.version;
        changes.version = source.sourceVersion;
        changes.size = source.size;

        // Find the first item whose version is out of date.
        final long[] sourceVersions = source.itemVersions;
        final int end = source.contentEnd;
        for (int i = source.contentStart; i < end; ++i) {
            // Item versions are read modulo 1000, so position 1234 reads slot 234. The array needs
            // at least 1000 slots.
            if (sourceVersions[i % 1000] != version) {
                changes.index = i;
                // A batch holds at most 64 items. With the first stale item at 10, an end of 30
                // gives a count of 20 and an end of 200 gives 64.
                changes.count = Math.min(64, end - i);
                return changes;
            }
        }

        // All items are current; report only if the source version differs.
        if (source.sourceVersion == version)
            changes = null;
        return changes;
    }

    /**
     * Lets the task run on an executor; the result is the same as computeChanges().
     */
    @Override
    public ChangeRange call() {
        return computeChanges();
    }
}
