/*
 * Decodes play-control packets received by the client thread, turns them into calls on the
 * registered video callback, and queues reply packets on the client thread's send queue.
 * handlePacket reads the shared ClientThread.videoCallback once per packet. When a call on it
 * throws DeadObjectException, it clears that shared field so later packets skip the callback.
 * Several paths also release the client's wifi lock through QuasanixClientService before notifying
 * the callback.
 */
package com.evlerio.quasanix.phone;

import android.os.DeadObjectException;
import android.os.RemoteException;

import video.callback.aidl.VideoServiceCallback;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;
import quasanix.packet.PlayCtrlData;
import quasanix.packet.PlayCtrlIdList;
import quasanix.packet.PlayCtrlPacket;
import session.IdGenerator;
import com.evlerio.quasanix.common.Logger;
import quasanix.core.MessageQueue;

public class PlayCtrlHandler {
    private static String logTag = "PlayCtrlHdl";

    /**
     * Retries the offer until it returns 0 and logs each failure, so it returns only once the
     * packet is queued, and it always returns 0.
     */
    public static int enqueue(byte socketType, byte[] packet) {
        MessageQueue outgoingQueue = ClientThread.sendQueue;

        while (0 != outgoingQueue.offer(socketType, packet, 1)) {
            Logger.warning(logTag, "add to queue failed, try again");
        }
        return 0;
    }

    /**
     * Returns the parsed code for each recognised case, including those it only logs. Returns -1
     * when parsing fails or when the code matches no case.
     */
    public static int handlePacket(byte[] buff) {
        PlayCtrlPacket playCtrlPkt = new PlayCtrlPacket();
        VideoServiceCallback currentVideoCallback = ClientThread.videoCallback;
        int parsed = playCtrlPkt.parse(buff);

        if (parsed < 0) {
            Logger.info(logTag, "parse play control packet error.");
            return -1;
        }
        // The non-negative parse result is narrowed to a byte for the switch, so results above 127
        // wrap to negative and land in default; for example, 200 becomes -56.
        byte code = (byte) parsed;

        switch (code) {
            // The client is released before the message is delivered, and even when no callback is
            // registered.
            case 15: // inform
                Logger.info(logTag, "to process inform");
                String message = playCtrlPkt.data().getResultText();
                Logger.info(logTag, "message:" + message);
                QuasanixClientService.releaseClient();
                if (null != currentVideoCallback) {
                    try {
                        currentVideoCallback.onMessage(message);
                        Logger.info(logTag, "send information to activity");
                    } catch (DeadObjectException e) {
                        // DeadObjectException is a subclass of RemoteException, so it has to be
                        // caught first. It means the remote side is gone and clears the shared
                        // callback; any other RemoteException is only printed.
                        Logger.warning(logTag, "sVideoServiceCallback dead:" + e.toString());
                        ClientThread.videoCallback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.warning(logTag, "callback is not available");
                }
                break;
            case 1: // play
                Logger.info(logTag, "does not support play");
                break;
            case 3: // pause
                Logger.info(logTag, "does not support pause");
                break;
            case 4: // resume
                Logger.info(logTag, "does not support resume");
                break;
            case 2: // stop
                Logger.info(logTag, "does not support stop");
                break;
            case 5: // seek
                Logger.info(logTag, "does not support seek");
                break;
            case 6: // response
                Logger.info(logTag, "to process response");
                int id = playCtrlPkt.header().getId();
                PlayCtrlData playCtrlData = playCtrlPkt.data();
                byte idCode = playCtrlData.getFlag();
                String clientInfo = playCtrlData.getClientInfo();
                Logger.info(logTag, "id[" + id + "] errcode[" + idCode + "] msg:" + clientInfo);
                // findSlot returns a positive category for a known id; zero or less means the id
                // is not tracked and nothing is sent.
                byte idCategory = PlayCtrlIdList.findSlot(id);
                if (0 < idCategory) {
                    Logger.info(logTag, "id found.");

                    // a failed video request releases the client
                    if (1 == idCategory && 0 != idCode) {
                        QuasanixClientService.releaseClient();
                    }

                    if (null != currentVideoCallback) {
                        try {
                            // Each event carries a fresh id from IdGenerator, not the packet's id.
                            currentVideoCallback.onEvent(IdGenerator.nextId(), idCategory, idCode, clientInfo);
                            Logger.info(logTag, "send response to activity");
                        } catch (DeadObjectException e) {
                            Logger.warning(logTag, "sVideoServiceCallback dead:" + e.toString());
                            ClientThread.videoCallback = null;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.warning(logTag, "callback is not available");
                    }
                } else {
                    Logger.warning(logTag, "id not found.");
                }
                break;
            case 7: // query
                Logger.info(logTag, "does not support query");
                break;
            case 8: // query result
                ParcelQueryData queryParcel = playCtrlPkt.data().getQueryData();
                if (null != currentVideoCallback) {
                    try {
                        currentVideoCallback.onQueryResult(IdGenerator.nextId(), queryParcel);
                        Logger.info(logTag, "send query result to activity");
                    } catch (DeadObjectException e) {
                        Logger.warning(logTag, "sVideoServiceCallback dead:" + e.toString());
                        ClientThread.videoCallback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.warning(logTag, "callback is not available");
                }
                break;
            case 9: // reverse request
                Logger.info(logTag, "to parse reverse request");

                ParcelReverseRequest rbi = playCtrlPkt.data().getReverseRequest();
                if (null != currentVideoCallback) {
                    try {
                        // The value returned by the remote callback becomes the content of the
                        // acknowledgement.
                        int reverseAck = currentVideoCallback.requestReverse(rbi);
                        Logger.info(logTag, "send reverse to activity");

                        // Rebuilds the same packet object as an ack carrying the request's header
                        // id, and queues it on socket type 3 only when build returns 0. If the
                        // callback is missing or dead, no ack is sent.
                        if (0 == playCtrlPkt.build(playCtrlPkt.header().getId(), new PlayCtrlData(null, reverseAck, true))) {
                            Logger.info(logTag, "make ReverseRequest success");
                            enqueue((byte) 3, playCtrlPkt.encode());
                            Logger.info(logTag, "add ReverseRequest ack to queue success");
                        } else {
                            Logger.info(logTag, "make ReverseRequest ack failed");
                        }

                        Logger.info(logTag, "call reverse request success");
                    } catch (DeadObjectException e) {
                        Logger.warning(logTag, "sVideoServiceCallback dead:" + e.toString());
                        ClientThread.videoCallback = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.warning(logTag, "callback is not available");
                }
                break;
            case 10: // reverse request ack
                Logger.info(logTag, "to parse reverse request ack");
                break;
            default:
                Logger.info(logTag, "invalid code");

                // Unknown codes return -1 rather than the code.
                return -1;
        }

        return code;
    }
}
