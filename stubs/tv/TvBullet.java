/*
 * Bullet-comment part of the TV stand-in (see TvStandIn; a device, not rebuilt): the TV's bullet
 * switch and the video it plays, answered to the phone's method calls. getBulletStatus answers the
 * switch ("1" open, "0" closed); getBulletMedia the playing video as JSON (media_id, media_ci,
 * media_time since playback began, app_id, and user_id while the TV is signed in) with the
 * new-format flag "100" as body; getMitvAccount the TV's account. updateBullet shows a comment on
 * the playing video while the switch is open, recorded as "bullet MEDIA_ID: CONTENT"; one for
 * another video, without content, or while the switch is closed is refused.
 */
package tv;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TvBullet {
    /** The video the TV plays: media 26258, episode 1, in the stand-in's player app. */
    static final String MEDIA_ID = "26258";
    static final String MEDIA_CI = "1";
    static final String APP_ID = "com.standin.tv.player";
    private static volatile boolean open = true;
    private static volatile long started = System.currentTimeMillis();

    private TvBullet() {
    }

    /** Turns the TV's bullet switch on or off, as its user would. */
    public static void setOpen(boolean on) {
        open = on;
    }

    static void clear() {
        open = true;
        started = System.currentTimeMillis();
    }

    /** Fills result (or ret on a refusal) for a bullet method; returns the body, or null when name is none. */
    static byte[] answer(String name, JSONArray args, JSONObject result, JSONObject ret) throws JSONException {
        String account = TvAccount.account();
        switch (name) {
            case "getBulletStatus":
                result.put("data", open ? "1" : "0");
                return new byte[0];
            case "getBulletMedia": {
                JSONObject media = new JSONObject().put("media_id", MEDIA_ID).put("media_ci", MEDIA_CI)
                        .put("media_time", System.currentTimeMillis() - started).put("app_id", APP_ID);
                if (account != null) {
                    media.put("user_id", account);
                }
                result.put("data", media.toString());
                return "100".getBytes(StandardCharsets.UTF_8);
            }
            case "getMitvAccount":
                result.put("data", account == null ? "" : account);
                return new byte[0];
            case "updateBullet": {
                // the arguments are the call id, the bullet JSON, then two platform strings
                JSONObject bullet = args != null ? new JSONObject(args.optString(1, "{}")) : new JSONObject();
                JSONObject data = bullet.optJSONObject("bullet_data");
                String content = data != null ? data.optString("content") : "";
                if (!open) {
                    ret.put("status", 1).put("error_msg", "bullet switch is off");
                } else if (!MEDIA_ID.equals(bullet.optString("media_id"))) {
                    ret.put("status", 1).put("error_msg", "not playing " + bullet.optString("media_id"));
                } else if (content.isEmpty()) {
                    ret.put("status", 1).put("error_msg", "no content");
                } else {
                    TvStandIn.record("bullet " + MEDIA_ID + ": " + content);
                }
                return new byte[0];
            }
            default:
                return null;
        }
    }
}
