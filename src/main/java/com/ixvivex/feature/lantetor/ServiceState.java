package com.ixvivex.feature.lantetor;

/**
 * Function: 服务状态
 */

public enum ServiceState {
    // 服务未初始化
    UNINITIALIZED,
    // 服务初始化完成
    INIT,
    // 服务启动中
    STARTING,
    // 服务启动完成
    STARTED,
    // 服务应当释放，但仍未释放
    RELEASING,
}
