/*
 * Runs on the sensor send thread's looper and sends one encoded batch through the manager's shared
 * socket. An IOException is printed and that batch is dropped.
 */
package com.evlerio.remotecontroller.phone;

import java.io.IOException;
import java.net.DatagramPacket;

class SensorPacketSendTask implements Runnable {
    final DatagramPacket packet;
    final SensorMappingManager owner;

    SensorPacketSendTask(final SensorMappingManager owner, final DatagramPacket packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            this.owner.socket.send(this.packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
