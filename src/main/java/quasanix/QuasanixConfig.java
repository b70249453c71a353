package quasanix;

/**
 * Process-wide settings. debugEnabled, off by default, gates all QuasanixLog output.
 */
public class QuasanixConfig {

    private static final QuasanixConfig INSTANCE = new QuasanixConfig();

    public boolean debugEnabled = false;
    public String serviceType = "_quasanix._tcp.local.";


    public synchronized static QuasanixConfig getInstance() {
        return INSTANCE;
    }

}
