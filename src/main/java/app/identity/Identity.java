/*
 * Holds a device identity (user id, MAC, device id, platform id and an optional auth token) and
 * round-trips it through JSON with fromJson and toJson, and toString reuses toJson. The static
 * predicates sort an integer into ranges, and the instance predicates apply them to platformId,
 * with isTerminal combining the success, client-error and redirect checks. userId and authToken
 * are the only mutable fields, and only authToken has a setter.
 */
package app.identity;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthToken;

public class Identity {
	
    private AuthToken authToken;
    private String userId;
    private final String mac;
    private final String deviceId;
    private final int platformId;

	/**
	 * userId stays null for this instance, since no method sets it after construction.
	 */
	public Identity(String mac, String deviceId, int platformId) {
		this(null, mac, deviceId, platformId);
	}

	public Identity(String userId, String mac, String deviceId, int platformId) {
		this.userId = userId;
		this.mac = mac;
		this.deviceId = deviceId;
		this.platformId = platformId;
	}

	/**
	 * Returns null when object is null, or when any of the four required keys is missing or has
	 * the wrong type, because getString and getInt throw JSONException then.
	 */
	public static Identity fromJson(Context context, JSONObject object) {
		if (object == null) {
			Log.w("Identity", "object is null");
			return null;
		}
		
		Identity identity;
		try {
			String userId = object.getString("userId");
			String mac = object.getString("mac");
			String deviceId = object.getString("deviceId");
			int platformId = object.getInt("platformId");
			
			identity = new Identity(userId, mac, deviceId, platformId);
			
			// isNull is true both for an absent key and for an explicit JSON null, so either form
			// leaves authToken unset.
			if (!object.isNull("authToken")) {
				identity.setAuthToken(AuthToken.fromJson(context, 
						object.getJSONObject("authToken")));
			}
			
			return identity;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * True for 201 through 299 and for 601 through 699.
     */
    public static boolean isAcceptedCode(int code)
    {
        return isClientErrorCode(code) || isSuccessCode(code);
    }

    public static boolean isClientErrorCode(int code)
    {
        // Both bounds are exclusive: 601 through 699 pass, while 600 and 700 do not.
        return code > 600 && code < 700;
    }

    public static boolean isMovedCode(int code)
    {
        return code == 301
        || code == 302;
    }

    public static boolean isMultipleChoicesCode(int code)
    {
        return 300 == code;
    }

    public static boolean isSuccessCode(int code)
    {
        // Both bounds are exclusive, so 201 through 299 pass and 200 does not.
        return code > 200 && code < 300;
    }

    public AuthToken getAuthToken() {
        return this.authToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMac() {
        return this.mac;
    }

    public int getPlatformId() {
        return this.platformId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The instance checks classify platformId; for example, platformId 302 makes isMoved,
     * isRedirect and isTerminal true.
     */
    public boolean isSuccess()
    {
        return isSuccessCode(this.platformId);
    }

    public boolean isRedirect()
    {
        return (isMoved()) || (isMultipleChoices());
    }

    public boolean isMultipleChoices()
    {
        return isMultipleChoicesCode(this.platformId);
    }

    public boolean isMoved()
    {
        return isMovedCode(this.platformId);
    }

    public boolean isClientError()
    {
        return isClientErrorCode(this.platformId);
    }

    public boolean isSuccessOrClientError()
    {
        return (isClientError()) || (isSuccess());
    }

    /**
     * For example, 250, 300, 302 and 650 give true, while 200 and 404 give false.
     */
    public boolean isTerminal()
    {
        return (isSuccessOrClientError()) || (isRedirect());
    }

    public void setAuthToken(AuthToken authToken) {
        this.authToken = authToken;
    }

    public JSONObject toJson() {
        JSONObject identityJson = new JSONObject();
        try {
            identityJson.put("userId", getUserId());
            identityJson.put("mac", getMac());
            identityJson.put("deviceId", getDeviceId());
            identityJson.put("platformId", getPlatformId());

            if (getAuthToken() != null) {
                identityJson.put("authToken", getAuthToken().toJson());
            } else {
                // org.json drops a key that is put with a null value, so with no token the output
                // has no authToken key, which fromJson's isNull check reads as no token.
                identityJson.put("authToken", null);
            }
        } catch (JSONException e) {
            Log.w("Identity", "build json failed");
            e.printStackTrace();
        }
        
        return identityJson;
    }

    @Override
    public String toString()
    {
    	return toJson().toString();
    }

}
