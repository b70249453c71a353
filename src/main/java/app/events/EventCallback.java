/*
 * Single-method listener that receives an int payload together with an EventPayload.
 */
package app.events;

public interface EventCallback {
    void onEvent(int payload, EventPayload data);
}
