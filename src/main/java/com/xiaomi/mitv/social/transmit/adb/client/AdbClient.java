/*
 * Lists sync request kinds as an enum whose constants each hold a byte array, returned by value().
 * The enum and the EMPTY_BYTES constant sit in a private nested class of AdbClient.
 */
package com.xiaomi.mitv.social.transmit.adb.client;

public class AdbClient {

    private static class AdbSyncReq {
        private final static byte[] EMPTY_BYTES = {};

        private enum REQ {
            STAT(new byte[]{}),
            LIST(new byte[]{}),
            ULNK(new byte[]{}),
            SEND(new byte[]{}),
            RECV(new byte[]{}),
            DENT(new byte[]{}),
            DONE(new byte[]{}),
            DATA(new byte[]{}),
            OKAY(new byte[]{}),
            FAIL(new byte[]{}),
            QUIT(new byte[]{}),
            ;
            /**
             * Each constant currently holds its own zero-length array.
             */
            private byte[] _value;

            private REQ(byte[] value) {
                _value = value;
            }

            byte[] value() {
                return _value;
            }
        }

    }
}
