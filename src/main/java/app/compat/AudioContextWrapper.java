/*
 * Wraps a context so that lookups of the audio service go through the application context, while
 * all other system service lookups go to the wrapped base.
 */
package app.compat;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioContextWrapper
        extends ContextWrapper {
    AudioContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        // Each call returns a new wrapper around base.
        return new AudioContextWrapper(base);
    }

    // The audio service is taken from the application context
    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name))
            return getApplicationContext().getSystemService(name);
        else return super.getSystemService(name);
    }
}
