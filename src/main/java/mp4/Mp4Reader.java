package mp4;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Walks the box tree of an MP4 file (moov/trak/mdia/minf/stbl) to the sample description of the
 * H.264 track, from which AvcBoxParser reads the SPS and PPS.
 */
class Mp4Reader {
    private final RandomAccessFile file;

    private Mp4Reader(RandomAccessFile file) {
        this.file = file;
    }

    public static Mp4Reader open(String path) throws IOException {
        return new Mp4Reader(new RandomAccessFile(path, "r"));
    }

    public AvcBoxParser getAvcBox() throws IOException {
        long stsd = findStsd(0, file.length());
        if (stsd < 0) {
            throw new IOException("no avc1 sample description");
        }
        return new AvcBoxParser(file, stsd);
    }

    // returns the offset of the first stsd box whose first entry is avc1/avc3, or -1
    private long findStsd(long start, long end) throws IOException {
        long pos = start;
        byte[] type = new byte[4];
        while (pos + 8 <= end) {
            file.seek(pos);
            long size = file.readInt() & 0xFFFFFFFFL;
            file.readFully(type);
            int header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return -1;
            }
            String name = new String(type, "US-ASCII");
            if ("stsd".equals(name)) {
                // full box header (4) + entry count (4) + entry size (4), then the entry type
                file.seek(pos + header + 12);
                file.readFully(type);
                String entry = new String(type, "US-ASCII");
                if ("avc1".equals(entry) || "avc3".equals(entry)) {
                    return pos;
                }
            } else if ("moov".equals(name) || "trak".equals(name) || "mdia".equals(name)
                    || "minf".equals(name) || "stbl".equals(name)) {
                long found = findStsd(pos + header, pos + size);
                if (found >= 0) {
                    return found;
                }
            }
            pos += size;
        }
        return -1;
    }

    public void close() throws IOException {
        file.close();
    }

    /** Lower-case hex of len bytes from off, e.g. the profile-level-id "42e01f" of an SPS. */
    public static String formatBytes(byte[] bytes, int off, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = off; i < off + len && i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
