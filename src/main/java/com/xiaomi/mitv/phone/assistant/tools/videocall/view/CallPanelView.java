/*
 * Empty class with no fields or methods.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.view;

public class CallPanelView {
}
