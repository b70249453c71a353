package mp4;

import android.util.Base64;

import java.io.IOException;
import java.io.RandomAccessFile;

class AvcBoxParser {
    private byte[] header = new byte[4];
    private long offset;
    private RandomAccessFile file;
    private byte ppsBytes[];
    private int ppsLength;
    private byte spsBytes[];
    private int spsLength;

    public AvcBoxParser(RandomAccessFile file, long offset) throws IOException {
        this.file = file;
        this.offset = offset;
        if (!findAvcC() || !readParameterSets()) {
            throw new IOException("avcC box missing or unreadable");
        }
    }

    // scans forward for the box type "avcC"
    private boolean findAvcC() {
        try {
            // Skips the 8-byte size and type header of the box at offset.
            file.seek(offset + 8);
            while (true) {
                int test = file.read();
                if (test == -1) {
                    return false;
                }
                // The next three bytes are read only after a first-byte match; otherwise the scan
                // moves on one byte.
                if (test != 97) {
                    continue;
                }

                int n = file.read(header, 0, 3);
                if (n == 3 && header[0] == 118 && header[1] == 99 && header[2] == 67) {
                    return true;
                }
                if (n > 0) {
                    file.seek(file.getFilePointer() - n);
                }
            }
        }
        catch(IOException e) {
            return false;
        }
    }

    // reads one SPS and one PPS, each preceded by a one-byte length
    private boolean readParameterSets() {
        try {
            // Skips version, profile, compatibility, level, length-size and SPS-count bytes, plus
            // the high byte of the 16-bit SPS length, so only the low byte is read.
            file.skipBytes(7);
            spsLength = file.readByte() & 0xFF;
            spsBytes = new byte[spsLength];
            file.readFully(spsBytes, 0, spsLength);
            // Skips the PPS count and the high PPS length byte. Only the first SPS and the first
            // PPS are read.
            file.skipBytes(2);
            ppsLength = file.readByte() & 0xFF;
            ppsBytes = new byte[ppsLength];
            file.readFully(ppsBytes, 0, ppsLength);
            return true;
        }
        catch(IOException e) {
            return false;
        }

    }

    public String getPps() {
        return Base64.encodeToString(ppsBytes, 0, ppsLength, Base64.NO_WRAP);
    }

    public String getSps() {
       return Base64.encodeToString(spsBytes, 0, spsLength, Base64.NO_WRAP);
    }

    public String getProfile() {
        return Mp4Reader.formatBytes(spsBytes, 1, 3);
    }
}
