/*
 * Sends still images, pre-encoded JPEG bytes and the first frame of videos to a receiver through
 * native socket functions from the "photocli" library, reporting connection state, results and
 * errors to a status listener. Callers post requests through beginSend, startSendingIfReady or
 * queueSendData; each sets the static currentHandle and posts a message to SendHandler, whose
 * HandlerThread runs sendFile, sendJpegBytes or errorProcess one at a time. Every costly step
 * rechecks currentHandle, so a newer request makes older queued or running work return early. The
 * Thread's own run() starts the native connection, polls state until stopSending stores 1, then
 * stops it and reports disconnection. onSocketConnected, onError and sendOk feed connection
 * status, errors and per-handle results back through the listener.
 */
package com.evlerio.quasanix.photosend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import video.callback.aidl.QuasanixClientService;
import com.evlerio.quasanix.common.Logger;

/**
 * The Thread part (run) only owns the native connection lifetime; all encoding and sending happens
 * on the separate HandlerThread created by startHandlerThread.
 */
public class PhotoSender extends Thread {
    private static String TAG = "PhotoSender";
    /**
     * Handle of the newest request, written by caller threads and read by the handler thread as
     * the cancellation signal; being static, it is shared by every instance and reset to -1 by
     * resetState.
     */
    private static volatile int currentHandle = -1;
    private static final Paint paint = new Paint();

    static {
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Must load before any native method below is called; doing it in the static block ties it
        // to first use of the class.
        System.loadLibrary("photocli");
    }

    // 0: idle, 1: exit requested
    private int state = 0;
    private int sendMode = 0;
    /**
     * Poll step for waiting on the connection in sendFileData (59 waits, about 3 s at 50 ms);
     * run() polls its stop flag at twice this value.
     */
    private int sleepIntervalMs = 50;
    private int port = 6089;
    private String host = "10.1.1.103";
    private PhotoSendService.CallbackHandler statusListener = null;
    /**
     * Default bounds for re-encoded images and video frames; setConfig replaces them and sendFile
     * reads them on every request.
     */
    private int maxWidth = 1920;
    private int maxHeight = 1080;
    private volatile boolean running = true;
    private SendHandler workHandler = null;
    private HandlerThread handlerThread = null;
    private QuasanixClientService senderHelper = null;
    private int flag = 0;
    private Context context = null;
    private volatile short ingHandle = -1;
    private volatile String ingName = null;
    private volatile byte ingFormat = 0;
    private volatile boolean ingChanged = false;
    private volatile boolean ingSendLarge = false;
    /**
     * Set by onSocketConnected and cleared by resetState and stopSending; sendFileData will not
     * call send_image until it is true.
     */
    private volatile boolean connected = false;
    /**
     * Lets reportError forward only the first error; only resetState clears it.
     */
    private volatile boolean errorReported = false;
    /**
     * Counts reconnect attempts in errorProcess: values 1, 2 and 3 each allow one more restart,
     * and at 4 the error is reported instead; onSocketConnected puts it back to 1.
     */
    private int retryCount = 1;
    private final int maxRetries = 3;
    private final int retryDelayMs = 1000;
    /**
     * Gate for startSendingIfReady: set by beginSend, cleared by resetState and by each retry in
     * errorProcess, so plain requests are dropped until beginSend runs again.
     */
    private boolean started = false;

    /**
     * resetState starts the HandlerThread here so workHandler is non-null before any request is
     * posted; the run() loop still needs the caller to start this Thread.
     */
    public PhotoSender(Context context, PhotoSendService.CallbackHandler statusListener) {
        Logger.debug(TAG, "enter photoSender3");
        this.context = context;
        this.statusListener = statusListener;

        resetState();
    }

