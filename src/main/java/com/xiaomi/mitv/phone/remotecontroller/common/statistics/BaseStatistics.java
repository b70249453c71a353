/*
 * Empty base type extended by CommonStatisticsManager, declaring no members.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

public abstract class BaseStatistics {
}
