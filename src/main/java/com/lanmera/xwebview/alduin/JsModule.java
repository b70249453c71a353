/*
 * Marks objects that can be registered as bridge modules.
 */
package com.lanmera.xwebview.alduin;

public interface JsModule {

    /**
     * Runs when the module is removed through unregisterModule.
     */
    default void release() {
    }

}
