/*
 * Queries the platform MediaCodecList for decoders or encoders of one MIME type and records, for
 * each codec, which of a fixed set of YUV 4:2:0 color formats it reports. Each direction keeps a
 * single-entry cache keyed by MIME type: a repeat call returns the same array, while a different
 * type rebuilds the cache and replaces it. Both methods are static synchronized, so a cache is
 * never read while it is half built.
 */
package media.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("InlinedApi")
public class CodecManager {
    /**
     * Only these color formats are kept in each CodecInfo; any other format a codec reports, such
     * as a surface format, is dropped.
     */
    public static final int[] supportedColorFormats = new int[]{
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
    };

    private static CodecInfo[] encoderCache = null;
    private static CodecInfo[] decoderCache = null;
    private static String encoderCacheMime = null;
    private static String decoderCacheMime = null;

    @SuppressLint("NewApi")
    public synchronized static CodecInfo[] getDecoders(String mime) {
        // Callers receive the cached array itself, so reordering or overwriting its entries
        // changes what later calls return.
        if (decoderCache != null && decoderCacheMime != null && decoderCacheMime.equals(mime)) {
            return decoderCache;
        }
        int numCodecs = MediaCodecList.getCodecCount();
        ArrayList<CodecInfo> infoArrayList = new ArrayList<>();
        // Codec indices are walked from last to first, so results come out in the reverse of the
        // platform's listing order.
        for (int i = numCodecs - 1; i >= 0; i--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mime)) {
                    try {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
                        // The set removes repeats. A decoder that reports YUV420Planar twice plus
                        // a surface format ends up with the single entry YUV420Planar. The order
                        // of the entries follows HashSet iteration, not the codec's own list.
                        Set<Integer> matchedSupportedFormat = new HashSet<>();
                        for (int k = 0; k < capabilities.colorFormats.length; ++k) {
                            int colorFormat = capabilities.colorFormats[k];
                            for (int l = 0; l < supportedColorFormats.length; ++l) {
                                if (colorFormat == supportedColorFormats[l]) {
                                    matchedSupportedFormat.add(colorFormat);
                                }
                            }
                        }
                        CodecInfo info = new CodecInfo(codecInfo.getName(), matchedSupportedFormat.toArray(new Integer[matchedSupportedFormat.size()]));
                        infoArrayList.add(info);
                    } catch (Exception e) {
                        Log.wtf("CodecManager", e);
                    }
                }
            }
        }
        // If no decoder matches, an empty array is cached and returned, and the swap loop below
        // does nothing.
        decoderCache = infoArrayList.toArray(new CodecInfo[infoArrayList.size()]);
        decoderCacheMime = mime;
        // Move the Google software H.264 decoder to the front
        for (int i = 0; i < decoderCache.length; i++) {
            if (decoderCache[i].name.equalsIgnoreCase("omx.google.h264.decoder")) {
                CodecInfo swap = decoderCache[0];
                decoderCache[0] = decoderCache[i];
                decoderCache[i] = swap;
            }
        }
        return decoderCache;
    }

    @SuppressLint("NewApi")
    public synchronized static CodecInfo[] getEncoders(String mime) {
        if (encoderCache != null && encoderCacheMime != null && encoderCacheMime.equals(mime)) {
            return encoderCache;
        }
        int numCodecs = MediaCodecList.getCodecCount();
        ArrayList<CodecInfo> infoArrayList = new ArrayList<>();
        for (int i = numCodecs - 1; i >= 0; i--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mime)) {
                    try {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
                        Set<Integer> matchedSupportedFormat = new HashSet<>();
                        for (int k = 0; k < capabilities.colorFormats.length; ++k) {
                            int colorFormat = capabilities.colorFormats[k];
                            for (int l = 0; l < supportedColorFormats.length; ++l) {
                                if (colorFormat == supportedColorFormats[l]) {
                                    matchedSupportedFormat.add(colorFormat);
                                }
                            }
                        }
                        CodecInfo info = new CodecInfo(codecInfo.getName(), matchedSupportedFormat.toArray(new Integer[matchedSupportedFormat.size()]));
                        infoArrayList.add(info);
                    } catch (Exception e) {
                        Log.wtf("CodecManager", e);
                    }
                }
            }
        }
        // Encoders are not reordered, so this list keeps the reversed platform order.
        encoderCache = infoArrayList.toArray(new CodecInfo[infoArrayList.size()]);
        encoderCacheMime = mime;
        return encoderCache;
    }

    /**
     * Holder for a codec's name and its matched color formats; both fields are public and mutable.
     */
    static class CodecInfo {
        public String name;
        public Integer[] colorFormats;

        public CodecInfo(String name, Integer[] colorFormats) {
            this.name = name;
            this.colorFormats = colorFormats;
        }
    }
}
