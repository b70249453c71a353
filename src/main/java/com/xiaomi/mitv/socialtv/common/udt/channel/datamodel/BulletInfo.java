/*
 * Models one bullet comment and converts it to and from two-level JSON. The outer object carries
 * media_id, ci, user_id and app_id, and a nested bullet_data object carries content, move_type,
 * time and content_attribute. loadData fills fields from text and returns false at the first
 * invalid required item, while toJSONObject writes them back. The move type travels as
 * "id,param,param" and display settings as six comma-separated integers, each with a matching
 * writer and reader. loadData never resets fields, so values absent from the input keep earlier
 * ones.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BulletInfo {
    private static final String TAG = "DanmuInfo";
    private String mContent;
    private String mMediaId;
    private String mCi;
    private String mAppId;

    private String mUserId;
    public String getUserId(){
        return mUserId;
    }
    public boolean loadData(String dataString) {
        // Null or empty text is rejected before any field changes.
        if(dataString == null || dataString.isEmpty()){
            return false;
        }
        try {
            JSONObject jsonData = new JSONObject(dataString);
            // bullet_data is optional: without it no content or move type is required, and the
            // call can still return true after reading the outer keys.
            if(jsonData.has(JSON_KEY_BULLET_DATA)) {
                JSONObject jsonBulletInfo = jsonData.getJSONObject(JSON_KEY_BULLET_DATA);
                if (jsonBulletInfo != null) {
                    if (!jsonBulletInfo.has(JSON_KEY_CONTENT)) {
                        return false;
                    }
                    // Content is stored before its emptiness check, so an empty string replaces
                    // the old value even though the call returns false.
                    mContent = jsonBulletInfo.getString(JSON_KEY_CONTENT);
                    if (mContent == null || mContent.isEmpty()) {
                        return false;
                    }
                    // move_type is required too; a bad value returns false with content already
                    // updated.
                    if (!jsonBulletInfo.has(JSON_KEY_MOVE_TYPE)) {
                        return false;
                    }
                    String moveType = jsonBulletInfo.getString(JSON_KEY_MOVE_TYPE);
                    if (!parseMoveType(moveType)) {
                        return false;
                    }

                    // time is optional; a non-numeric value makes getLong throw, which the catch
                    // below turns into false.
                    if (jsonBulletInfo.has(JSON_KEY_TIME)) {
                        time = jsonBulletInfo.getLong(JSON_KEY_TIME);
                    }
                    if (jsonBulletInfo.has(JSON_KEY_CONTENT_ATTRIBUTE)) {
                        // Attributes are parsed into a fresh instance and stored only on success,
                        // so bad attribute text keeps the previous mAttribute.
                        Attribute a = new Attribute();
                        if (!a.loadData(jsonBulletInfo.getString(JSON_KEY_CONTENT_ATTRIBUTE))) {
                            return false;
                        }
                        mAttribute = a;
                    }
                }
            }

            // The outer keys are optional and are read even when bullet_data is absent.
            if(jsonData.has(JSON_KEY_MEDIA_ID)) {
                mMediaId = jsonData.getString(JSON_KEY_MEDIA_ID);
            }
            if(jsonData.has(JSON_KEY_MEIDA_CI)) {
                mCi = jsonData.getString(JSON_KEY_MEIDA_CI);
            }
            if(jsonData.has(JSON_KEY_USER_ID)) {
                mUserId = jsonData.getString(JSON_KEY_USER_ID);
                new StringBuilder().append("user_id:").append(mUserId).toString();
            }
            if (jsonData.has(JSON_KEY_APP_ID)) {
                mAppId = jsonData.getString(JSON_KEY_APP_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String info = "load data error :" + e.getMessage();
            Log.e(TAG, info);
            return false;
        }
        return true;
    }

    /**
     * Joins moveTypeId and the params with commas: id 2 with ["10", "20"] gives "2,10,20", and a
     * null or empty list gives "2".
     */
    private String getMoveType() {
        String moveParams = "";
        if (mMoveParam != null && !mMoveParam.isEmpty()) {
            for (int i = 0; i < mMoveParam.size() - 1; i++) {
                moveParams += (mMoveParam.get(i) + ",");
            }
            if(mMoveParam.size()-1>=0){
                moveParams += mMoveParam.get(mMoveParam.size()-1);
            }
            // moveParams is empty here only when the list holds one empty string, e.g. [""] with
            // id 2 gives "2".
            if (!moveParams.isEmpty()) {
                return "" + moveTypeId + "," + moveParams;
            } else {
                return "" + moveTypeId;
            }
        } else {
            return "" + moveTypeId;
        }
    }

    private boolean parseMoveType(String moveType) {
        if (moveType == null || moveType.isEmpty()) {
            String info = "movetype is null or empty";
            Log.e(TAG, info);
            return false;
        }
        // split drops trailing empty parts: "3,," gives ["3"], and "," gives no parts at all,
        // which the check below rejects.
        String[] elements = moveType.split(",");
        if (elements.length < 1) {
            String info = "movetype is invalid";
            Log.e(TAG, info);
            return false;
        }

        try {
            // The first part is the id; a leading comma as in ",5" leaves an empty first part that
            // fails to parse.
            moveTypeId = Integer.parseInt(elements[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            String info = "move type id is invalid format";
            Log.e(TAG, info);
            return false;
        }

        // Remaining parts become the params and replace any earlier list: "2,10,20" yields id 2
        // and ["10", "20"], and "2" yields an empty list.
        List l = new ArrayList<String>();
        for (int i = 1; i < elements.length; i++) {
            l.add(elements[i]);
        }
        mMoveParam = l;
        return true;
    }

    /**
     * Six integer display settings kept in a fixed order (content type, text size, text color,
     * alpha, typeface, background color); the position of a value in the comma text picks its
     * field.
     */
    public static class Attribute {
        int contentType;
        int textSize;
        int textColor;
        int alpha;
        int typeface;
        int bgcolor;

        /**
         * Names in the same order as the comma text; setAttributeValue passes them to
         * AtrributeName.valueOf to pick the field.
         */
        String[] mAttributeNames;

        public Attribute(int contentType, int textSize, int textColor, int alpha, int typeface,
                int bgcolor) {
            this.contentType = contentType;
            this.textSize = textSize;
            this.textColor = textColor;
            this.alpha = alpha;
            this.typeface = typeface;
            this.bgcolor = bgcolor;
            mAttributeNames = new String[] {
                    AtrributeName.CONTENTTYPE.toString(), AtrributeName.TEXTSIZE.toString(),
                    AtrributeName.TEXTCOLOR.toString(), AtrributeName.ALPHA.toString(),
                    AtrributeName.TYPEFACE.toString(), AtrributeName.BGCOLOR.toString()
            };
        }

        /**
         * Starts from the class defaults, e.g. text size 30 and alpha 255, so an unloaded instance
         * still serializes fully.
         */
        public Attribute() {
            this.contentType = JSON_VALUE_CONTENTTYPE_DEFAULT;
            this.textSize = JSON_VALUE_TEXTSIZE_DEFAULT;
            this.textColor = JSON_VALUE_TEXTCOLOR_DEFAULT;
            this.alpha = JSON_VALUE_ALPHA_DEFAULT;
            this.typeface = JSON_VALUE_TYPEFACE_DEFAULT;
            this.bgcolor = JSON_VALUE_BGCOLOR_DEFAULT;

            mAttributeNames = new String[] {
                    AtrributeName.CONTENTTYPE.toString(), AtrributeName.TEXTSIZE.toString(),
                    AtrributeName.TEXTCOLOR.toString(), AtrributeName.ALPHA.toString(),
                    AtrributeName.TYPEFACE.toString(), AtrributeName.BGCOLOR.toString()
            };
        }

        /**
         * Returns the -1000 sentinel when parsing fails, so a literal "-1000" in the input is
         * treated as invalid too.
         */
        private int StringToint(String value) {
            int i = JSON_VALUE_CONVERT_ERROR;
            try {
                i = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return i;
        }

        private String getAttributeName(int i) {
            String no = "unknown";
            if (i >= 0 && i < mAttributeNames.length) {
                return mAttributeNames[i];
            }
            return no;
        }

        private boolean setAttributeValue(int index, String value) {
            int valueInt = StringToint(value);

            if (valueInt == JSON_VALUE_CONVERT_ERROR) {
                String info = "the format of " + getAttributeName(index) + " is invalid";
                Log.e(TAG, info);
                return false;
            }
            // The name is turned back into the enum to choose the field; index 1 with "24" sets
            // textSize to 24.
            switch (AtrributeName.valueOf(getAttributeName(index))) {
                case CONTENTTYPE:
                    contentType = valueInt;
                    break;
                case TEXTSIZE:
                    textSize = valueInt;
                    break;
                case TEXTCOLOR:
                    textColor = valueInt;
                    break;
                case ALPHA:
                    alpha = valueInt;
                    break;
                case TYPEFACE:
                    typeface = valueInt;
                    break;
                case BGCOLOR:
                    bgcolor = valueInt;
                    break;
                default:
                    break;
            }
            return true;
        }

        private boolean loadData(String data) {

            int paramNum = mAttributeNames.length;
            if (data == null || data.isEmpty()) {
                String info = "attribute is invalid";
                Log.e(TAG, info);
                return false;
            }
            // Trailing empty values vanish in split, so "0,30,1,,," has three parts and fails the
            // count check.
            String[] elements = data.split(",");
            if (elements.length < paramNum) {
                for (int i = paramNum - elements.length - 1; i < paramNum; i++) {
                    String info = getAttributeName(i) + " is null or empty";
                    Log.e(TAG, info);
                }
                return false;
            }
            // Values past the sixth are ignored, so "0,30,1,255,1,0,9" loads the first six.
            for (int i = 0; i < elements.length && i < paramNum; i++) {

                // An empty middle value, as in "0,,1,255,1,0", fails here.
                if (elements[i] == null || elements[i].isEmpty()) {
                    String info = getAttributeName(i) + " is null or empty";
                    Log.e(TAG, info);
                    return false;
                }
                // Fields change one at a time, so a failure at index 3 leaves indices 0 to 2
                // already updated; BulletInfo.loadData discards such an instance.
                if (!setAttributeValue(i, elements[i])) {
                    return false;
                }

            }
            return true;
        }

        @Override
        public String toString() {
            // Same order as loadData reads, so the text round-trips.
            String str = "" + contentType + "," + textSize + "," + textColor + "," + alpha + ","
                    + typeface + "," + bgcolor;
            return str;
        }

        private enum AtrributeName {
            CONTENTTYPE, TEXTSIZE, TEXTCOLOR, ALPHA, TYPEFACE, BGCOLOR, UNKNOWN
        }
    }

    /**
     * Written to bullet_data on every toJSONObject call; 0 unless loaded or set.
     */
    private long time;
    private int moveTypeId = JSON_VALUE_MOVETYPE_DEFAULT;
    private List<String> mMoveParam;
    /**
     * Starts with defaults so content_attribute is written even if none was loaded;
     * setAttribute(null) leaves it out.
     */
    private Attribute mAttribute = new Attribute();

    public void setContent(String content) {
        mContent = content;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public void setCi(String ci) {
        mCi = ci;
    }

    public void setMoveTypeId(int typeId) {
        moveTypeId = typeId;
    }

    public void setMoveParam(List<String> moveParam) {
        mMoveParam = moveParam;
    }

    public void setAttribute(Attribute a) {
        mAttribute = a;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setTime(long t) {
        time = t;
    }

    public void setUserId(String id) {
        mUserId = id;
    }

    public String getAppId(){
        return mAppId;
    }

    /**
     * Builds the nested JSON that loadData reads. Null string fields are left out because org.json
     * removes a key put with null, and any exception makes the method return null.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonData = new JSONObject();
        try {
            JSONObject jsonBulletInfo = new JSONObject();
            if (mAttribute != null) {
                jsonBulletInfo.put(JSON_KEY_CONTENT_ATTRIBUTE, mAttribute.toString());
            }
            jsonBulletInfo.put(JSON_KEY_CONTENT, mContent);
            jsonBulletInfo.put(JSON_KEY_TIME, time);
            // move_type is always written, as "1" for a new instance.
            jsonBulletInfo.put(JSON_KEY_MOVE_TYPE, getMoveType());

            jsonData.put(JSON_KEY_MEDIA_ID, mMediaId);
            jsonData.put(JSON_KEY_MEIDA_CI, mCi);

            jsonData.put(JSON_KEY_USER_ID, mUserId);

            jsonData.put(JSON_KEY_BULLET_DATA, jsonBulletInfo);
            jsonData.put(JSON_KEY_APP_ID,mAppId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonData;
    }

    private static final String JSON_KEY_BULLET_DATA = "bullet_data";
    private static final String JSON_KEY_MEDIA_ID = "media_id";
    private static final String JSON_KEY_MEIDA_CI = "ci";
    private static final String JSON_KEY_CONTENT_ATTRIBUTE = "content_attribute";
    private static final String JSON_KEY_MOVE_TYPE = "move_type";
    private static final String JSON_KEY_TIME = "time";
    private static final String JSON_KEY_CONTENT = "content";
    private static final String JSON_KEY_USER_ID = "user_id";
    private static final String JSON_KEY_APP_ID = "app_id";


    private static final int JSON_VALUE_CONTENTTYPE_DEFAULT = 0;
    private static final int JSON_VALUE_MOVETYPE_DEFAULT = 1;
    private static final int JSON_VALUE_TEXTSIZE_DEFAULT = 30;
    private static final int JSON_VALUE_TEXTCOLOR_DEFAULT = 16777215;
    private static final int JSON_VALUE_ALPHA_DEFAULT = 255;
    private static final int JSON_VALUE_TYPEFACE_DEFAULT = 1;
    private static final int JSON_VALUE_BGCOLOR_DEFAULT = 0;
    /**
     * Sentinel from StringToint marking a value that could not be parsed.
     */
    private static final int JSON_VALUE_CONVERT_ERROR = -1000;

}
