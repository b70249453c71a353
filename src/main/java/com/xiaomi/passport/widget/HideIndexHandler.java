/*
 * Handler that hides the indexer's indicator view on message 1 and ignores any other message.
 */
package com.xiaomi.passport.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideIndexHandler extends Handler {

    final AlphabetFastIndexer indexer;

    HideIndexHandler(AlphabetFastIndexer indexer2) {
        indexer = indexer2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: 
            // The null check lets this message arrive while no indicator view is set.
            if (indexer.indicatorView != null)
            	indexer.indicatorView.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }
}
