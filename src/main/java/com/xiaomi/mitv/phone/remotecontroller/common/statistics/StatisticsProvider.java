package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

/**
 * Provides the common statistics manager.
 */
public interface StatisticsProvider {
    /**
     * Returns the manager that accumulates counters for this session.
     */
    CommonStatisticsManager getStatistics();
}
