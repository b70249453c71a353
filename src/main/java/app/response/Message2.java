/*
 * Holds a message's name, header table and body bytes. The getters return the stored objects
 * themselves, so changing a returned table or array changes this message.
 */
package app.response;

import java.util.Hashtable;

public class Message2 {
    private byte[] body;
    private Hashtable<String, String> headers;
    private String name;

    public byte[] getBody() {
        return this.body;
    }

    public Hashtable<String, String> getHeaders() {
        return this.headers;
    }

    public String getName() {
        return this.name;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Hashtable<String, String> headers) {
        this.headers = headers;
    }

    public void setName(String name) {
        this.name = name;
    }
}
