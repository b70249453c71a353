/*
 * Mutable record of where a bullet stands: its BulletState plus a code, a message, an optional
 * data string and a version. The setters change state, code and message together, and
 * setStatusWithData also replaces data, while version is fixed at construction.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class BulletStatus {

    private BulletState state;
    private int code;
    private String message;
    private String data;
    private int version;

    public BulletStatus(BulletState state, int code, String message) {
        // The short form leaves data null and version at -1.
        this(state, code, message, null, -1);
    }

    public BulletStatus(BulletState state, int code, String message, String data, int version) {
        this.code = code;
        this.message = message;
        this.state = state;
        this.data = data;
        this.version = version;
    }

    BulletState getState() {
        return state;
    }

    void setStatus(BulletState bulletState, int code, String msg) {
        this.code = code;
        this.message = msg;
        this.state = bulletState;
    }

    void setStatusWithData(BulletState bulletState, int code, String msg, String data) {
        this.code = code;
        this.message = msg;
        this.state = bulletState;
        this.data = data;
    }


    String getData() {
        return data;
    }

    int getCode() {
        return code;
    }
    int getVersion(){return version;}

    @Override
    public String toString() {
        // With a null state the text starts at the comma, e.g. ",code:0,message : x,version
        // :-1,data :null".
        String ret = "";
        if(state != null){
            ret += "status :"+state.name();
        }
        ret += ",code:"+code+",message : "+message+",version :"+version+",data :"+data;
        return ret;
    }
}
