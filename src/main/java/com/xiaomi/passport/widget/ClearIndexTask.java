/*
 * Runnable that calls the indexer's clearIndex, so the call can be posted to run later.
 */
package com.xiaomi.passport.widget;

class ClearIndexTask implements Runnable {

    final AlphabetFastIndexer indexer;

    ClearIndexTask(AlphabetFastIndexer indexer2) {
        indexer = indexer2;
    }

    @Override
    public void run() {
        indexer.clearIndex();
    }
}
