/*
 * Receives photo-send requests over Binder and applies them to the owning PhotoSendService by
 * writing its fields, then calling its work methods. A single photo goes through setPhotoInfo,
 * which stores metadata and posts a send, or through sendPhotoData, which forwards the bytes at
 * once. startPhotoSend stores host, port and size before starting the sender. A large photo
 * arrives in pieces: beginMultiBlockPhoto allocates the buffer and stores offset in
 * service.offset, each receiveMultiBlockPhoto copies one 262144-byte block into place, and the
 * block whose index is one less than service.offset triggers the send.
 */
package com.evlerio.quasanix.photosend;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback;
import com.evlerio.quasanix.photosend.aidl.PhotoSendServiceStub;

public class PhotoSendServiceBinder extends PhotoSendServiceStub {
    final PhotoSendService service;

    public PhotoSendServiceBinder(PhotoSendService service) {
        this.service = service;
    }

    @Override
    public void setCallback(IPhotoSendServiceCallback callback) {
        service.callback = callback;
    }

    @Override
    public void clearCallback() {
        service.callback = null;
    }

    @Override
    public int receiveMultiBlockPhoto(byte[] data, int offset, int len) {
        Logger.d("PhotoSendService", "receive one multi blocks photo: " + offset);

        byte[] photoData = service.photoData;
        // Rejects null input, a missing buffer from beginMultiBlockPhoto, negative arguments, or a
        // len beyond the given block, and returns -1 without copying anything.
        if (data == null || photoData == null || offset < 0 || len < 0 || len > data.length) {
            return -1;
        }
        // each block occupies 262144 bytes of the assembled photo
        long start = (long) offset * 262144L;
        // start is a long so that offset * 262144 cannot overflow before this check; e.g. offset 3
        // gives 786432, and with len 1000 the buffer must hold at least 787432 bytes or -1 is
        // returned.
        if (start + len > photoData.length) {
            return -1;
        }
        System.arraycopy(data, 0, photoData, (int) start, len);
        // Fires when this block's index equals service.offset - 1; e.g. with service.offset 4 the
        // send runs after block 3 is copied, so blocks 0 to 2 must already have arrived to be
        // included.
        if(service.offset == offset + 1) {
            service.sendPhotoData(service.photoPath, service.photoData, service.handle, service.sendType, service.flagN);
            Logger.d("PhotoSendService", "receive one multi blocks photo");
        }
        return 0;
    }

    @Override
    public int startPhotoSend(String host, int port, int width, int height) {
        Logger.d("PhotoSendService", "enter start photo send");
        service.host = host;
        service.port = port;
        service.width = width;
        service.height = height;

        service.startSender();
        return 0;
    }

    @Override
    public int setPhotoInfo(String fullName, int handle, int sendType,
            boolean merge, boolean flagN, boolean flagM) {
        service.photoPath = fullName;
        service.handle = handle;
        service.sendType = sendType;
        service.flagN = flagN;
        service.useAltSend = merge;
        service.flagM = flagM;

        service.postSendPhoto();
        return 0;
    }

    @Override
    public int sendPhotoData(String fullName, byte[] data, int orientation,
            int format, boolean merge, boolean flagN) {
        service.sendPhotoData(fullName, data, orientation, format, flagN);
        return 0;
    }

    @Override
    public int cancelPhotoSend() {
        service.stopSender();
        return 0;
    }

    @Override
    public void beginMultiBlockPhoto(String fullName, int sendType, int offset, int handle, int width,
            boolean merge, boolean flagN) {
        // Invalid sizes leave every service field unchanged, including any earlier buffer.
        if (width < 0 || offset < 0) {
            Logger.d("PhotoSendService", "invalid multi blocks photo size: " + width);
            return;
        }
        service.photoPath = fullName;
        service.sendType = sendType;
        service.handle = handle;
        service.flagN = flagN;
        // width is the byte length of the whole assembled photo, and this buffer replaces any
        // previous one.
        service.photoData = new byte[width];
        service.offset = offset;

    }
}
