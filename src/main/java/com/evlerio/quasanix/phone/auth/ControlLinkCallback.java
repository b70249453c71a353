/*
 * Receives control-link events for a PhotoManager and turns them into changes to that manager's
 * fields and calls to it. Authentication results are combined with the data-link state that
 * PhotoSendCallback.onReady reports, giving one connection status. The first time both links are
 * up, the photo request is posted and the offer timer is started. After the offer arrives, its
 * protocol version chooses between the query path for versions up to 1010 and the handle-map path
 * for later versions.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.photo.ParcelOfferData;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;
import com.evlerio.quasanix.phone.aidl.PhotoServiceCallbackStub;

class ControlLinkCallback extends PhotoServiceCallbackStub {

    final PhotoManager owner;

    ControlLinkCallback(PhotoManager owner) {
        this.owner = owner;
    };

    @Override
    public void onDisconnected() {
        // Local state is released before the app callback is told, so listeners see the manager
        // already released.
        Logger.i(owner.tag, "disConnected, mReleaseFromLoc: "
                + owner.releasedFromLocal);
        owner.releaseFromApp(false);
        owner.photoCallback.onReleased();
    }

    @Override
    public void onResponse(int handle, byte code, int result, String msg) {
        String strLog = "response handle:" + handle + "code: " + code
                + " result:" + result + " msg:" + msg;
        Logger.d(owner.tag, strLog);
        // Only responses with code 4 change state, and every other code is just logged. Result 0
        // moves to the next photo unless a slideshow is running, result 2 handles a missing image,
        // and any code-4 response clears shownHandle.
        if (4 == code) {
            if (0 == result) {
                if (!owner.isSlideShow) {
                    PhotoManager.showingHandle = -1;
                    if (owner.protocolVersion <= 1010)
                        owner.queryNextBuffer();
                    else
                        owner.buildNextHandleMap();
                }
            } else if (2 == result) {
                if (owner.protocolVersion <= 1010) {
                    owner.onShownImageNotExist();
                } else {
                    owner.sendBuildHandleMap(owner.currentHandle, false);
                }
            }
            owner.shownHandle = -1;
        }
    }

    @Override
    public void onAuthResult(int clientId, int result) {
        // In video mode, or when no photo link is pending, only the client id is stored; the rest
        // of the handling needs isLinkEstablished to be set.
        if (owner.isVideoMode) {
            PhotoManager.clientId = clientId;
        } else if (!owner.isLinkEstablished) {
            PhotoManager.clientId = clientId;
            Logger.d(owner.tag, "request is not from photo");
        } else {
            // Both flags are cleared first, so any non-zero result leaves the callback marked
            // unregistered; only result 0 sets it again.
            owner.isLinkEstablished = false;
            owner.isCallbackRegistered = false;

            String strLog;
            if (0 == result) {
                strLog = "Authentication Success. Handle: " + clientId + "ret: ";
                PhotoManager.clientId = clientId;
                owner.setAuthState(true, PhotoManager.clientId);
                owner.isCallbackRegistered = true;
            } else if (-1 == result) {
                strLog = "Authentication Failed. Ret: ";
            } else if (-2 == result) {
                strLog = "Authentication init Failed. Ret: ";
            } else if (-3 == result) {
                strLog = "Connection Failed. Ret: ";
            } else {
                strLog = "Authentication Failed. Ret: ";
            }

            Logger.i(owner.tag, strLog + result);

            int newStatus = 0;
            if (owner.isCallbackRegistered && owner.isDataLinkUp) {
                newStatus = 1;
            } else if (owner.isCallbackRegistered) {
                // Polls until PhotoSendCallback.onReady marks the data link up. newStatus counts
                // the tries and reaches 30 after 29 sleeps of sleepMillis, and the method then
                // returns without touching initialized or isConnected.
                while (!owner.isDataLinkUp) {
                    newStatus++;
                    if (newStatus >= 30) {
                        Logger.e(owner.tag,
                                "Timeout for data link connecte");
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

            // initialized is shared with PhotoSendCallback.onReady, so whichever callback first
            // sees both links up posts the request and starts the offer timer, and the other skips
            // it.
            if (owner.isCallbackRegistered && !owner.initialized) {
                owner.initialized = true;
                owner.postPhotoRequest();
                owner.startOfferTimer();
            }
            // setConnStatus2 is called only when the computed status differs from isConnected, for
            // example status 1 while isConnected is false.
            if (newStatus != (owner.isConnected ? 1 : 0)) {
                owner.isConnected = newStatus != 0;
                owner.setConnStatus2(owner.isConnected);
            }
        }
    }

    @Override
    public void onOffer(int handle, ParcelOfferData offerData) {
        // The version is stored first because onResponse and later steps branch on it; only
        // versions up to 1010 start with a query here.
        owner.protocolVersion = offerData.version;
        owner.cancelOfferTimer("offer received, version: "
                + owner.protocolVersion);
        if (owner.protocolVersion <= 1010) {
            owner.postQuery(true, false, false, (short) 0);
        }
    }

    @Override
    public void onPhotoQuery(int clientId, ParcelPhotoQueryData data,
            ParcelSliderType[] sliderTypes) {
        String strLog = "query handle:" + data.height + " checking handle:"
                + data.width + " status:" + data.quality;
        Logger.d(owner.tag, strLog);
        owner.handlePhotoQueryData(data, sliderTypes);
    }

    @Override
    public void onHandleMapResponse(String rspString) {
        Logger.i(owner.tag, "Build Handle Map Response, rspString = "
                + rspString);
        owner.handleBuildHandleMapResponse(rspString);
    }

    @Override
    public void onHandles(int[] handles) {
        owner.resetPullList(handles);
    }

    @Override
    public void onReleased() {
        Logger.i(owner.tag, "released from box side");
        owner.releaseFromApp(false);
        owner.photoCallback.onDisconnected();
    }
}
