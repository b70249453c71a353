/*
 * Forwards every write, flush and close unchanged to a wrapped stream, and adds resetBuffer to
 * empty that stream when it is a ByteArrayOutputStream. readResponse uses it to collect an HTTP
 * body and to drop partial bytes when reading fails.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CaptureOutputStream extends OutputStream {
    /**
     * The stream that every call is delegated to; the constructor rejects null, so it is never
     * null.
     */
    protected OutputStream target;

    public CaptureOutputStream(OutputStream output) {
        if (output == null) {
            throw new IllegalArgumentException("outputstream is null");
        }
        this.target = output;
    }

    /**
     * The cast throws ClassCastException unless the wrapped stream is a ByteArrayOutputStream;
     * reset sets its byte count back to zero.
     */
    public void resetBuffer() {
        ByteArrayOutputStream outputStream = (ByteArrayOutputStream) target;
        outputStream.reset();
    }

    @Override
    public void close() throws IOException {
        target.close();
    }

    @Override
    public void flush() throws IOException {
        target.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        target.write(oneByte);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        target.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        target.write(buffer, offset, length);
    }
}
