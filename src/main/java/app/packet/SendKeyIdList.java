package app.packet;

import com.evlerio.quasanix.common.Logger;

public class SendKeyIdList {
    private static String tag = "SendKeyIDList";
    private static int[] ids = new int[2];

    /**
     * Keeps the latest id for codes 1 and 2 in slots 0 and 1. Any other code is ignored and
     * returns false.
     */
    public static boolean setId(byte index, int id) {

        if ((index <= 2) && (index > 0)) {
            ids[index - 1] = id;
            return true;
        } else {
            Logger.debug(tag, "index out of range.");
            return false;
        }

    }

    /**
     * Returns the code whose slot holds this id, or -1 if none does.
     */
    public static byte findIndex(int id) {
        for (byte i = 0; i < 2; i++) {
            if (ids[i] == id) {
                return (byte) (i + 1);
            }
        }
        return -1;
    }

}
