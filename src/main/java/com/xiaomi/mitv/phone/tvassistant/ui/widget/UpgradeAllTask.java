/*
 * Background work behind UpgradeAllClickListener, reaching the popup through listener.popup. On
 * the UI thread it first shows a toast and dismisses the popup. On a worker thread it then walks
 * popup.upgradeVersions, starting an app download or a remote device upgrade for each entry, and
 * returns no result.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;
import com.xiaomi.mitv.phone.tvassistant.util.VersionInfo;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            UpgradeAllClickListener, UpgradePopupWindow

class UpgradeAllTask extends AsyncTask
{

    final UpgradeAllClickListener listener;

    // Type 2 entries with a download URL update the app itself; others upgrade the device at their IP
    protected Void upgradeAll(Void... avoid)
    {
        Log.d(UpgradePopupWindow.TAG, (new StringBuilder("doInBackground, mUpgradeVersionList.size: ")).append(listener.popup.upgradeVersions.size()).toString());
        for (VersionInfo versioninfo : listener.popup.upgradeVersions)
        {
            Log.d(UpgradePopupWindow.TAG, (new StringBuilder("versionInfoEx upgradeVersion.mDownLoadUrl: ")).append(versioninfo.extraInfo).append("upgradeVersion.mInfoType: ").append(versioninfo.type).toString());
            // A type 2 entry with a null extraInfo falls through to the ip check, and entries with
            // neither value are skipped.
            if (versioninfo.type == 2 && versioninfo.extraInfo != null)
            {
                Log.d(UpgradePopupWindow.TAG, (new StringBuilder("upgrade app: ")).append(versioninfo.extraInfo).toString());
                UpgradeManager.downloadApk(listener.popup.context, versioninfo.extraInfo);
                continue;
            }
            if (versioninfo.ip != null)
            {
                Log.d(UpgradePopupWindow.TAG, (new StringBuilder("upgrade device: ")).append(versioninfo.ip).toString());
                UpgradeManager.startRemoteUpgrade(versioninfo.ip);
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        // The cast holds because UpgradeAllClickListener passes a Void[] to executeOnExecutor.
        return upgradeAll((Void[])aobj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        Log.d(UpgradePopupWindow.TAG, (new StringBuilder("onPreExecute, mUpgradeVersionList.size: ")).append(listener.popup.upgradeVersions.size()).toString());
        Toast.makeText(listener.popup.context, "\u6B63\u5728\u4E0B\u8F7D", 0).show();
        // Dismissing here, before doInBackground, closes the popup as soon as the work is queued.
        listener.popup.dismiss();
    }

    UpgradeAllTask(UpgradeAllClickListener upgradeallclicklistener)
    {
        super();
        listener = upgradeallclicklistener;
    }
}
