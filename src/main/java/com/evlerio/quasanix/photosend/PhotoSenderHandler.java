/*
 * Moves photo-send work onto the thread of the given Looper. sendPhotoInfo, sendError and
 * sendPhotoBlock can be called from any thread, and each packs its arguments into a Bundle and
 * queues a message with code 10, 12 or 13. handleMessage later unpacks the same keys on the looper
 * thread and calls into PhotoSender. Messages run one at a time, in queue order.
 */
package com.evlerio.quasanix.photosend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.evlerio.quasanix.common.Logger;

public class PhotoSenderHandler extends Handler {
    final PhotoSender sender;

    public PhotoSenderHandler(PhotoSender sender, Looper looper) {
        super(looper);

        this.sender = sender;
    }

    public void sendPhotoInfo(String name, short handle, byte flagLargePhoto,
            boolean flagRemain, boolean sentLarge) {
        Message msg = this.obtainMessage();
        Bundle bd = new Bundle();

        bd.putString("name", name);
        bd.putShort("handle", handle);
        // flagLargePhoto travels under the key "format" and comes back as the format argument of
        // sendFile.
        bd.putByte("format", flagLargePhoto);
        bd.putBoolean("changed", flagRemain);
        bd.putBoolean("sendlarge", sentLarge);

        msg.setData(bd);

        // Code 10 makes handleMessage call sender.sendFile with these Bundle values.
        msg.what = 10;
        this.sendMessage(msg);
    }

    public void sendError(int errorCode) {
        Message msg = this.obtainMessage();
        Bundle bd = new Bundle();
        bd.putInt("error", errorCode);

        msg.setData(bd);

        msg.what = 12;
        this.sendMessage(msg);
    }

    public void sendPhotoBlock(String fullName, byte[] data,
            short handle, byte format) {
        Message msg = this.obtainMessage();
        Bundle bd = new Bundle();
        bd.putShort("handle", handle);
        bd.putByte("format", format);
        // The byte array rides in the Bundle and is read back with getByteArray in case 13, so
        // keys here must match those reads.
        bd.putByteArray("data", data);
        bd.putString("name", fullName);
        msg.setData(bd);

        msg.what = 13;

        this.sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.d(PhotoSender.LOG_TAG, "enter handleMessage, thread id: "
                + Thread.currentThread().getId());
        switch (msg.what) {
            case 10:
                sender.sendFile(msg.getData().getString("name"), msg
                        .getData().getShort("handle"), msg.getData()
                        .getByte("format"), msg.getData().getBoolean(
                        "changed"), msg.getData()
                        .getBoolean("sendlarge"));
                break;
            // Code 11 is accepted and does nothing.
            case 11:
                break;
            case 12: {

                // processError and sendBlock are static on PhotoSender, so the sender is passed
                // explicitly.
                PhotoSender.processError(sender, msg.getData()
                        .getInt("error"));
            }
                break;

            case 13:
                PhotoSender.sendBlock(sender, msg.getData().getString("name"), msg
                        .getData().getShort("handle"), msg.getData()
                        .getByteArray("data"), msg.getData()
                        .getByte("format"));
                break;
            default:
                // Other codes fall through to the base Handler.
                super.handleMessage(msg);
        }

    }

}
