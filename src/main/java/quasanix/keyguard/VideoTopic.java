/*
 * Immutable record of one video: id, ci, duration, name and source, each set once by the
 * constructor. The constructor takes source before duration, unlike the field order, so callers
 * must pass source third and duration fourth.
 */
package quasanix.keyguard;

public class VideoTopic {
    public final long mediaId;
    public final int ci;
    public final long duration;
    public final String mediaName;
    public final int source;



    public VideoTopic(long mediaId, int ci, int source, long duration, String mediaName) {
        this.mediaId = mediaId;
        this.ci = ci;
        this.duration = duration;
        this.mediaName = mediaName;
        this.source = source;
    }


    @Override
    public String toString() {
        return "VideoTopic{" +
                "mediaId=" + mediaId +
                ", ci=" + ci +
                ", duration=" + duration +
                ", mediaName='" + mediaName + '\'' +
                ", source=" + source +
                '}';
    }
}
