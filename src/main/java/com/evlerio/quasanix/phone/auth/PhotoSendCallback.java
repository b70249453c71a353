/*
 * Receives data-link events from the photo send service for a PhotoManager. onPhotoInfo sets up
 * the buffer and block count, and onDataReceived copies each block into that buffer and caches the
 * image after the last one. onReady merges the data-link state with the control link's
 * registration into the shared connection status.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.photosend.aidl.PhotoSendServiceCallbackStub;

class PhotoSendCallback extends PhotoSendServiceCallbackStub {

    final PhotoManager owner;

    PhotoSendCallback(PhotoManager owner) {
        this.owner = owner;
    }

    @Override
    public int onDataReceived(byte[] data, int blockIndex, int length) {
        Logger
                .d(owner.tag, "receive one multi blocks photo: "
                        + blockIndex);
        byte[] target = owner.photoBytes;
        // Blocks sit at fixed strides of 262144 bytes, so block 2 starts at offset 524288. The
        // long product keeps a large index from wrapping before the bounds check.
        long offset = (long) blockIndex * 262144;
        // A null array, a negative index or length, a length past the incoming array, or a copy
        // past the buffer end is logged and dropped; the return value is 0 either way.
        if (null == data || null == target || blockIndex < 0 || length < 0
                || length > data.length
                || offset + length > target.length) {
            Logger.e(owner.tag, "invalid photo block: " + blockIndex
                    + " length: " + length);
            return 0;
        }
        System.arraycopy(data, 0, target, (int) offset, length);
        // Caching is triggered by the block whose index is totalBlocks - 1 (index 4 when
        // totalBlocks is 5), whatever order the earlier blocks came in.
        if (owner.totalBlocks == blockIndex + 1) {
            owner.cacheImage(owner.lastPhotoData, owner.photoBytes);
            Logger.d(owner.tag, "receive one multi blocks photo");
        }
        return 0;
    }

    @Override
    public int onPhotoSaved(byte[] data, int length, String path) {
        owner.cacheImage(path, data);
        return 0;
    }

    @Override
    public void onFinished() {
        Logger.d(owner.tag, "onServiceClosed from photo send service");
    }

    @Override
    public void onError(int errCode) {
        Logger.e(owner.tag, "received error report: " + errCode);
        owner.handleErrorCode(errCode);
    }

    @Override
    public void onPhotoInfo(String photoPath, int totalBlocks, int width,
            int height) {
        owner.lastPhotoData = photoPath;
        // Replaces any earlier buffer with a new one sized by the height argument.
        owner.photoBytes = new byte[height];
        owner.totalBlocks = totalBlocks;
    }

    @Override
    public void onReady(boolean targetReady) {
        Logger.d(owner.tag, "onConnected of data link: " + targetReady);
        owner.isDataLinkUp = targetReady;

        // local status
        int newStatus = 0;
        if (owner.isCallbackRegistered && owner.isDataLinkUp) {
            newStatus = 1;
        } else if (owner.isDataLinkUp) {
            // Mirrors ControlLinkCallback.onAuthResult: it waits up to 29 sleeps of sleepMillis
            // for the control link to register, then returns without updating the status.
            while (!owner.isCallbackRegistered) {
                newStatus++;
                if (newStatus >= 30) {
                    Logger.e(owner.tag, "Timeout for control link connecte");
                    return;
                }
                try {
                    Thread.sleep(owner.sleepMillis);
                } catch (Exception e) {
                    Logger.e(owner.tag, e.toString());
                }
            }
            newStatus = 1;
        }

        if (newStatus != (owner.isConnected ? 1 : 0)) {
            owner.isConnected = newStatus != 0;
            // Unlike onAuthResult, initialization here runs only when the status switches to
            // connected.
            if (owner.isConnected && !owner.initialized) {
                owner.initialized = true;
                owner.postPhotoRequest();
                owner.startOfferTimer();
            }
            owner.setConnStatus2(owner.isConnected);
        }
        Logger.i(owner.tag, "mIsConnected in onConnected: "
                + owner.isConnected);

    }

    @Override
    public void onStateChanged(boolean stateOfNetwork, int imageHandle) {
        Logger.d(owner.tag, "send result, for image Handle: " + imageHandle);
        owner.postSendResult(stateOfNetwork, imageHandle);
    }
}
