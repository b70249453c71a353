/*
 * Lets a component expose its StatisticsManager to callers.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

/** 提供统计管理器 */
public interface StatisticsHost {

    StatisticsManager getManager();
}
