package mp4;

import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Holds Base64 (no line wrap) SPS and PPS plus a profile string, read from an MP4 file or supplied
 * directly.
 */
public class AvcParameterSets {
    private String pps;
    private String sps;
    private String profile;
    private Mp4Reader reader;

    public AvcParameterSets(String path) throws IOException, FileNotFoundException  {
        reader = Mp4Reader.open(path);
        try {
            AvcBoxParser parameterSets = reader.getAvcBox();
            pps = parameterSets.getPps();
            sps = parameterSets.getSps();
            profile = parameterSets.getProfile();
        } finally {
            reader.close();
        }
    }



    /**
     * The profile is derived from the decoded SPS the same way AvcBoxParser.getProfile does, so
     * both constructors give matching values.
     */
    public AvcParameterSets(String sps, String pps) {
        this.pps = pps;
        this.sps = sps;
        profile = Mp4Reader.formatBytes(Base64.decode(sps, Base64.NO_WRAP), 1, 3);
    }

    /**
     * All three values are taken as given, with no check between them.
     */
    public AvcParameterSets(String profile, String sps, String pps) {
        this.profile = profile;
        this.pps = pps;
        this.sps = sps;
    }

    public String getPps() {
        new StringBuilder().append("PPS: ").append(pps);
        return pps;
    }

    public String getSps() {
        new StringBuilder().append("SPS: ").append(sps);
        return sps;
    }

    public String getProfile() {
        return profile;
    }
}
