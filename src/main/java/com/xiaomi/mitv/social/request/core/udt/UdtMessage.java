/*
 * Holds the three regions of one message and converts between them and bytes. assemble writes the
 * three sizes and then the regions; the byte constructor reverses this, checking every size
 * against the bytes left before copying, and parses control and end from JSON. A message built
 * from bytes may have any of its fields null, and MessageParser checks each before use.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.util.Log;

import app.rpc.DebugConfig;

import java.io.UnsupportedEncodingException;

import app.io.CodecUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wire format: three 4-byte sizes (control, data, end) followed by the control, data and end regions.
 */

final class UdtMessage {

    private RequestHeader header;
    private DataPayload data;
    private EndRegion end;


    /**
     * Regions may be null; assemble then writes a zero size and no bytes for them.
     */
    UdtMessage(RequestHeader header, DataPayload data,EndRegion end) {
        this.header = header;
        this.data = data;
        this.end = end;
    }

    private byte[] assemble() throws UnsupportedEncodingException {
        byte[] ctrl = null;
        RequestHeader header = this.header;
        byte[] ctr;
        byte[] ctrlSize;
        if(header != null) {
            // Header and end regions are JSON text in UTF-8; the data region is copied as raw
            // bytes.
            ctrl = header.toJSONObject().toString().getBytes("UTF-8");
            ctr = ctrl;
            ctrlSize = CodecUtils.intToBytes(ctrl.length);
        } else {
            ctr = new byte[0];
            ctrlSize = CodecUtils.intToBytes(0);
        }


        byte[] userData = null;
        DataPayload data = this.data;
        byte[] dat;
        byte[] dataSize;
        if(data != null) {
            userData = data.getData();
            dat = userData;
            dataSize = CodecUtils.intToBytes(userData.length);
        } else {
            dat = new byte[0];
            dataSize = CodecUtils.intToBytes(0);
        }

        byte[] endData = null;
        EndRegion end = this.end;
        byte[] endMsg;
        byte[] endSize;
        if(end != null) {
            endData = end.toJSONObject().toString().getBytes("UTF-8");
            endMsg = endData;
            endSize = CodecUtils.intToBytes(endData.length);
        } else {
            endMsg = new byte[0];
            endSize = CodecUtils.intToBytes(0);
        }
        if(DebugConfig.enabled ){
            String msg = "ctrl region:"+header+",end region :"+end;
        }


        // Sizes come first, then the regions in the same order. E.g. if intToBytes gives 4 bytes
        // each, a 30-byte header, 5 data bytes and a 20-byte end make 12 + 55 = 67 bytes: header
        // at 12-41, data at 42-46, end at 47-66.
        byte[] result = new byte[ctrlSize.length +dataSize.length +endSize.length + ctr.length + dat.length+endMsg.length];
        int pos = 0;
        System.arraycopy(ctrlSize, 0, result, pos, ctrlSize.length);
        pos += ctrlSize.length;
        System.arraycopy(dataSize, 0, result, pos, dataSize.length);
        pos += dataSize.length;
        System.arraycopy(endSize, 0, result, pos, endSize.length);
        pos += endSize.length;
        System.arraycopy(ctr, 0, result, pos, ctr.length);
        pos += ctr.length;
        System.arraycopy(dat, 0, result, pos, dat.length);
        pos += dat.length;
        System.arraycopy(endMsg, 0, result, pos, endMsg.length);
        if(DebugConfig.enabled ){
            String msg = "("+ctrlSize.length+","+ctr.length+") & ("+dataSize.length+","+dat.length+") & ("+endSize.length+","+endMsg.length+")";
        }
        return result;
    }


