/*
 * Fluent builder: every setter returns a RequestBuilder so calls chain, and start() ends the
 * chain.
 */
package app.events;

public interface RequestBuilder {

    RequestBuilder setCallback(EventCallback callback);

    RequestBuilder setLimit(int limit);

    RequestBuilder setTags(String... tags);

    RequestBuilder setEnabled(boolean enabled);

    RequestBuilder setExtra(Object method);

    void start();
}
