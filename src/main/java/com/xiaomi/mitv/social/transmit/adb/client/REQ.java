/*
 * Enumerates request names, each bound to a byte array given at its declaration.
 */
package com.xiaomi.mitv.social.transmit.adb.client;

enum REQ {

    STAT(new byte[] { }),
    LIST(new byte[] { }),
    ULNK(new byte[] { }),
    SEND(new byte[] { }),
    RECV(new byte[] { }),
    DENT(new byte[] { }),
    DONE(new byte[] { }),
    DATA(new byte[] { }),
    OKAY(new byte[] { }),
    FAIL(new byte[] { }),
    QUIT(new byte[] { });

    private byte[] _value;

    private REQ(byte[] value) {
        this._value = value;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to it is seen by every later
     * caller.
     */
    byte[] value() {
        return _value;
    }
}
