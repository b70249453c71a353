/*
 * Runnable that sets the owner's canSlide flag to true when it runs.
 */
package com.evlerio.quasanix.phone.auth;

class EnableReadyTask implements Runnable {

    final PhotoManager owner;

    EnableReadyTask(PhotoManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.canSlide = true;
    }
}
