/*
 * Keeps an install listener only through a weak reference, so it can be collected, together with
 * its owning manager.
 */
package com.xiaomi.assistant.app.manager;

import java.lang.ref.WeakReference;

/*package*/ class InstallListenerHolder {
    WeakReference<AppInstallListener> listener;
    final AppInstallManager owner;

    InstallListenerHolder(AppInstallManager owner) {
        this.owner = owner;
    }
}
