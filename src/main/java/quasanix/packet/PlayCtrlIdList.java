package quasanix.packet;

/**
 * Request ids of the play control packets sent last, one slot per request code, so that a
 * response can be matched to the request it answers.
 */
public class PlayCtrlIdList {
    private static final int[] ids = new int[16];

    public static synchronized void setId(byte code, int id) {
        if (code > 0 && code < ids.length) {
            ids[code] = id;
        }
    }

    /** The code of the request sent with this id, or -1 when no slot holds it. */
    public static synchronized byte findSlot(int id) {
        for (byte i = 1; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
