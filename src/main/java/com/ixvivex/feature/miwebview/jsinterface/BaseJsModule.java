/*
 * Lets the web page report that it has finished loading: the shared JsInvoker is marked ready and
 * then replays the callbacks it held back, and the page gets the standard success JSON.
 */
package com.ixvivex.feature.miwebview.jsinterface;

import com.lanmera.xwebview.UrlLoader;
import com.lanmera.xwebview.alduin.JsBridgeManager;

public class BaseJsModule<L extends UrlLoader> extends XgameAlduinModule<L> {

    public static final String ALDUIN_MODULE_BASE = "base";

    private static final String TAG = "BaseJsModule";

    /**
     * h5页面加载完成 通知 AlduinAPP
     */
    public String notifyH5Ready() {
        if (mJsInvoker == null) {
            return "js invoker is null";
        }
        // The ready flag must be set before flushPending, because the flush only posts queued
        // messages while the flag is true and empties the queue either way.
        mJsInvoker.setH5Ready();
        mJsInvoker.flushPending();
        return returnH5Ok("notifyH5Ready");
    }

    @Override
    public void release() {
        JsBridgeManager.unregister(this);
    }

}
