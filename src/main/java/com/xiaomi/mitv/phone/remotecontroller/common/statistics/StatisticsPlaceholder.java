/*
 * Empty package-private class that declares no members.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

class StatisticsPlaceholder {
}
