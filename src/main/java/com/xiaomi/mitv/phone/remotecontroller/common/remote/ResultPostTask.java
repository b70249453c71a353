/*
 * Runnable posted to RemoteClientManager's handler with the sending task and its response; run
 * only checks the response for null.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import org.json.JSONObject;

class ResultPostTask implements Runnable
{
    CommandSendTask owner;
    JSONObject result;

    ResultPostTask(CommandSendTask commandSendTask, JSONObject result)
    {
        this.owner = commandSendTask;
        this.result = result;
    }

    @Override
    public void run()
    {
        if(result != null){
        }
    }


}
