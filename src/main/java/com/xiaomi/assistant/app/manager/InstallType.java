/*
 * Install request kinds; APPID is the only kind the handler starts.
 */
package com.xiaomi.assistant.app.manager;

/*package*/ enum InstallType {
    APPID
}
