package volume;

/**
 * Whether the phone's volume keys are left to the phone instead of being sent to the TV.
 * Screens that drive the TV send the volume keys to it unless this is bypassed.
 */
public class VolumeKeyGuard {

    private static volatile boolean sBypassed;

    public static boolean isBypassed() {
        return sBypassed;
    }
}
