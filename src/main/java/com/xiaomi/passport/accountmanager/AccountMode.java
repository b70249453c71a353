package com.xiaomi.passport.accountmanager;

/**
 * Which backend AccountManagerRouter forwards account calls to.
 */
public enum AccountMode {
    LOCAL,    // 本地账号模式
    SYSTEM,   // 系统账号模式
    MILIAO    // 米聊账号模式
}
