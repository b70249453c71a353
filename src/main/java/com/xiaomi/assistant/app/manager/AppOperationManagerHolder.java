/*
 * Holds one AppOperationManager, created when this class is first initialized.
 */
package com.xiaomi.assistant.app.manager;

/*package*/ class AppOperationManagerHolder {
    static final AppOperationManager instance = new AppOperationManager();
}
