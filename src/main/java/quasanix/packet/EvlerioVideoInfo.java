package quasanix.packet;

import java.nio.ByteBuffer;

/**
 * The video's own ids inside a play packet (field 6): video id (8 bytes), episode (4 bytes) and
 * source (1 byte), big-endian.
 */
public class EvlerioVideoInfo {
    public long videoId;
    public int episode;
    public byte source;

    public EvlerioVideoInfo() {
    }

    public EvlerioVideoInfo(long videoId, int episode, byte source) {
        this.videoId = videoId;
        this.episode = episode;
        this.source = source;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(13).putLong(videoId).putInt(episode).put(source).array();
    }

    /** 0 on success, -1 when fewer than 13 bytes are given. */
    public int parse(byte[] data) {
        if (data == null || data.length < 13) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        videoId = buffer.getLong();
        episode = buffer.getInt();
        source = buffer.get();
        return 0;
    }
}
