/*
 * Holds a video source and a subscriber target, and on construction builds the AuthRequest
 * processor as a ConnectCallback over the source's lookup of the subscriber's key.
 */
package bridge;

import video.AuthRequest;
import video.ConnectCallback;
import video.VideoInfo;

public class SubscriberBridge implements Bridge {
    protected final VideoInfo source;
    protected final Target subscriber;
    protected final AuthRequest processor;

    public SubscriberBridge(VideoInfo source, Target subscriber) {
        this.source = source;
        this.subscriber = subscriber;
        processor = new ConnectCallback(source.lookup(subscriber.getKey()));
    }

}
