/*
 * Pluggable strategy for starting an Intent on behalf of a request. It returns a boolean and may
 * throw when no activity matches or permission is denied.
 */
package app.router.activity;

import router.core.NavigateRequest;

import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * 可自定义 {@link Intent} 的执行实现
 */
public interface IntentLauncher {

    boolean launch(NavigateRequest request, Intent intent)
            throws ActivityNotFoundException, SecurityException;
}
