/*
 * Runs a bound Android service that accepts photo-send requests over a binder interface and hands
 * the work to a PhotoSender background thread. Callers first call openPhoto to store the path,
 * size and quality and start the sender, then either startSend for a file or updateProgress
 * followed by sendChunk calls to assemble an in-memory photo. The sender reports back through
 * CallbackHandler messages, which are forwarded to the callback set by registerCallback. Binder
 * methods and handler messages share the outer fields (file name, handle, type, flags, buffer), so
 * each send uses whatever values the most recent call stored.
 */
package com.evlerio.quasanix.photosend;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import photosend.IPhotoSendService;
import photosend.IPhotoSendServiceCallback;
import com.evlerio.quasanix.common.Logger;

public class PhotoSendService extends Service {
    /**
     * True between a successful startSender and a status message carrying false; stopSender itself
     * does not clear it.
     */
    private boolean running = false;
    private PhotoSender sender = null;
    private Handler handler = new Handler();
    private IPhotoSendServiceCallback callback = null;
    private String photoPath = null;
    private int photoWidth = 0;
    private String fileName = null;
    private int photoHeight = 0;
    private int photoQuality = 0;
    /**
     * Starts at -1 until startSend or updateProgress supplies a real handle.
     */
    private int handle = -1;
    private int photoType = 0;
    private boolean useAltSend = false;
    private boolean extraFlag = false;
    private boolean compressFlag = false;
    /**
     * Assembly buffer for multi-block photos, sized by updateProgress and filled by sendChunk.
     */
    private byte[] photoData = null;
    /**
     * Number of blocks expected for the current buffer; the block whose index is blockCount - 1
     * triggers the send.
     */
    private int blockCount = 0;
    /**
     * Passed to each PhotoSender so the sender can post results back; a no-arg Handler binds to
     * the looper of the thread that constructs the service.
     */
    private CallbackHandler messageHandler = new CallbackHandler();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("PhotoSendService", "============> onBind");
        // Each bind gets a fresh stub, but every stub writes the same outer-class fields, so
        // concurrent clients overwrite each other's send parameters.
        return new ServiceStub();
    }

    @Override
    public void onCreate() {
        Logger.setLevel(5);
        Logger.debug("PhotoSendService", "============> onCreate");
        // Clears the sender and buffer so the first openPhoto always goes through the start path.
        resetState();
        super.onCreate();
        Logger.debug("PhotoSendService", "============> onCreate done");
    }

    @Override
    public void onDestroy() {
        Logger.debug("PhotoSendService", "============> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug("PhotoSendService", "============> onRebind");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.debug("PhotoSendService", "============> onStart");
        super.onStart(intent, startId);
        Logger.debug("PhotoSendService", "============> onStart done.");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stop background thread.
        Logger.debug("PhotoSendService", "============> onUnbind");
        stopSender();
        // Returning false means onRebind is not called when a client binds again.
        return false;
    }

    private void resetState() {
        running = false;
        sender = null;
        blockCount = 0;
        photoData = null;
    }

    /**
     * Uses the fields last stored by startSend; useAltSend (from sendOrigin) picks
     * startSendingIfReady over beginSend.
     */
    private void postSendPhoto() {
        Logger.debug("PhotoSendService", "enter postSendPhoto, handle:" + handle);
        if(sender != null) {
            if(useAltSend) {
                // The casts keep only the low bits, so a handle of 70000 reaches the sender as
                // 4464 and a type of 300 as 44.
                sender.startSendingIfReady(fileName, (short) handle, (byte) photoType, compressFlag, extraFlag);
            } else {
                sender.beginSend(fileName, (short) handle, (byte) photoType, compressFlag, extraFlag);
            }
        } else {
            Logger.warn("PhotoSendService", "mPhotosender not ready yet");
        }
    }

    /**
     * Queues an already assembled byte array; if openPhoto has not run yet the data is dropped
     * with a warning.
     */
    private void sendPhoto(String fileName, byte[] photoData, int handle, int photoType, boolean compress) {
        if(sender != null) {
            sender.queueSendData(fileName, photoData, (short) handle, (byte) photoType, compress);
        } else {
            Logger.warn("PhotoSendService", "mPhotosender not ready yet");
        }
    }

    /**
     * Synchronized so two openPhoto calls cannot both create a sender; a second call while running
     * keeps the old sender and its old config.
     */
    synchronized int startSender() {
        int ret = 0;
        if(running) {
            Logger.debug("PhotoSendService", "already running");
        } else {
            Logger.debug("PhotoSendService", "to start photo sender");
            sender = new PhotoSender(PhotoSendService.this, messageHandler);
            // Config must be set before start so the thread sees the path, size and quality from
            // openPhoto.
            sender.setConfig(photoPath, photoWidth, photoHeight, photoQuality);
            sender.start();
            running = true;
        }
        return ret;
    }

    /**
     * Returns 0 on every path, including when the join is interrupted.
     */
    int stopSender() {
        int ret = 0;
        if(!running) {
            Logger.debug("PhotoSendService", "already stopped");
        } else {
            Logger.debug("PhotoSendService", "to stop photo sender");
            if (sender != null) {
                sender.stopSending();
                // Pending queued sends are discarded before waiting, so the join does not wait for
                // them to finish.
                sender.removeQueuedMessages();

                try {
                    // Blocks the calling binder thread until the sender thread exits.
                    sender.join();
                    Logger.debug("PhotoSendService", "thread stopped");
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return ret;
    }

    public class ServiceStub extends IPhotoSendService.Stub {
        @Override
        public void registerCallback(IPhotoSendServiceCallback cb) {
            // Replaces any previous callback; only one client is notified at a time.
            callback = cb;
        }

        @Override
        public void updateProgress(String fileName, int type, int blockCount, int handle, int length, boolean closeSource, boolean asyn) {
            PhotoSendService.this.fileName = fileName;
            PhotoSendService.this.photoType = type;
            PhotoSendService.this.handle = handle;
            PhotoSendService.this.compressFlag = asyn;
            // A negative length clears the buffer, so every later sendChunk returns -1 until a
            // valid updateProgress arrives.
            if (length < 0) {
                Logger.warn("PhotoSendService", "invalid photo length: " + length);
                photoData = null;
                PhotoSendService.this.blockCount = 0;
                return;
            }
            // A fresh buffer is allocated per call, discarding any partially assembled photo.
            photoData = new byte[length];
            PhotoSendService.this.blockCount = blockCount;
        }

        @Override
        public void cancel() {
            // Only stops notifications; a send already handed to the sender keeps running.
            PhotoSendService.this.callback = null;
        }

        @Override
        public int sendPhoto(String fileName, byte[] data, int length, int handle, boolean canCompress, boolean closeSource) {
            PhotoSendService.this.sendPhoto(fileName, data, length, handle, closeSource);
            return 0;
        }

        @Override
        public int openPhoto(String path, int w, int h, int q) {
            Logger.debug("PhotoSendService", "enter start photo send");
            PhotoSendService.this.photoPath = path;
            PhotoSendService.this.photoWidth = w;
            PhotoSendService.this.photoHeight = h;
            PhotoSendService.this.photoQuality = q;
            // Has no effect on config if the sender is already running, since startSender skips
            // setConfig then.
            startSender();
            return 0;
        }

        @Override
        public int startSend(String fileName, int handle, int photoType, boolean sendOrigin, boolean cleanSource, boolean showOpenDialog) {
            PhotoSendService.this.fileName = fileName;
            PhotoSendService.this.handle = handle;
            PhotoSendService.this.photoType = photoType;
            PhotoSendService.this.compressFlag = cleanSource;
            PhotoSendService.this.useAltSend = sendOrigin;
            PhotoSendService.this.extraFlag = showOpenDialog;
            // Logs and drops the request if openPhoto has not started a sender.
            postSendPhoto();
            return 0;
        }

        @Override
        public int sendChunk(byte[] chunk, int index, int size) {
            Logger.debug("PhotoSendService", "receive one multi blocks photo: " + index);
            // Each block occupies 256 KiB in the assembled buffer.
            long offset = 262144L * index;
            // For index 3 and size 1000 the buffer must hold at least 787432 bytes; size is also
            // bounded by the chunk so the copy cannot read past it.
            if (photoData == null || chunk == null || index < 0 || size < 0
                    || size > chunk.length || offset + size > photoData.length) {
                Logger.warn("PhotoSendService", "invalid block: " + index + ", size: " + size);
                return -1;
            }
            // The int cast cannot truncate here because offset + size was checked against the
            // buffer length.
            System.arraycopy(chunk, 0, photoData, (int) offset, size);
            // With blockCount 4 the send fires when index 3 is copied; arrival of the other blocks
            // is not tracked.
            if(blockCount == index + 1) {
                PhotoSendService.this.sendPhoto(fileName, photoData, handle, photoType, compressFlag);
                Logger.debug("PhotoSendService", "receive one multi blocks photo");
            }
            return 0;
        }

        @Override
        public int getStatus() {
            // Stops the sender and always returns 0.
            stopSender();
            return 0;
        }
    }

    public class CallbackHandler extends Handler {
        /**
         * Posts code 2, which updates running and calls onEnabled.
         */
        public void sendStatus(boolean connecting) {
            Message msg = this.obtainMessage();
            Bundle b = new Bundle();
            b.putBoolean("status", connecting);
            msg.setData(b);
            msg.what = 2;
            this.sendMessage(msg);
        }

        /**
         * Posts code 3, forwarded as onError.
         */
        public void sendError(int error) {
            Message msg = this.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("error", error);
            msg.setData(b);
            msg.what = 3;
            this.sendMessage(msg);
        }
        /**
         * Posts code 1 with the result and handle, forwarded as onStateChanged.
         */
        public void sendResult(boolean bSend, int handle) {
            Message msg = this.obtainMessage();
            Bundle b = new Bundle();
            b.putBoolean("result", bSend);
            b.putInt("handle", handle);
            msg.setData(b);
            msg.what = 1;
            this.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper thread, so callbacks reach the client from there rather
            // than from the sender thread.
            switch (msg.what) {
                case 1: {
                    Logger.debug("PhotoSendService", "enter handleMessage send result");

                    boolean bSend = msg.getData().getBoolean("result");
                    int handle = msg.getData().getInt("handle");

                    if (callback != null) {
                        try {
                            callback.onStateChanged(bSend, handle);
                        } catch (DeadObjectException e) {
                            Logger.warn("PhotoSendService", "mPhotoSendServiceCallback dead:" + e.toString());
                            callback = null;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error("PhotoSendService", "photo send service call back not ready");
                    }
                    break;
                }
                case 2: {
                    Logger.debug("PhotoSendService", "enter handleMessage set connstatus");
                    boolean enable = msg.getData().getBoolean("status");
                    // This is how running returns to false after the sender reports it has
                    // stopped, letting a later openPhoto start a new sender.
                    PhotoSendService.this.running = enable;

                    if (callback != null) {
                        try {
                            callback.onEnabled(enable);
                        } catch (DeadObjectException e) {
                            Logger.warn("PhotoSendService", "mPhotoSendServiceCallback dead:" + e.toString());
                            callback = null;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error("PhotoSendService", "photo send service call back not ready");
                    }
                    break;
                }
                case 3: {
                    Logger.debug("PhotoSendService", "enter handleMessage for error report");
                    int error = msg.getData().getInt("error");

                    if(callback != null) {
                        try {
                            callback.onError(error);
                        } catch (DeadObjectException e) {
                            Logger.warn("PhotoSendService", "mPhotoSendServiceCallback dead:" + e.toString());
                            callback = null;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.error("PhotoSendService", "photo send service call back not ready");
                    }
                }
            }
        }
    }
}
