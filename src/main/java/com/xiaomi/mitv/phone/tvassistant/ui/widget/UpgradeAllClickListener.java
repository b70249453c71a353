/*
 * Click handler that logs the size of popup.upgradeVersions and starts an UpgradeAllTask to act on
 * each entry.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            UpgradePopupWindow, UpgradeAllTask

class UpgradeAllClickListener
    implements View.OnClickListener
{

    final UpgradePopupWindow popup;

    UpgradeAllClickListener(UpgradePopupWindow upgradepopupwindow)
    {
        popup = upgradepopupwindow;
    }

    @Override
    public void onClick(View view)
    {
        // The task runs on the thread-pool executor, so it does not queue behind other AsyncTasks
        // on the default serial executor.
        Log.d(UpgradePopupWindow.TAG, (new StringBuilder("upgrade all onClick, mUpgradeVersionList.size: ")).append(popup.upgradeVersions.size()).toString());
        (new UpgradeAllTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
