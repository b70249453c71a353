/*
 * An event type with no fields, carrying no data.
 */
package app.device;

public class PlainEvent {

    public PlainEvent() {

    }

}
