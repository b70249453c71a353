/*
 * Interface that declares no methods, so implementing it adds no obligations.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface SettingListener {
}
