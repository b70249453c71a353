package com.xiaomi.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * 安装应用
 */
public class InstallAppEvent implements LiveEvent {

}
