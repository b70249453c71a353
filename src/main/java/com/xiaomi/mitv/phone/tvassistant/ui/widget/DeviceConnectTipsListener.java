/*
 * Interface with no methods, held by DeviceConnectTipsV4 in its tipsListener field.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface DeviceConnectTipsListener {
}
