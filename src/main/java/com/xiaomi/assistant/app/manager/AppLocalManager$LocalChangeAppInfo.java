/*
 * A local app record tagged with a change type, passed between components as an Android
 * Parcelable. The private constructor copies the basic fields from any AppBriefInfo. The Parcel
 * constructor rebuilds an instance, and writeToParcel writes the same seven values in the same
 * order, so these two methods must change together.
 */
package com.xiaomi.assistant.app.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.assistant.app.model.AppBriefInfo;

/*package*/ class AppLocalManager$LocalChangeAppInfo extends LocalAppInfo implements AppOperationManager$LocalChangeApp {
    /**
     * Android finds this creator by the field name CREATOR when unparcelling, and it delegates to
     * the Parcel constructor below.
     */
    public static final Parcelable.Creator<AppLocalManager$LocalChangeAppInfo> CREATOR = new LocalChangeAppInfoCreator();

    LocalChangeType changeType;

    /**
     * A null info leaves every string null and appCode at 0, with only changeType set.
     */
    private AppLocalManager$LocalChangeAppInfo(AppBriefInfo info, LocalChangeType changeType) {
        this.changeType = changeType;
        iconUrl = info != null ? info.getIconUrl() : null;
        appName = info != null ? info.getAppName() : null;
        packageName = info != null ? info.getPackageName() : null;
        size = info != null ? info.getSize() : null;
        versionName = info != null ? info.getVersionName() : null;
        appCode = info != null ? info.getAppCode() : 0;
    }

    @Override
    public LocalChangeType getChangeType() {
        return changeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    AppLocalManager$LocalChangeAppInfo(Parcel source) {
        iconUrl = source.readString();
        appName = source.readString();
        packageName = source.readString();
        size = source.readString();
        versionName = source.readString();
        appCode = source.readInt();
        // valueOf needs the exact constant name that writeToParcel wrote, so renaming a
        // LocalChangeType constant stops such parcels from being read.
        changeType = LocalChangeType.valueOf(source.readString());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LocalChangeApp{");
        sb.append("changeType=").append(changeType);
        sb.append(", appName=").append(appName);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(size);
        dest.writeString(versionName);
        dest.writeInt(appCode);
        // changeType must be set here, because its name is what gets written.
        dest.writeString(changeType.name());
    }
}
