/*
 * Writes the manager's binder list to a private file on a background thread, in the format
 * LoadBindersThread reads: an object with isMac, binderKey and an array of each record's JSON.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.content.Context;

import java.io.FileOutputStream;

import com.evlerio.quasanix.common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveBindersThread extends Thread {

    final BinderManager owner;

    SaveBindersThread(BinderManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        Logger.debug(BinderManager.TAG, "enter writeBinders");
        JSONArray jsonArray = new JSONArray();

        // The list is copied to JSON while holding its lock, and records whose toJson returns null
        // are left out.
        synchronized (owner.binders) {
            int size = owner.binders.size();
            for (int i = 0; i < size; i++) {
                BinderRecord br = owner.binders.get(i);
                JSONObject jo = br.toJson();
                if (jo != null) {
                    jsonArray.put(jo);
                }
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("isMac", BinderManager.isMacFlag.get());
            object.put("binderKey", BinderManager.binderKey);
            object.put("jarray", jsonArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            String filename = BinderManager.binderFileName;
            // MODE_PRIVATE replaces the previous file contents on each save.
            try (FileOutputStream bos = owner.context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                bos.write(object.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the write attempt whether or not it succeeded, since the exception is caught
        // above.
        BinderManager.loadState = "sdLoaded";

        Logger.debug(BinderManager.TAG, "writeBinders done");
    }
}
