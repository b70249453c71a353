/*
 * States an app entry can show; AppInfoWrapper starts at INSTALL.
 */
package com.xiaomi.assistant.app.model;

public enum AppStatus {
    UPDATE,
    INSTALLING,
    WAITING,
    INSTALL,OPEN
}
