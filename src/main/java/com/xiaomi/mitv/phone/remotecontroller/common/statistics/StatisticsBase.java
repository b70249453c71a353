/*
 * Empty abstract base type that StatisticsManager extends.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

public abstract class StatisticsBase {
}
