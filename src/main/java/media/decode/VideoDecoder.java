package media.decode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.view.Surface;

import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.RemoteControlUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.evlerio.quasanix.common.Logger;

public class VideoDecoder
{
    private MediaCodec codec;
    private BlockingQueue<FrameData> frameQueue;
    private InputTask inputTask;
    private OutputTask outputTask;
    private Surface surface;
    private boolean callbackStarted;
    private boolean released;
    private boolean stopRequested;
    private byte[] csdBuffer;

    public VideoDecoder() {
        this.frameQueue = new LinkedBlockingQueue<FrameData>(8);
    }

    public FrameData takeFrame() {
        try {
            if (this.frameQueue != null) {
                return this.frameQueue.take();
            }
        }
        catch (InterruptedException ex) {}
        return null;
    }

    public void offerFrame(final FrameData frame) {
        try {
            if (this.frameQueue != null && this.frameQueue.size() > 5) {
                this.frameQueue.clear();
            }
            if (!this.callbackStarted) {
                this.callbackStarted = true;
                RemoteControlUtils.post(RemoteControlRuntime::notifyReady);
            }
            this.frameQueue.put(frame);
        }
        catch (InterruptedException ex) {}
    }

    public synchronized boolean isReleased() {
        return this.released;
    }

    public synchronized boolean isStopRequested() {
        return this.stopRequested;
    }

    public synchronized void requestStop() {
        this.stopRequested = true;
    }

    public synchronized void configure2(final byte[] csd0) {
        Logger.log("RC_SCREEN", "surface == null: " + (this.surface == null));
        this.csdBuffer = csd0;
        if (this.surface == null) {
            return;
        }
        final MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
        mediaFormat.setInteger("max-input-size", 10240);
        try {
            this.codec = MediaCodec.createDecoderByType("video/avc");
            this.codec.configure(mediaFormat, this.surface, null, 0);
            this.surface = null;
            this.codec.start();
            (this.inputTask = new InputTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            (this.outputTask = new OutputTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        catch (Exception ex) {}
    }

    public synchronized void release() {
        if (this.inputTask != null) {
            this.inputTask.cancel(true);
            this.inputTask = null;
        }
        if (this.outputTask != null) {
            this.outputTask.cancel(true);
            this.outputTask = null;
        }
        if (this.frameQueue != null) {
            this.frameQueue.clear();
            this.frameQueue = null;
        }
        if (this.codec != null) {
            try {
                this.codec.stop();
            }
            catch (IllegalStateException ex) {}
            finally {
                this.codec.release();
                this.codec = null;
            }
        }
        this.csdBuffer = null;
        this.released = true;
    }

    public synchronized void setSurface(final Surface surface) {
        this.surface = surface;
        this.stopRequested = false;
        if (this.csdBuffer != null) {
            this.configure2(this.csdBuffer);
        }
    }

    private static class InputTask extends AsyncTask<String, String, String>
    {
        private VideoDecoder decoder;
        private MediaCodec codec;

        @Override
        protected String doInBackground(final String... strings) {
            while (!this.isCancelled() && !this.decoder.isReleased() && !this.decoder.isStopRequested()) {
                final FrameData frame = this.decoder.takeFrame();
                if (frame == null || !frame.isComplete()) {
                    continue;
                }
                try {
                    final FrameHeader header = frame.getHeader();
                    final int inIndex = this.codec.dequeueInputBuffer(-1L);
                    if (inIndex >= 0) {
                        final ByteBuffer buffer = this.codec.getInputBuffer(inIndex);
                        buffer.put(frame.getData());
                        this.codec.queueInputBuffer(inIndex, 0, header.getFrameLength(), header.getPts(), header.getFlags());
                    }
                    continue;
                }
                catch (Exception ex) {}
                break;
            }
            return "";
        }

        private InputTask(final VideoDecoder decoder) {
            this.decoder = decoder;
            this.codec = decoder.codec;
        }
    }

    private static class OutputTask extends AsyncTask<String, String, String>
    {
        private VideoDecoder decoder;
        private MediaCodec codec;

        @Override
        protected String doInBackground(final String... params) {
            final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!this.isCancelled() && !this.decoder.isReleased() && !this.decoder.isStopRequested()) {
                int bufferIndex;
                try {
                    bufferIndex = this.codec.dequeueOutputBuffer(info, 100000L);
                    if (bufferIndex < 0) {
                        continue;
                    }
                }
                catch (IllegalStateException ex) {
                    continue;
                }
                this.codec.releaseOutputBuffer(bufferIndex, true);
                // End of stream
                if ((info.flags & 0x4) == 0x4) {
                    break;
                }
            }
            return "";
        }

        private OutputTask(final VideoDecoder decoder) {
            this.decoder = decoder;
            this.codec = decoder.codec;
        }
    }
}
