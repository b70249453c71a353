package com.xiaomi.mitv.socialtv.common.net.request;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * A server request run off the main thread. Its owners keep it only to cancel it.
 */
public abstract class BaseLoginTask extends AsyncTask<Void, Void, JSONObject> {
}
