package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings store kept between runs (pad mode and other remote-control choices).
 */
public class HomeCache {
    private static final String NAME = "home_cache";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
