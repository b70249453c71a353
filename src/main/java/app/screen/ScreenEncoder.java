/*
 * Mirrors a virtual display into an AVC hardware encoder and streams each encoded buffer through a
 * VideoEncoderManager. start configures the encoder and points the display at the encoder's input
 * surface. It then stays in drainEncoder, blocking the calling thread, so stop can only take
 * effect when called from another thread. The codec field is the shared state: drainEncoder takes
 * the object lock for each poll and stop is synchronized. As a result, stop waits for the current
 * buffer to finish, and the loop exits once codec is null.
 */
package app.screen;

import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.RemoteControlUtils;
import com.ixvivex.remotecontrol.videostream.encoder.VideoEncoderManager;

import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenEncoder {
    /**
     * Scratch copy of the current output buffer; it only grows, up to the largest frame seen, and
     * is reused.
     */
    byte[] encodedBuffer;
    private byte[] delimiter;
    private VirtualDisplay display;
    private Surface surface;
    private MediaCodec codec;
    private VideoEncoderManager encoderManager;
    private int width;
    private int height;

    public ScreenEncoder(VirtualDisplay virtualDisplay, VideoEncoderManager encoderManager) {
        this.encodedBuffer = new byte[0];
        // These delimiter bytes are sent after every header and every chunk to mark record
        // boundaries on the stream.
        this.delimiter = "#$*".getBytes(CharsetUtil.UTF_8);
        this.display = virtualDisplay;
        this.encoderManager = encoderManager;
        Rect rc = new Rect();
        // The encoder size is fixed to the display size read once here.
        this.display.getDisplay().getRectSize(rc);
        this.width = rc.width();
        this.height = rc.height();
    }

    private static MediaCodec createAvcEncoder() throws IOException {
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    // Polls the encoder until the end-of-stream buffer arrives
    private void drainEncoder() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            synchronized (this) {
                if (this.codec == null) {
                    return;
                }
                // A zero timeout makes this a non-blocking poll, so the loop spins while no output
                // is ready. Negative indexes, such as the format-changed signal, are skipped.
                int outputBufferIndex = this.codec.dequeueOutputBuffer(bufferInfo, 0L);
                if (outputBufferIndex >= 0) {
                    ByteBuffer buf = this.codec.getOutputBuffer(outputBufferIndex);
                    if (buf != null) {
                        // 4 is BUFFER_FLAG_END_OF_STREAM. The end-of-stream buffer is released but not
                        // sent. Since start() calls this, start() does not return until the stream
                        // ends or stop() is called.
                        int flag = bufferInfo.flags & 4;
                        if (flag != 4) {
                            sendFrame(bufferInfo, buf);
                        }
                        this.codec.releaseOutputBuffer(outputBufferIndex, false);
                        if (flag == 4) {
                            return;
                        }
                    }
                }
            }
        }
    }

    // Sends a header, then the frame data in chunks of at most 8192 bytes; codec config is sent forced
    private void sendFrame(MediaCodec.BufferInfo bufferInfo, ByteBuffer buf) {
        // Flag value 2 is MediaCodec's BUFFER_FLAG_CODEC_CONFIG. Such buffers get type 0, and
        // frames get type 1. A 30-byte config buffer at time 0 yields the header "a0-0-2-30".
        int type = (bufferInfo.flags & 2) == 2 ? 0 : 1;
        String sendData = "a" + type + "-" + bufferInfo.presentationTimeUs + "-" + bufferInfo.flags + "-" + bufferInfo.size;
        if (type == 0) {
            this.encoderManager.sendVideoDataForce(sendData.getBytes(CharsetUtil.UTF_8), 0, sendData.getBytes(CharsetUtil.UTF_8).length);
            this.encoderManager.sendVideoDataForce(this.delimiter, 0, this.delimiter.length);
        } else {
            this.encoderManager.sendVideoData(sendData.getBytes(CharsetUtil.UTF_8), 0, sendData.getBytes(CharsetUtil.UTF_8).length);
            this.encoderManager.sendVideoData(this.delimiter, 0, this.delimiter.length);
        }
        if (encodedBuffer.length < bufferInfo.size) {
            encodedBuffer = new byte[bufferInfo.size];
        }
        // Copies only the valid region, given by offset and size, from the codec buffer into
        // encodedBuffer.
        buf.position(bufferInfo.offset);
        buf.limit(bufferInfo.offset + bufferInfo.size);
        buf.get(encodedBuffer, 0, bufferInfo.size);

        int dataLength = bufferInfo.size;
        int packetSize = dataLength;
        int packetSizeLimit = 8192;
        int offset = 0;
        // Full 8192-byte chunks are prefixed "b", and the last or only chunk is prefixed "c". For
        // size 20000 this sends b at 0, b at 8192, then c with the 3616 bytes at 16384. A size of
        // exactly 8192 sends one c chunk, and size 0 sends only the header.
        while (offset < dataLength) {
            if (packetSize > packetSizeLimit) {
                this.encoderManager.sendVideoData("b".getBytes(CharsetUtil.UTF_8), 0, 1);
                this.encoderManager.sendVideoData(encodedBuffer, offset, packetSizeLimit);
                this.encoderManager.sendVideoData(this.delimiter, 0, this.delimiter.length);
                offset += packetSizeLimit;
                packetSize = dataLength - offset;
            } else {
                if (type == 0) {
                    this.encoderManager.sendVideoDataForce("c".getBytes(CharsetUtil.UTF_8), 0, 1);
                    this.encoderManager.sendVideoDataForce(encodedBuffer, offset, packetSize);
                    this.encoderManager.sendVideoDataForce(this.delimiter, 0, this.delimiter.length);
                } else {
                    this.encoderManager.sendVideoData("c".getBytes(CharsetUtil.UTF_8), 0, 1);
                    this.encoderManager.sendVideoData(encodedBuffer, offset, packetSize);
                    this.encoderManager.sendVideoData(this.delimiter, 0, this.delimiter.length);
                }
                break;
            }
        }
    }

    public void start() throws IOException {
        int bitRate = RemoteControlUtils.getVideoBitrate();
        int frameRate = RemoteControlUtils.getVideoFps();
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
            RemoteControlUtils.showToastOnUiThread("current video config: bitRate: " + bitRate + ", fps: " + frameRate);
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        // Repeats the last frame if the surface gives no new one within 100000 microseconds, so a
        // static screen still produces output.
        mediaFormat.setLong("repeat-previous-frame-after", 100000L);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 10240);
        this.codec = createAvcEncoder();
        // The input surface can only be created after configure and before start, which is why
        // these steps run in this order.
        this.codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.surface = this.codec.createInputSurface();
        this.display.setSurface(this.surface);
        this.codec.start();
        drainEncoder();
    }

    /**
     * The instance cannot be started again after this, since display is cleared.
     */
    public synchronized void stop() {
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        this.display = null;
    }
}
