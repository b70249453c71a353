/*
 * Represents one entry of a user's playback history and orders entries by calendar day. fromJson
 * reads media metadata through MediaInfo.fromJson from the same flat object, then requires date,
 * source, ci and percent. It returns null if any of these is missing or if percent is not a
 * number. compareTo and compareByDate parse the date string with DateUtil on every call and
 * compare year, month and day only.
 */
package com.xiaomi.mitv.socialtv.common.net.info;

import android.util.Log;

import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.mitv.socialtv.common.util.DateUtil;

/**
 * 用户播放记录信息对象
 * 
 */
public class PlayHistory implements Comparable {
    private MediaInfo mediaInfo;
    private String date = "";
    private int index = 1;// 集数
    private String source = "-1";// 视频源
    private float percent = 0; // 百分比

    private PlayHistory() {

    }

    /**
     * A null-aware three-way comparison by calendar day. Two nulls are equal, a null sorts before
     * any date, and otherwise year, then month, then day of month decide; hour and smaller fields
     * are ignored. For example, day 2 of month 3 against day 15 of month 2 in the same year gives
     * 1, because the month is decided before the day is examined.
     */
    private int compareDate(Calendar calendar1, Calendar calendar2) {
        int result = 0;
        if (!(calendar1 == null && calendar2 == null)) {
            if (calendar1 == null && calendar2 != null) {
                result = -1;
            } else if (calendar1 != null && calendar2 == null) {
                result = 1;
            } else {
                int year1 = calendar1.get(Calendar.YEAR);
                int month1 = calendar1.get(Calendar.MONTH);
                int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

                int year2 = calendar2.get(Calendar.YEAR);
                int month2 = calendar2.get(Calendar.MONTH);
                int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

                if (year1 < year2) {
                    result = -1;
                } else if (year1 > year2) {
                    result = 1;
                } else {
                    if (month1 < month2) {
                        result = -1;
                    } else if (month1 > month2) {
                        result = 1;
                    } else {
                        if (day1 < day2) {
                            result = -1;
                        } else if (day1 > day2) {
                            result = 1;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static PlayHistory fromJson(JSONObject o) {
        PlayHistory result = null;
        if (o == null) {
            Log.w("UserPlayHistoryInfos", "jsonobject is null");
        } else {
            try {
                result = new PlayHistory();
                // MediaInfo.fromJson returns null only for a null object, so mediaInfo is always
                // set here, possibly to a partly filled instance.
                MediaInfo mInfo = MediaInfo.fromJson(o);
                String date = o.getString("date");
                String source = o.getString("source");
                int index = o.getInt("ci");
                // percent is read as a string and converted with Float.valueOf, so a non-numeric
                // value throws NumberFormatException, which is caught below.
                float percent = Float.valueOf(o.getString("percent"));
                // The setters run only after every read has succeeded, and any failure resets
                // result to null, so callers get either a complete entry or null.
                result.setIndex(index);
                result.setSource(source);
                result.setDate(date);
                result.setMediaInfo(mInfo);
                result.setPercent(percent);

            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    private void setPercent(float percent) {
        this.percent = percent;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    private void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    private void setDate(String date) {
        this.date = date;
    }

    private void setSource(String source) {
        this.source = source;
    }

    public int compareByDate(PlayHistory other) {
        int result = 0;
        if (other == null) {
            result = 1;
        } else {

            // Both dates are re-parsed from their strings here; an unparsable date gives a null
            // calendar, which compareDate orders before valid dates.
            Calendar calendar1 = getCalendar();
            Calendar calendar2 = other.getCalendar();
            result = compareDate(calendar1, calendar2);
        }
        return result;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getDate() {
        return ParseUtils.nullToEmpty(date);
    }

    public Calendar getCalendar() {
        Calendar calendar = null;
        try {
            // On ParseException the stack trace is printed and null is returned, so callers must
            // handle a null calendar.
            calendar = DateUtil.parseDate(getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for an argument that is not a PlayHistory; a null
        // argument reaches compareByDate and yields 1.
        return compareByDate((PlayHistory) o);
    }

    public int getIndex() {
        return index;
    }

    public String getSource() {
        return ParseUtils.nullToEmpty(source);
    }

    public float getPercent() {
        return percent;
    }

    /**
     * 提供java类转成json类的方法
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mediainfo", getMediaInfo());
            obj.put("date", getDate());
            obj.put("ci", getIndex());
            obj.put("source", getSource());
            obj.put("percent", getPercent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
