/*
 * Runnable that shows the owner's pending photo path again by calling showPhoto with false.
 */
package com.evlerio.quasanix.phone.auth;

class ReconnectTask implements Runnable {

    final PhotoManager owner;

    ReconnectTask(PhotoManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.showPhoto(owner.pendingPhotoPath, false);
    }

}
