package session;

import java.util.concurrent.atomic.AtomicInteger;

/** Issues the ids of the events the media link reports to the app. */
public class IdGenerator {
    private static final AtomicInteger last = new AtomicInteger();

    public static int nextId() {
        return last.incrementAndGet();
    }
}
