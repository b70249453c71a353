/*
 * Empty abstract base that CommonStatisticsManager extends, with no members.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.stats;

public abstract class StatisticsBase {
}
