/*
 * Checked I/O exception built from a message alone, adding no fields.
 */
package com.xiaomi.securitychipauth.bouncycastle.util.io;

import java.io.IOException;

public class StreamOverflowException
    extends IOException
{
    public StreamOverflowException(String msg)
    {
        super(msg);
    }
}
