/*
 * Describes a video to play (uri, start position, title, extra JSON, resolution code, cover URL, a
 * nested ParcelEvlerioVideoInfo and a source id) and moves it across processes. Only those eight
 * values go on the wire; on read, resolution is rebuilt from resolutionCode through
 * VideoResolution and extra is parsed from extraJson, while uriType is not carried and stays at
 * its default. CREATOR reaches readFromParcel through the private constructor.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlerio.quasanix.common.video.VideoResolution;

import org.json.JSONException;
import org.json.JSONObject;

public class ParcelVideoInfo implements Parcelable {

    /**
     * Kinds of value uri can hold; each instance starts as URITYPE_UNKNOWN and readFromParcel does
     * not change it.
     */
    public enum URIType {
        URITYPE_URL, URITYPE_VIDEOID, URITYPE_SP, URITYPE_DKID, URITYPE_UNKNOWN
    }

    /** 地址 */
    private String uri = null;

    /** 播放位置 */
    private int position = 0;

    /** 标题 */
    private String title = null;

    /** 额外项 */
    private String extraJson = null;

    /** 分辨率 */
    private byte resolutionCode = 0;

    /** 额外项解析出的JSON对象 */
    private JSONObject extra = null;

    private String coverUrl = null;

    /** 多看影片信息 */
    private ParcelEvlerioVideoInfo evlerioInfo = null;

    /** 类型 */
    private URIType uriType = URIType.URITYPE_UNKNOWN;

    /** 源编号 */
    private String sourceId = null;

    /** 分辨率 */
    private VideoResolution.Resolution resolution;

    public ParcelVideoInfo() {
    }

    public void readFromParcel(final Parcel parcel) {
        uri = parcel.readString();
        position = parcel.readInt();
        title = parcel.readString();
        extraJson = parcel.readString();
        // Widened to int on write, so casting back to byte gives the original code.
        resolutionCode = (byte) parcel.readInt();
        coverUrl = parcel.readString();
        // The class loader of ParcelEvlerioVideoInfo lets the Parcel find that type's CREATOR; a
        // null written on the other side reads back as null.
        evlerioInfo = parcel.readParcelable(ParcelEvlerioVideoInfo.class.getClassLoader());
        resolution = VideoResolution.toResolution(resolutionCode);
        if (extraJson != null) {
            try {
                // Malformed JSON is only logged; extra then keeps its previous value, null on a
                // fresh instance, and the read goes on.
                extra = new JSONObject(extraJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // sourceId is last on the wire, after the nested evlerioInfo. The JSON parse before it
        // reads nothing from the parcel.
        sourceId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(uri);
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(extraJson);
        dest.writeInt(resolutionCode);
        dest.writeString(coverUrl);
        dest.writeParcelable(evlerioInfo, flags);
        dest.writeString(sourceId);
    }

    public static final Parcelable.Creator<ParcelVideoInfo> CREATOR
            = new Parcelable.Creator<ParcelVideoInfo>() {
        @Override
        public ParcelVideoInfo createFromParcel(final Parcel source) {
            return new ParcelVideoInfo(source);
        }

        @Override
        public ParcelVideoInfo[] newArray(final int size) {
            return new ParcelVideoInfo[size];
        }
    };

    private ParcelVideoInfo(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
