/*
 * Restores the saved binder list on a background thread and announces each restored binder. It
 * first refreshes the shared BSSID, then reads the private file that SaveBindersThread writes and
 * sets the shared isMac flag and binderKey. For every usable entry it adds a record to the
 * manager's list, tells the relay and starts a ping. loadState becomes sdLoaded only after the
 * whole file has parsed.
 */
package com.evlerio.remotecontroller.phone.binder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadBindersThread extends Thread {

    final BinderManager owner;

    LoadBindersThread(BinderManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {

        BinderManager.bssid = NetworkUtils.getWifiBssid(owner.context);
        // A null BSSID is stored as an empty string; both the null and empty cases send code -1 to
        // the relay, but loading still continues.
        if (BinderManager.bssid == null) {
            BinderManager.bssid = "";
            Logger.error(BinderManager.TAG, "get bssid error, null");
            owner.relay.forwardMessage(null, null, -1);
        } else if (BinderManager.bssid.isEmpty()) {
            Logger.error(BinderManager.TAG, "get bssid error, empty");
            owner.relay.forwardMessage(null, null, -1);
        }

        String filename = BinderManager.binderFileName;
        File dir = owner.context.getFilesDir();
        File f = new File(dir.getAbsolutePath() + "/" + filename);
        // length() is 0 for a missing file as well as an empty one, so both return without
        // touching loadState.
        if (f.length() == 0) {
            return;
        }
        // read data from local files.
        try {
            FileInputStream bis = owner.context.openFileInput(filename);
            int size = (int) f.length();
            byte[] buffer = new byte[size];
            bis.read(buffer);
            bis.close();
            JSONObject jsonObject = new JSONObject(new String(buffer));

            BinderManager.isMacFlag.set(jsonObject.getBoolean("isMac"));
            BinderManager.binderKey = jsonObject.getString("binderKey");
            JSONArray jarray = jsonObject.getJSONArray("jarray");
            int length = jarray.length();
            // Entries are added while holding the list lock; a JSONException partway through keeps
            // the entries already added but skips setting loadState.
            synchronized (owner.binders) {
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jarray.getJSONObject(i);
                    BinderRecord br = new BinderRecord(jo);

                    // Entries without a MAC or IP, or whose state is removed in any letter case,
                    // are dropped.
                    if (br.getBinderMac() != null
                            && !br.getBinderMac().isEmpty()
                            && br.getIp() != null
                            && !br.getIp().isEmpty()) {
                        if (!br.getState().equalsIgnoreCase("removed")) {
                            owner.binders.add(br);
                            Logger.error(BinderManager.TAG, "test binder added 5,size: " + owner.binders.size());
                            Logger.debug(BinderManager.TAG, "loadBinders done, add one binder");
                            owner.relay.addDevice(br.toParcel());
                            owner.pinger.pingBinder(br);
                        }
                    }
                }
            }
            Logger.debug(BinderManager.TAG, "loadBinders done");
            BinderManager.loadState = "sdLoaded";
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
