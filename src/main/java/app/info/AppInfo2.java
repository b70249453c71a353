package app.info;

import com.xiaomi.assistant.app.data.IAppAdapterItem;

/**
 * Wraps an AppInfo, delegating every getter to it, and adds a mutable status that starts at
 * INSTALL.
 */
public class AppInfo2 implements AppBasicInfo
{
    private IAppAdapterItem.STATUS status = IAppAdapterItem.STATUS.INSTALL;

    /**
     * Must not be null, because every getter dereferences it.
     */
    private AppInfo info;

    public AppInfo2(AppInfo info)
    {
        this.info = info;
    }

    public String getAppDownloads()
    {
        return info.getAppDownloads();
    }

    public IAppAdapterItem.STATUS getStatus()
    {
        return status;
    }

    /**
     * The status lives only in this wrapper; the wrapped info never sees it.
     */
    public void setStatus(IAppAdapterItem.STATUS status)
    {
        this.status = status;
    }

    public String getAppDownloadUrl()
    {
        return info.getAppDownloadUrl();
    }

    @Override
    public String getAppIcon()
    {
        return info.getAppIcon();
    }

    public String getAppId()
    {
        return info.getAppId();
    }

    @Override
    public String getAppName()
    {
        return info.getAppName();
    }

    @Override
    public String getAppPkgName()
    {
        return info.getAppPkgName();
    }

    @Override
    public String getAppSize()
    {
        return info.getAppSize();
    }

    @Override
    public long getAppVerCode()
    {
        return info.getAppVerCode();
    }

    @Override
    public String getAppVersion()
    {
        return info.getAppVersion();
    }

    public int getSourceId()
    {
        return info.getSourceId();
    }

    public String getSourceName()
    {
        return info.getSourceName();
    }



}
