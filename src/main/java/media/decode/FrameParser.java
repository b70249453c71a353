package media.decode;

import io.netty.buffer.ByteBuf;

public class FrameParser
{
    private FrameData currentFrame;
    private VideoDecoder decoder;

    public FrameParser(final VideoDecoder decoder) {
        this.decoder = decoder;
    }

    public void handleBuffer(final ByteBuf buf) {
        final int chunkSize = buf.readableBytes();
        final byte[] chunk = new byte[chunkSize];
        buf.readBytes(chunk);
        // The first byte marks the chunk: "a" header, "b" frame data, "c" last frame data
        final String flagString = new String(chunk, 0, 1);
        if ("a".equalsIgnoreCase(flagString)) {
            if (this.currentFrame != null) {
                this.currentFrame = new FrameData();
            }
            if (this.currentFrame == null) {
                this.currentFrame = new FrameData();
            }
            final String[] headerStrings = new String(chunk, 1, chunkSize - 1).split("-");
            final FrameHeader frameHeader = new FrameHeader();
            frameHeader.setType(Long.parseLong(headerStrings[0].trim()));
            frameHeader.setPts(Long.parseLong(headerStrings[1].trim()));
            frameHeader.setFlags(Long.parseLong(headerStrings[2].trim()));
            frameHeader.setFrameLength(Long.parseLong(headerStrings[3].trim()));
            this.currentFrame.setHeader(frameHeader);
        }
        else if (this.currentFrame != null) {
            if ("b".equalsIgnoreCase(flagString)) {
                this.currentFrame.appendData(chunk, 1, chunkSize - 1);
            }
            else if ("c".equalsIgnoreCase(flagString)) {
                this.currentFrame.appendData(chunk, 1, chunkSize - 1);
                // A frame of type 0 carries the codec configuration data
                if (this.currentFrame.getHeader().getType() == 0L) {
                    this.decoder.configure2(this.currentFrame.getData());
                }
                else {
                    this.decoder.offerFrame(this.currentFrame);
                }
                this.currentFrame = null;
            }
        }
    }

    public void reset() {
        this.currentFrame = null;
    }
}
