/*
 * Response content holding a body string, which toString includes in full between quotes.
 */
package com.xiaomi.accountsdk.network;

public class StringContent extends ResponseContent {
    private String body;

    public StringContent(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public String toString() {
        return "StringContent{body='" + this.body + '\'' + '}';
    }
}