    /**
     * Returns null, after printing the stack trace, if UTF-8 encoding is reported as unsupported.
     */
    byte[] toBytes(){
        byte[] bytes = null;
        try {
            bytes=assemble();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    RequestHeader getHeader() {
        return this.header;
    }

    DataPayload getData() {
        return this.data;
    }

    EndRegion getEnd() {
        return this.end;
    }

    /**
     * Uses an empty data region, as for method calls.
     */
    UdtMessage(RequestHeader header, EndRegion end) {
        this(header, DataPayload.empty(), end);
    }

    /**
     * Reads three 4-byte sizes at offsets 0, 4 and 8; if any of them is cut short, the constructor
     * logs and returns with every field null. A null or empty array also leaves every field null.
     */
    UdtMessage(byte[] message) {
        int pos = 0;
        int ctrlSize;
        int dataSize;
        int endSize;
        if(message != null && message.length > 0) {
            byte[] ctrlSizeBuf = new byte[4];
            if(4 <= message.length) {
                System.arraycopy(message, 0, ctrlSizeBuf, 0, 4);
                ctrlSize = CodecUtils.bytesToInt(ctrlSizeBuf);
                // pos tracks the next unread byte: 4, then 8, then 12 once all sizes are read,
                // after which the regions are copied back to back.
                pos = 4;

                byte[] dataSizeBuf = new byte[4];
                if((pos + 4) <= message.length) {
                    System.arraycopy(message, pos, dataSizeBuf, 0, 4);
                    dataSize = CodecUtils.bytesToInt(dataSizeBuf);
                    pos = pos + 4;
                    int fs2 = pos;
                    byte[] endSizeBuf = new byte[4];
                    if((pos + 4) <= message.length){
                        System.arraycopy(message,fs2,endSizeBuf,0,4);
                        endSize = CodecUtils.bytesToInt(endSizeBuf);
                        pos =pos+4;} else {
                        Log.w("UDTMessage", "end size failed");
                        return;
                    }
                } else {
                    Log.w("UDTMessage", "data size failed");
                    return;
                }

                // Each size must be non-negative and fit in the bytes still unread, checked in the
                // order control, data, end. The first failure is logged and leaves all fields
                // null; bytes after the end region are ignored.
                if(ctrlSize <= message.length - pos && ctrlSize >= 0) {
                    byte[] ctrlMsg = new byte[ctrlSize];
                    System.arraycopy(message, pos, ctrlMsg, 0, ctrlSize);
                    pos = pos + ctrlSize;
                    if(dataSize <= message.length - pos && dataSize >= 0) {
                        byte[] userDataMsg = new byte[dataSize];
                        System.arraycopy(message, pos, userDataMsg, 0, dataSize);
                        pos = pos + dataSize;
                        byte[] endMsg;
                        if(endSize <= message.length - pos && endSize >= 0){
                            endMsg = new byte[endSize];
                            System.arraycopy(message,pos,endMsg,0,endSize);
                            pos = pos + endSize;
                        }else {
                            Log.w("UDTMessage", "end size exceed,(" + endSize + "," + (message.length - pos) + ")");
                            return;
                        }
                        if(DebugConfig.enabled ){
                            String msg = "("+ctrlSize+","+dataSize+","+endSize+")";
                        }

                        // The data region is kept even if either JSON region below fails to parse.
                        this.data = new DataPayload(userDataMsg);

                        // Header and end are parsed in separate try blocks, so bad JSON in one
                        // leaves only that field null.
                        try {
                            String headerJson = null;
                            // A zero control size leaves the header null, which MessageParser
                            // reports as "no ctrl region".
                            if(ctrlSize > 0) {
                                headerJson = CodecUtils.bytesToString(ctrlMsg);
                            }
                            if(headerJson != null) {
                                this.header = RequestHeader.JSON_PARSER.fromJSONObject(new JSONObject(headerJson));
                            }
                            if(DebugConfig.enabled) {
                                String msg = "ctr str:" + headerJson;
                                String region = "ctrl region:" + (this.header == null ? null : this.header.toJSONObject());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String endJson = null;
                            // A zero end size leaves the end null; MessageParser then uses -1 for
                            // client id and version.
                            if(endSize > 0) {
                                endJson = CodecUtils.bytesToString(endMsg);
                            }
                            if(endJson != null) {
                                this.end = EndRegion.JSON_PARSER.fromJSONObject(new JSONObject(endJson));
                            }
                            if (DebugConfig.enabled) {
                                String msg = "end str:" + endJson;
                                String region = "end region:" + (this.end == null ? null : this.end.toJSONObject());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.w("UDTMessage", "data size exceed,(" + dataSize + "," + (message.length - pos) + ")");
                    }
                } else {
                    Log.w("UDTMessage", "ctr size exceed,(" + ctrlSize + "," + (message.length - pos) + ")");
                }
            } else {
                Log.w("UDTMessage", "ctrl size failed");
                return;
            }
        }
    }
}
