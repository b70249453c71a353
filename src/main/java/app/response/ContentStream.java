/*
 * Pairs an InputStream with a declared length, exposing only the stream.
 */
package app.response;

import java.io.InputStream;

public class ContentStream {
    private long length;
    private InputStream stream;

    public ContentStream(long length, InputStream stream) {
        this.length = length;
        this.stream = stream;
    }

    public InputStream getStream() {
        return this.stream;
    }
}
