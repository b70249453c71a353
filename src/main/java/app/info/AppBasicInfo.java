package app.info;

/**
 * Name, version, icon, package and size, common to every app entry.
 */
public interface AppBasicInfo
{
    String getAppName();

    String getAppVersion();

    long getAppVerCode();

    String getAppIcon();

    String getAppPkgName();

    String getAppSize();
}
