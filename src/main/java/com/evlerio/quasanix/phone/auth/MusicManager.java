/*
 * Player subclass that forwards next and previous item requests to its event listener when that
 * listener is a MediaItemNavigator. It also builds a JSON metadata string from artist and album.
 */
package com.evlerio.quasanix.phone.auth;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MusicManager extends AirVideoPlayer {
    private String artist;
    private String  album;
    void requestNextMediaItem(int repeatMode) {
        Log.d("MusicManager", "requestNextMediaItem");
        // A listener that does not implement MediaItemNavigator gets nothing, and the request is
        // dropped without a log of its own.
        if (null != eventListener && eventListener instanceof MediaItemNavigator) {
            MediaItemNavigator n = (MediaItemNavigator) eventListener;
            n.requestNextMediaItem(repeatMode);            
        }
    }
    
    void requestLastMediaItem(int repeatMode) {
        Log.d("MusicManager", "requestLastMediaItem");
        if (null != eventListener && eventListener instanceof MediaItemNavigator) {
            MediaItemNavigator n = (MediaItemNavigator) eventListener;
            n.requestLastMediaItem(repeatMode);            
        }
    }
    
    /**
     * Returns an empty string when both fields are null. Otherwise it returns a JSON object
     * holding only the non-null fields; for example, artist A with no album gives {"artist":"A"}.
     */
    protected String reset() {
        String name = new String();
        if (null != artist || null != album) {
            Map<String, String> metadata = new HashMap<String, String>();
            if (null != artist) {
                metadata.put("artist", artist);
            }
            if (null != album) {
                metadata.put("album", album);
            }
            JSONObject obj = new JSONObject(metadata);
            name = obj.toString();
            Log.e("MusicManager", "generateMetadata=" + name);
        }
        return name;
    }
    
    protected MusicManager() {
        super(null, null, null);
    }

}
