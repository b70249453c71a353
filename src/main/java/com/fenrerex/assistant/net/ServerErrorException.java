package com.fenrerex.assistant.net;

/**
 * The server answered with an error status.
 */
public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
