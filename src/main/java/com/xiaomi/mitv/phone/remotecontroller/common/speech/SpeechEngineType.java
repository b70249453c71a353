/*
 * Engine kinds for SpeechManager, where only IAT creates an engine.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

public enum SpeechEngineType {
    IAT,
    UNDERSTAND,
}
