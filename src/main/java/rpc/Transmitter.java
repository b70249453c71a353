package rpc;

/**
 * Base of the object that serves the calls the TV makes to the phone. Each public method named like
 * the call, taking the call's arguments and a trailing {@link ResponseSender}, serves that call.
 */
public abstract class Transmitter {
}
