package media.decode;

import com.evlerio.quasanix.common.Logger;

public class FrameData
{
    private byte[] data;
    private FrameHeader header;
    private int offset;

    public boolean isComplete() {
        return this.offset == this.header.getFrameLength();
    }

    public byte[] getData() {
        return this.data;
    }

    public FrameHeader getHeader() {
        return this.header;
    }

    public boolean appendData(final byte[] src, final int srcPos, final int length) {
        if (this.header == null) {
            Logger.log("RC_SCREEN", "Header data is null when inflate frame data");
            return false;
        }
        if (this.data == null) {
            final int frameLength = this.header.getFrameLength();
            if (frameLength < 0) {
                Logger.log("RC_SCREEN", "Frame length is invalid when inflate frame data: " + frameLength);
                return false;
            }
            this.data = new byte[frameLength];
        }
        if (length < 0 || length > this.data.length - this.offset) {
            Logger.log("RC_SCREEN", "Frame data exceeds frame length when inflate frame data");
            return false;
        }
        System.arraycopy(src, srcPos, this.data, this.offset, length);
        this.offset += length;
        return true;
    }

    public void setHeader(final FrameHeader header) {
        this.header = header;
    }
}
