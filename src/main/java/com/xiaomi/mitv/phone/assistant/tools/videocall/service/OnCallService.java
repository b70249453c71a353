/*
 * Empty class with no fields or methods.
 */
package com.xiaomi.mitv.phone.assistant.tools.videocall.service;

public class OnCallService {
}
