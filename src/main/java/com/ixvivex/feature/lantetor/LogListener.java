/*
 * Receives the whole accumulated log text on every update.
 */
package com.ixvivex.feature.lantetor;

public interface LogListener {
    /**
     * 日志更新时回调, 参数为完整日志
     */
    void onLog(String log);
}
