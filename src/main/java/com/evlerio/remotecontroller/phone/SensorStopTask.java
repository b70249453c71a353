/*
 * Closes the sensor socket, clears the field and quits the looper, which ends Looper.loop in
 * SensorSendThread and lets that thread finish.
 */
package com.evlerio.remotecontroller.phone;

class SensorStopTask implements Runnable {
    final SensorMappingManager service;

    SensorStopTask(final SensorMappingManager service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.socket.close();
        this.service.socket = null;
        this.service.handler.getLooper().quit();
    }
}
