/*
 * Empty listener type; the proxy creates an anonymous instance of it.
 */
package com.xiaomi.speech;

public interface SpeechListener {
}
