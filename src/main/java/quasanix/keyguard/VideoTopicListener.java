/*
 * Listener that is handed one VideoTopic on each call to onVideoTopic.
 */
package quasanix.keyguard;

public interface VideoTopicListener {
    void onVideoTopic(VideoTopic topic);
}
