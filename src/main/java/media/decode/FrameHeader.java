package media.decode;

public class FrameHeader
{
    private long type;
    private long pts;
    private long flags;
    private long frameLength;

    public int getFlags() {
        return (int)this.flags;
    }

    public int getFrameLength() {
        return (int)this.frameLength;
    }

    public int getPts() {
        return (int)this.pts;
    }

    public long getType() {
        return this.type;
    }

    public void setFlags(final long flags) {
        this.flags = flags;
    }

    public void setFrameLength(final long frameLength) {
        this.frameLength = frameLength;
    }

    public void setPts(final long pts) {
        this.pts = pts;
    }

    public void setType(final long type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FrameHeader{type=" + this.type + ", pts=" + this.pts + ", flags=" + this.flags + ", frameLength=" + this.frameLength + '}';
    }
}
