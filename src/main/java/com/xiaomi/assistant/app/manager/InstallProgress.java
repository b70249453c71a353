/*
 * Mutable progress and total counters for one running install.
 */
package com.xiaomi.assistant.app.manager;

/*package*/ class InstallProgress {
    int progress;
    int total;

    public InstallProgress(int progress, int total) {
        this.progress = progress;
        this.total = total;
    }
}
