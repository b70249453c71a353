package security;

/**
 * Whether UDT payload metadata is sent encrypted. Off unless switched on.
 */
public class EncryptSettings {
    private static final EncryptSettings INSTANCE = new EncryptSettings();

    private volatile boolean encryptEnabled;

    public static EncryptSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }
}
