/*
 * Handles messages for an AlphabetFastIndexer, and only acts on what code 1, which hides its
 * indicator view.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FastIndexerHandler extends Handler {
    final AlphabetFastIndexer indexer;

    FastIndexerHandler(AlphabetFastIndexer alphabetFastIndexer) {
        this.indexer = alphabetFastIndexer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The case falls through into the empty default, which does nothing. The null check
            // skips hiding when no indicator exists.
            case 1:
                if (this.indexer.indicatorView != null) {
                    this.indexer.indicatorView.setVisibility(View.GONE);
                }
            default:
        }
    }
}
