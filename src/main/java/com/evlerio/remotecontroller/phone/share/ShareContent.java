/*
 * Base for shareable content that subclasses supply through getContent. toJson wraps that content
 * with the social platform and identity, adding each only when it is not null, and toString
 * returns the JSON text.
 */
package com.evlerio.remotecontroller.phone.share;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.IdentityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareContent {

  private SocialPlatform platform;
  private IdentityInfo identity;

  public abstract JSONObject getContent();

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      if (platform != null) {
        jsonObject.put("SocialPlatform", platform);
      }
      if (identity != null) {
        jsonObject.put("IdentityInfo", identity.toJSONObject());
      }
      // getContent runs twice, once for the null check and once for the value, so a subclass
      // should give the same result on both calls.
      if (getContent() != null) {
        jsonObject.put("Content", getContent());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  public String toString() {
    JSONObject json = toJson();
    return json.toString();
  }

  public static enum SocialPlatform {
    UNKNOWN,
    MI_TALK,
    SINA_WEIBO;

    private SocialPlatform() {
    }
  }
}
