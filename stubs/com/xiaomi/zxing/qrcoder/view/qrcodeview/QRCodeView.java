/*
 * Stand-in for the camera QR-code scanner view of the relocated ZXing scanner library (not served
 * by any registry). The camera is a device: this view has no preview. Camera frames are handed in
 * through decodeFrame(Bitmap); each frame is decoded with ZXing core (com.google.zxing) and, while
 * scanning, a decoded code is passed to the listener.
 */
package com.xiaomi.zxing.qrcoder.view.qrcodeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeView extends FrameLayout {

    public interface OnQRCodeListener {
        void onQRCodeScanned(Result result);
    }

    private OnQRCodeListener listener;
    private boolean cameraOn;
    private boolean scanning;
    private int scanTop;
    private int scanBottom;

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeListener(OnQRCodeListener listener) {
        this.listener = listener;
    }

    /** Limits decoding to the rows between top and bottom (view coordinates). */
    public void setScanArea(int top, int bottom) {
        this.scanTop = top;
        this.scanBottom = bottom;
    }

    public void startCamera() {
        cameraOn = true;
        scanning = true;
    }

    public void stopCamera() {
        cameraOn = false;
        scanning = false;
    }

    public void startScan() {
        cameraOn = true;
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean isScanning() {
        return cameraOn && scanning;
    }

    /**
     * Decodes one camera frame. Returns the result (also given to the listener while scanning), or
     * null when the frame holds no QR code.
     */
    public Result decodeFrame(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int top = 0;
        int height = frame.getHeight();
        if (scanBottom > scanTop && getHeight() > 0) {
            top = Math.max(0, scanTop * frame.getHeight() / getHeight());
            height = Math.min(frame.getHeight(), scanBottom * frame.getHeight() / getHeight()) - top;
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, top, width, height);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            return null;
        }
        if (isScanning() && listener != null) {
            listener.onQRCodeScanned(result);
        }
        return result;
    }
}
