/*
 * Plain holder for one selectable mode: its type, title, image resource and description.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

public class RCModeItem {
    ModeType modeType;
    String title;
    int imageRes;
    String description;
}
