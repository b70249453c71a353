/*
 * Runnable that calls refresh on the AlphabetFastIndexer given at construction, whenever something
 * runs it.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

final class FastIndexerRunnable implements Runnable {
    final AlphabetFastIndexer indexer;

    FastIndexerRunnable(AlphabetFastIndexer alphabetFastIndexer) {
        this.indexer = alphabetFastIndexer;
    }

    @Override
    public final void run() {
        this.indexer.refresh();
    }
}
