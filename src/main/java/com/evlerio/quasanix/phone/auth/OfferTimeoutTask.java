/*
 * TimerTask that logs an offer timeout and passes -7 to the owner's handleErrorCode when it fires.
 */
package com.evlerio.quasanix.phone.auth;

import java.util.TimerTask;

import com.evlerio.quasanix.common.Logger;

class OfferTimeoutTask extends TimerTask {

    final PhotoManager owner;

    OfferTimeoutTask(PhotoManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.w(owner.tag, "Offer timeout");
        owner.handleErrorCode(-7);
    }
}