    /**
     * True once a newer request has replaced the given handle, which callers take as the cue to
     * abandon their work.
     */
    private static boolean isNotCurrentHandle(int handle) {
        return handle != currentHandle;
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF rotate tags and 0 for anything else; a missing
     * tag makes parseInt fail on null, which is caught, so it also yields 0.
     */
    private int readExifOrientation(String imagePath) {
        int degree = 0;
        try {
            int exifOrientation = Integer.parseInt(new ExifInterface(
                    imagePath).getAttribute(ExifInterface.TAG_ORIENTATION));
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            Logger.debug(TAG, "image orientation by degree: " + degree);
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Stamps an orientation tag onto JPEG bytes by writing them to a temp file under the files
     * directory, letting ExifInterface rewrite it, and reading the file back. Without force, 0 and
     * 360 return the input untouched; with force, those become ORIENTATION_NORMAL. Returns null on
     * any I/O failure.
     */
    private byte[] addExifOrientation(int orientation, byte[] buffer, boolean force) {
        Logger.debug(TAG, "start addExif 1");
        if ((!force) && ((orientation == 0) || (orientation == 360))) {
            return buffer;
        }
        String path = context.getFilesDir().getAbsolutePath() + "tempexif.jpg";
        File tempFile = new File(path);


        try {
            // Deleting and recreating keeps leftover bytes from an earlier, longer image out of
            // the file.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            OutputStream out = new FileOutputStream(tempFile);

            out.write(buffer);
            out.close();

            ExifInterface exif = new ExifInterface(path);

            int exif_orientation = ExifInterface.ORIENTATION_NORMAL;
            switch (orientation) {
                case 90:
                    exif_orientation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;
                case 180:
                    exif_orientation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;
                case 270:
                    exif_orientation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
            }
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(exif_orientation));
            exif.saveAttributes();


            InputStream fins = new FileInputStream(tempFile);
            // Length is read only after saveAttributes, since rewriting the EXIF block can change
            // the file size.
            int length = (int) tempFile.length();
            byte[] result = new byte[length];
            fins.read(result, 0, length);

            fins.close();

            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }


    /**
     * Scales uniformly with createBitmap and a scale matrix, enlarging as well as shrinking; used
     * for video frames, where no size check comes first.
     */
    private Bitmap scaleBitmapToFit(Bitmap bmp, int maxWidth, int maxHeight) {
        if (bmp == null) {
            return null;
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        float scaleW = (float) maxWidth / bmpWidth;
        float scaleH = (float) maxHeight / bmpHeight;
        // The smaller ratio is used so both sides stay within their limits. If both are below it,
        // the smaller ratio enlarges until one side meets the limit. Example: 960x540 into
        // 1920x1080 gives 2.0.
        float actualScale = scaleW < scaleH ? scaleW : scaleH;

        Logger.debug(TAG, "scale: " + actualScale);
        Matrix matrix = new Matrix();
        matrix.postScale(actualScale, actualScale);
        return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }


    /**
     * Same uniform min-ratio scaling as scaleBitmapToFit; sendJpegFile calls it only when a side
     * exceeds its bound, so there it only shrinks. Example: 2000x1000 into 1920x1080 gives
     * min(0.96, 1.08) = 0.96, so 1920x960.
     */
    private Bitmap scaleBitmapToMin(Bitmap bmp, int width, int height) {
        if (bmp == null) {
            return null;
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        float scaleW = (float) width / bmpWidth;
        float scaleH = (float) height / bmpHeight;
        float scale = scaleW < scaleH ? scaleW : scaleH;
        Logger.debug(TAG, "scale in bmpResize3: " + scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }

    /**
     * Expects outWidth and outHeight from a bounds-only decode. When either side reaches its
     * requested size, the result is the larger of width/reqWidth and height/reqHeight, truncated
     * to int. Example: 4000x3000 for 1920x1080 gives scales 0.48 and 0.36, so 1/0.36 = 2.78,
     * truncated to 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        float widthScale = (float) reqWidth / width;
        float heightScale = (float) reqHeight / height;

        if (height >= reqHeight || width >= reqWidth) {


            inSampleSize = (int) (widthScale > heightScale ? 1.0F / heightScale : 1.0F / widthScale);
            // Truncation could leave 0, which would be no valid sample size; the guard keeps the
            // result at least 1.
            if (inSampleSize == 0) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }


    /**
     * Requires options already filled by a bounds-only decode; it sets the sample size, checks for
     * cancellation before the expensive full decode, then decodes for real. Returns null when
     * cancelled or when decoding fails.
     */
    public static Bitmap decodeSampledBitmap(String imageFilePath,
                                             int reqWidth, int reqHeight, int ingHandle, BitmapFactory.Options options) {

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        Logger.debug("PhotoSender", "inSampleSize: " + options.inSampleSize);
        if (isNotCurrentHandle(ingHandle)) {
            Logger.debug(TAG, "cancel in decodeSampledBitmapFromResource");
            return null;
        }

        // Left true, decodeFile would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;

        // Turning off density scaling keeps the decoded size set by inSampleSize alone.
        options.inScaled = false;
        options.inDither = false;
        return BitmapFactory.decodeFile(imageFilePath, options);
    }


    /**
     * Runs on the handler thread. -11 and -9 are reported at once. -1 to -6 and -10 trigger a
     * reconnect while retryCount is at most maxRetries. Any other code is ignored. Because the
     * retry sleeps here, every queued message waits behind it.
     */
    private void errorProcess(int error) {
        Logger.warn(TAG, "in errorProcess, erron: " + error);
        switch (error) {
            case -11:
            case -9:
                if (statusListener != null) {
                    reportError(error);
                } else {
                    Logger.warn(TAG, "status handler is not available");
                }
                break;

            case -10:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                if (statusListener != null) {
                    if (retryCount <= maxRetries) {
                        Logger.info(TAG, "stop send thread in retry: " + retryCount);
                        retryCount++;
                        // The native thread is stopped and pending file (10) and data (13)
                        // requests are dropped before restarting, so no queued send runs against
                        // the dead connection.
                        thdstop();
                        workHandler.removeMessages(10);
                        workHandler.removeMessages(13);
                        // Clearing started makes startSendingIfReady ignore requests until
                        // beginSend is called after the reconnect.
                        started = false;
                        try {
                            Thread.sleep(retryDelayMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            reportError(error);
                            break;
                        }
                        Logger.info(TAG, "to start send thread in retry");
                        if (thdstart(host.getBytes(), port) < 0) {
                            Logger.error(TAG, "start socket thread failed in retry");
                        } else {
                            // A successful restart ends handling without reporting; a failed
                            // restart falls through to reportError below.
                            break;
                        }
                    }
                    reportError(error);
                } else {
                    Logger.warn(TAG, "status handler is not available");
                }
                break;
        }
    }

    /**
     * Takes the frame getFrameAtTime picks with no time argument and substitutes a blank 1x1
     * bitmap when none comes back. Returns null only when setDataSource or retrieval throws or
     * runs out of memory. The retriever is released in every path.
     */
    public static Bitmap getVideoFrame(String fileName) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(fileName);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            bitmap = retriever.getFrameAtTime();
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        } catch (Exception | OutOfMemoryError ex) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
        return bitmap;
    }

    /**
     * Callers check statusListener for null before calling, since this method uses it directly.
     */
    private void reportError(int error) {
        if (!errorReported) {
            statusListener.sendError(error);
            errorReported = true;
            Logger.debug(TAG, "report error");
        }
    }

    /**
     * Decodes with width and height swapped for 90 and 270 so that, after rotation, the image fits
     * the landscape bounds. 90 and 270 are rotated in pixels and orientation is reset to 0, so no
     * tag is added. 180 keeps its pixels and is tagged ROTATE_180 by addExifOrientation. The
     * result is re-encoded as JPEG at quality 90.
     */
    @SuppressLint("NewApi")
    private void sendJpegFile(short handle, byte format, boolean sendLarge, String filePath, int width, int height, BitmapFactory.Options options) {
        Bitmap bmp;
        int orientation = readExifOrientation(filePath);

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 1");
            return;
        }
        switch (orientation) {
            case 0:
                bmp = decodeSampledBitmap(filePath, width, height, handle, options);
                break;
            case 90:
                bmp = decodeSampledBitmap(filePath, height, width, handle, options);
                break;
            case 180:
                bmp = decodeSampledBitmap(filePath, width, height, handle, options);
                break;
            case 270:
                bmp = decodeSampledBitmap(filePath, height, width, handle, options);
                break;
            default:
                bmp = null;
        }
        if (bmp == null) {
            return;
        }
        bmp.setHasAlpha(true);
        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 2");
            return;
        }
        switch (orientation) {
            case 0:
            case 180:
                if (bmp.getWidth() > width || bmp.getHeight() > height) {
                    bmp = scaleBitmapToMin(bmp, width, height);
                }
                break;
            case 90:
            case 270:
                // Example: a 2000x1500 decode with orientation 90 and bounds 1920x1080 is checked
                // against 1080x1920. It is scaled by min(0.54, 1.28) = 0.54 to 1080x810, then
                // rotated to 810x1080.
                if (bmp.getWidth() > height || bmp.getHeight() > width) {
                    bmp = scaleBitmapToMin(bmp, height, width);
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                orientation = 0;
                break;
            default:
                break;
        }

        if (bmp == null) {
            return;
        }

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 5");
            return;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 3");
            return;
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        // The pixels are no longer needed once compressed into bos, so the bitmap is freed before
        // the EXIF step.
        bmp.recycle();

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 4");
            return;
        }

        // With force false, a remaining orientation of 0 passes the bytes through untouched,
        // skipping the temp-file round trip.
        byte[] buffer = addExifOrientation(orientation, bos.toByteArray(), false);

        Logger.debug(TAG, "start addExif over");
        if (buffer == null) {
            return;
        }


        sendFileData(handle, buffer, format);

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 5");
            return;
        }
    }

    /**
     * Small frames are enlarged as well: the 1x1 fallback from getVideoFrame becomes 1080x1080
     * with the default 1920x1080 bounds.
     */
    private void sendVideoFirstFrame(String filePath, short handle, byte format) {
        Bitmap tmpBmp = getVideoFrame(filePath);
        if (tmpBmp == null) {
            return;
        }
        Logger.debug(TAG, "video frame is pull out");


        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendVideoFirstFrame 1");
            return;
        }
        Bitmap bmp = scaleBitmapToFit(tmpBmp, maxWidth, maxHeight);
        // createBitmap may hand back the source itself when nothing changes, so recycling only a
        // distinct source keeps the bitmap about to be compressed intact.
        if (bmp != tmpBmp) {
            tmpBmp.recycle();
        }
        Logger.debug(TAG, "video frame is resized");
        if (bmp == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendVideoFirstFrame 2");
            return;
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] buffer = byteArrayOutputStream.toByteArray();
        Logger.debug(TAG, "video frame is compressed into jpeg");

        bmp.recycle();

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendVideoFirstFrame 3");
            return;
        }
        sendFileData(handle, buffer, format);
        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendVideoFirstFrame 4");
            return;
        }
    }

    /**
     * Waits for connected, sleeping while the counter is below 60, i.e. at most 59 sleeps, and
     * gives up early once the handle is superseded. Returns 0 when send_image returns a
     * non-negative value and -1 for null data, timeout, cancellation or a send failure.
     */
    private int sendFileData(short handle, byte[] data, byte format) {
        if (data == null) {
            Logger.warn(TAG, "sending empty file, return.");
            return -1;
        }
        int i = 0;
        while (!connected) {
            i++;
            if (i < 60 && !isNotCurrentHandle(handle)) {
                try {
                    Thread.sleep(sleepIntervalMs);
                } catch (Exception ex) {
                    Logger.error(TAG, ex.toString());
                }
            } else {
                Logger.warn(TAG, "cancel sending in send_file, handle = " + handle + " data connected? i = " + i);
                return -1;
            }
        }

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in send_file");
            return -1;
        }
        int ret = send_image(handle, data, format);
        Logger.warn(TAG, "send file return. format: " + format);
        if (ret >= 0) {
            Logger.debug(TAG, "send out,pkt length:" + data.length);
            return 0;
        } else {
            Logger.error(TAG, "send error");
            return -1;
        }
    }

    /**
     * The data arrives already encoded; the orientation is read from the path passed as name and
     * forced onto the bytes, so 0 is written as ORIENTATION_NORMAL. Returns 1 when cancelled and 0
     * otherwise, whatever the send result.
     */
    private int sendJpegBytes(String filePath, short handle, byte[] data, byte format) {
        int orientation = readExifOrientation(filePath);

        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 1");
            return 1;
        }
        byte[] buffer = addExifOrientation(orientation, data, true);
        if (isNotCurrentHandle(handle)) {
            Logger.debug(TAG, "cancel in sendJPEGFile 1");
            return 1;
        }

        sendFileData(handle, buffer, format);
        return 0;
    }

    /**
     * Format 2 is sent as raw file bytes and 3 as a video's first frame. 1 and 4 are either sent
     * raw or re-encoded, depending on size. Any other format sends nothing.
     */
    private void sendFile(String filePath, short handle, byte format, boolean changed, boolean sendLarge) {
        Logger.info(TAG, "send file:" + filePath + "  handle: " + handle + " sendLarge: " + sendLarge);
        switch (format) {
            // sent as it is on disk
            case 2:
                byte[] buffer = readFileBytes(filePath);
                sendFileData(handle, buffer, format);
                break;
            // decoded and scaled down when larger than the send size
            case 1:
            case 4:
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int sendWidth = maxWidth;
                int sendHeight = maxHeight;
                // sendLarge raises the bounds from the configured size to 3840x2160.
                if (sendLarge) {
                    sendWidth = 3840;
                    sendHeight = 2160;
                }

                // Calculate send size according to config and original file size.
                if ((options.outHeight <= sendWidth && options.outWidth <= sendHeight) ||
                        (options.outHeight <= sendHeight && options.outWidth <= sendWidth)) {
                    Logger.info(TAG, "send original large file: " + handle);
                    byte[] tmpBuf = readFileBytes(filePath);
                    sendFileData(handle, tmpBuf, format);
                } else {
                    if (sendLarge) {

                        sendJpegFile(handle, format, sendLarge, filePath,
                                3840,
                                2160,
                                options);
                    } else {
                        sendJpegFile(handle, format, sendLarge, filePath, maxWidth, maxHeight, options);
                    }
                }
                break;

            // video: only the first frame is sent
            case 3:
                sendVideoFirstFrame(filePath, handle, format);
                break;
        }
    }

    /**
     * The buffer is sized from the file length; any open or read error returns null, which
     * sendFileData rejects with -1.
     */
    private byte[] readFileBytes(String filePath) {
        try {
            File file = new File(filePath);
            InputStream fins = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fins.read(buffer);
            fins.close();
            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * host and port are read only when thdstart runs (in run() or a retry), so they count if set
     * before then; the bounds apply from the next sendFile.
     */
    public void setConfig(String host, int port, int width, int height) {
        this.host = host;
        this.port = port;
        this.maxWidth = width;
        this.maxHeight = height;
    }

    /**
     * Called from the constructor; it also starts a new HandlerThread, and resetting the static
     * currentHandle affects every instance.
     */
    private void resetState() {
        state = 0;
        sendMode = 0;
        connected = false;
        errorReported = false;
        currentHandle = -1;
        started = false;
        startHandlerThread();
    }

    /**
     * Drops pending file (10) and data (13) requests; error messages (12) and the message being
     * handled are left alone.
     */
    public void removeQueuedMessages() {
        Logger.debug(TAG, "remove message in queue");
        workHandler.removeMessages(10);
        workHandler.removeMessages(13);
    }

    /**
     * Storing 1 ends run()'s polling loop, which then calls thdstop. Quitting the HandlerThread
     * discards its remaining messages, and later posts through workHandler are not delivered.
     */
    public void stopSending() {
        setStatus(1);
        Logger.debug(TAG, "stop send thread");
        if (handlerThread != null) {
            handlerThread.quit();
            Thread t = handlerThread;
            handlerThread = null;
            t.interrupt();
        }
        connected = false;
    }

    /**
     * getLooper blocks until the new thread has prepared its looper, so workHandler can take
     * messages as soon as this returns.
     */
    public void startHandlerThread() {
        handlerThread = new HandlerThread("h_Thread");
        handlerThread.start();
        workHandler = new SendHandler(handlerThread.getLooper());
    }


    // Only 0 (idle) and 1 (exit) are stored; any other value just reads the state.
    public synchronized int setStatus(int st) {
        if (1 == st
                || st == 0)
            state = st;
        return state;
    }


    /**
     * Posts the error instead of handling it here, so errorProcess, which can sleep and restart
     * the connection, runs on the handler thread in order with sends.
     */
    public void onError(int error) {
        Logger.debug(TAG, "in onError: " + error);
        workHandler.sendError(error);
    }


    /**
     * During a retry (retryCount above 1), it reports -12, resets the count and returns before
     * touching connected or sending a status.
     */
    public void onSocketConnected() {
        if (retryCount > 1) {
            Logger.debug(TAG, "socket connected in retry: " + retryCount);
            statusListener.sendError(-12);
            retryCount = 1;
            return;
        }
        connected = true;
        if (statusListener != null) {
            statusListener.sendStatus(true);
            Logger.debug(TAG, "onSocketConnected to set connect status");
        } else {
            Logger.warn(TAG, "status handler is not available");
        }
    }

    /**
     * A failed thdstart returns at once without notifying the listener. Otherwise the thread stays
     * in the loop until state is 1; an interrupt only cuts one sleep short.
     */
    @Override
    public void run() {
        Logger.info(TAG, "to start send thread");
        // getBytes uses the platform default charset to pass the host to native code.
        if (thdstart(host.getBytes(), port) < 0) {
            Logger.error(TAG, "start socket thread failed");
            return;
        }
        while (1 != setStatus(2)) {
            try {
                Thread.sleep(sleepIntervalMs * 2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        thdstop();
        Logger.info(TAG, "exit flag is set, exit");
        if (statusListener != null) {
            statusListener.sendStatus(false);
            Logger.debug(TAG, "send out dis conn status message");
        } else {
            Logger.warn(TAG, "status handler is not available");
        }
    }

    /**
     * isData 1 reports success for the handle; any other value posts -11, which errorProcess
     * reports directly without a retry.
     */
    public void sendOk(short ingHandle, short isData) {
        if (1 == isData) {
            Logger.debug(TAG, "in sendOk for handle: " + ingHandle);
            if (statusListener != null) {
                statusListener.sendResult(true, ingHandle);
            } else {
                Logger.warn(TAG, "status handler is not available");
            }
        } else {
            Logger.warn(TAG, "photo sendOk is failure");
            workHandler.sendError(-11);
        }
    }

    /**
     * Ignored unless beginSend has run since the last reset or retry. The queue is not cleared, so
     * older requests still run but return early once their handle is no longer current.
     */
    public void startSendingIfReady(String filePath, short handle, byte format, boolean channelChanged, boolean sendLarge) {
        if (started) {
            // currentHandle is updated before posting so work already queued or running sees
            // itself superseded.
            currentHandle = handle;

            workHandler.sendFileRequest(filePath, handle, format, channelChanged, sendLarge);

            ingName = filePath;
            ingHandle = handle;
            ingFormat = format;
            ingChanged = channelChanged;
            this.ingSendLarge = sendLarge;
            Logger.debug(TAG, "new ingHandle: " + ingHandle);
        }
    }

    /**
     * Unlike startSendingIfReady, it does not check started, and the package name travels as the
     * message's name.
     */
    public void queueSendData(String packageName, byte[] data, short handle, byte format, boolean channelChanged) {
        currentHandle = handle;
        workHandler.sendData(packageName, data, handle, format);
    }

    /**
     * Clears pending file and data requests before posting, so this request is next in line.
     */
    public void beginSend(String filePath, short handle, byte format, boolean channelChanged, boolean sendLarge) {
        started = true;
        workHandler.removeMessages(10);
        workHandler.removeMessages(13);
        currentHandle = handle;

        workHandler.sendFileRequest(filePath, handle, format, channelChanged, sendLarge);
        ingName = filePath;
        ingHandle = handle;
        ingFormat = format;
        ingChanged = channelChanged;
        this.ingSendLarge = sendLarge;
        Logger.debug(TAG, "new ingHandle: " + ingHandle);
    }

    /**
     * A negative return is treated as failure by run() and errorProcess.
     */
    private native int thdstart(byte[] host, int port);

    private native int thdstop();

    private native int readytosend();

    /**
     * sendFileData treats a negative return as a failed send.
     */
    private native int send_image(short handle, byte[] buffer, byte format);

    private native int send_image_b(short handle, byte[] buffer);

    /**
     * All messages run in posting order on handlerThread: 10 is a file request, 13 pre-encoded
     * bytes and 12 an error; 11 is accepted and ignored. Each helper packs its arguments into a
     * Bundle under the keys handleMessage reads.
     */
    public class SendHandler extends Handler {
        public SendHandler(Looper looper) {
            super(looper);
        }

        public void sendError(int error) {
            Message msg = obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("error", error);
            msg.setData(bundle);
            msg.what = 12;
            this.sendMessage(msg);
        }

        public void sendData(String pkg, byte[] data, short handle, byte format) {
            Message msg = obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putShort("handle", handle);
            bundle.putByte("format", format);
            bundle.putByteArray("data", data);
            bundle.putString("name", pkg);
            msg.setData(bundle);
            msg.what = 13;
            this.sendMessage(msg);
        }

        public void sendFileRequest(String filename, short handle, byte format, boolean channelChanged, boolean sendLarge) {
            Message msg = obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("name", filename);
            bundle.putShort("handle", handle);
            bundle.putByte("format", format);
            bundle.putBoolean("changed", channelChanged);
            bundle.putBoolean("sendlarge", sendLarge);
            msg.setData(bundle);
            msg.what = 10;
            this.sendMessage(msg);
        }

        /**
         * The keys read here must match those written by the helpers above; a missing key reads as
         * null or 0.
         */
        @Override
        public void handleMessage(Message msg) {
            Logger.debug(TAG, "enter handleMessage, thread id: " + Thread.currentThread().getId());
            switch (msg.what) {
                case 10:
                    sendFile(msg.getData().getString("name"), msg.getData().getShort("handle"), msg.getData().getByte("format"),
                            msg.getData().getBoolean("changed"), msg.getData().getBoolean("sendlarge"));
                    break;
                case 11:
                    break;
                case 13:
                    sendJpegBytes(msg.getData().getString("name"), msg.getData().getShort("handle"),
                            msg.getData().getByteArray("data"), msg.getData().getByte("format"));
                    break;
                case 12:
                    errorProcess(msg.getData().getInt("error"));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

}
