package com.xiaomi.securitychipauth.bouncycastle.crypto;

/**
 * this exception is thrown if a buffer that is meant to have output
 * copied into it turns out to be too short.
 */
public class OutputLengthException
    extends DataLengthException
{
    /**
     * create an OutputLengthException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public OutputLengthException(
        String message)
    {
        // Extends DataLengthException, so handlers written for that type also catch short-output
        // failures.
        super(message);
    }
}
