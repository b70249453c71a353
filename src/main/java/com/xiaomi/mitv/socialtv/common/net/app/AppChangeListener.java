/*
 * Receives each batch of app changes; AppLocalManager passes localUpdate true for single-app edits
 * and clears, false for cache refreshes.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

import java.util.List;

public interface AppChangeListener {

    void onAppsChanged(List<AppChange> changes, boolean localUpdate);

}
