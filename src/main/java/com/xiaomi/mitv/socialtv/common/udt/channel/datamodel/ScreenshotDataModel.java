/*
 * Carries screen size and bitmap details as four ints, set once at construction and read through
 * getters. toJSONObject writes them under four keys. There is no parse, and the result key is the
 * inherited "ScreenshotDataModel".
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotDataModel extends ReturnDataModel {
    /**
     * Values are stored as given; the constructor checks no range, so zero or negative numbers
     * pass through.
     */
    private int mScreenWidth, mScreenHeight, mBitmapSize, mIsSampleSize;

    final public static String JSON_KEY_SCREEN_WIDTH = "screenWidth";
    final public static String JSON_KEY_SCREEN_HEIGHT = "screenHeight";
    final public static String JSON_KEY_BITMAP_SIZE = "bitmapSize";
    final public static String JSON_KEY_IS_SAMPLE_SIZE = "isSampleSize";

    public ScreenshotDataModel(int screenWidth, int screenHeight, int bitmapSize, int isSampleSize) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mBitmapSize = bitmapSize;
        mIsSampleSize = isSampleSize;
    }

    public int getBitmapSize() {
        return mBitmapSize;
    }

    public int getIsSampleSize() {
        return mIsSampleSize;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(JSON_KEY_SCREEN_WIDTH, mScreenWidth);
            jObj.put(JSON_KEY_SCREEN_HEIGHT, mScreenHeight);
            jObj.put(JSON_KEY_BITMAP_SIZE, mBitmapSize);
            jObj.put(JSON_KEY_IS_SAMPLE_SIZE, mIsSampleSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

}
