/*
 * Receives UDP datagrams on one port on its own thread and feeds each one's bytes into a single
 * DataPacket. When appendPayload reports a complete packet, its ids and payload are passed, with
 * the sender's address and port, to TransmitManager.notifyRecvDataByUdp. close() clears running
 * and closes the socket, which ends a receive blocked in the loop. run() calls close() again on
 * exit, which does nothing if it has already run.
 */
package udt;

import android.util.Log;

import com.xiaomi.milink.udt.util.NetworkUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpServer implements Runnable {
    private static final String TAG = UdpServer.class.getName();
    private volatile AtomicBoolean running;
    /**
     * Source id of the last complete packet.
     */
    private int headerB;
    /**
     * Destination id of the last complete packet.
     */
    private int headerA;
    private DatagramSocket socket;
    private int port;
    private DatagramPacket datagram;
    private byte[] buffer;
    private TransmitManager manager;
    private DataPacket packet;
    private int remotePort;
    private int remoteAddress;

    private void forward(){
    	if(manager != null){
    		// The source id, sender address, sender port and destination id fill the port, addr,
    		// uid and instance positions.
    		manager.notifyRecvDataByUdp(headerB, remoteAddress, remotePort, headerA, packet.getPayload(), packet.getChunkLen());
    	}
    }
    public void close() {
        String exitMsg = "Try to close UDTUDPServer on port " + port;
        // Only a close while running closes the socket, so repeat calls and the call at the end of
        // run() are harmless.
        if(running.compareAndSet(true, false)){
        	try{
        		socket.close();
        	}catch(Exception e){
        		Log.e(TAG,"Exception: " + e.toString());
        	}
        	socket = null;
        	datagram = null;
        }else{
        	exitMsg = "Close UDTUDPServer failed, UDTUDPServer on port " + port + " not running";
        }
    }

    public void run() {
        String initMsg;
        DatagramSocket sock = null;
        DatagramPacket dgram = null;
        try{
            // If the socket cannot be opened, running stays false, the loop is skipped and the
            // final close() does nothing.
            socket = new DatagramSocket(port);
            datagram = new DatagramPacket(buffer, buffer.length);
            // Local copies let the loop keep using the socket and packet after close() has nulled
            // the fields.
            sock = socket;
            dgram = datagram;
            running.set(true);
        }catch(Exception e){
        	Log.e(TAG,"Exception: " + e.toString());
            e.printStackTrace();
        }
        initMsg = "UDTUDPServer on port " + port + " started!";
        while(running.get()){
        	try{
        		sock.receive(dgram);
        	}catch(Exception e){
        		Log.e(TAG,"Exception: " + e.toString());
                e.printStackTrace();
                continue;
            }
        	// A failed receive goes back to the loop's check; a datagram taken as close() ran is
        	// dropped here.
        	if(!running.get()){
        		break;
        	}
        	// The sender's address is converted to an int to match the integer address arguments
        	// used elsewhere.
        	remoteAddress = NetworkUtils.addressToInt(dgram.getAddress());
        	remotePort = dgram.getPort();
        	// Fragments build up in the one DataPacket, and only a completed packet is forwarded.
        	if(packet.appendPayload(dgram.getData())){
        		headerA = packet.getDestId();
                headerB = packet.getSrcId();
                forward();
        	}
        }
        String exitMsg = "UDTUDPServer on port " + port + " stopped";
        // Does nothing when close() already ended the loop; otherwise it closes the socket.
        close();
    }
}
