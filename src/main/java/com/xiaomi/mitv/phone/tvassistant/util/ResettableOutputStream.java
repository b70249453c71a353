package com.xiaomi.mitv.phone.tvassistant.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands every write, flush and close to the wrapped stream unchanged. reset2 casts out to
 * ByteArrayOutputStream, so wrapping any other stream throws ClassCastException there.
 */
public class ResettableOutputStream extends OutputStream {
    final CleanInfoManager manager;

    /**
     * The stream to which output is written.
     */
    protected OutputStream out;

    public ResettableOutputStream(CleanInfoManager mgr, OutputStream out) {
        manager = mgr;
        // A null stream is rejected here, so the delegating methods never see a null out.
        if (out == null) {
            throw new IllegalArgumentException("outputstream is null");
        }
        this.out = out;
    }

    /**
     * Clears the wrapped stream, which must be a ByteArrayOutputStream.
     */
    public void reset2() {
        ((ByteArrayOutputStream)out).reset();
    }
    
    /**
     * Closes this output stream.  This implementation closes the wrapped
     * stream.
     *
     * @throws IOException if a problem occurs while closing the stream.
     */
    @Override
    public void close() throws IOException {
        // Closing a ByteArrayOutputStream has no effect, so reset2 and writes still work after
        // close when that is the wrapped stream.
        out.close();
    }

    /**
     * Flushes this output stream and forces all buffered output bytes
     * to be written out.  This implementation flushes the wrapped
     * stream.
     *
     * @throws IOException if a problem occurs while flushing the stream.
     */
    @Override
    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Write a single byte to the wrapped stream.  The byte must be passed in the
     * lowest 8 bits of the <code>int</code>; the upper 24 bits are ignored.
     *
     * @param b the byte to write to the stream.
     * @throws IOException if a problem occurs while writing the byte.
     */
    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    /**
     * Write an array of bytes to the wrapped stream.
     *
     * @param buf the array from which bytes will be taken.
     * @throws IOException if a problem occurs while writing the bytes.
     */
    @Override
    public void write(byte buf[]) throws IOException {
        out.write(buf);
    }

    /**
     * Write a specific portion of an array of bytes to the wrapped stream.
     *
     * @param buf the array from which bytes will be taken.
     * @param off the start of the range of bytes to copy, as an
     *            offset within <code>buf</code>.
     * @param len the number of bytes to write.
     * @throws IOException if a problem occurs while writing the bytes.
     */
    @Override
    public void write(byte buf[], int off, int len) throws IOException {
        // Checks on off and len are left to the wrapped stream.
        out.write(buf, off, len);
    }
}
