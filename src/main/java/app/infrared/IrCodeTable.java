/*
 * Builds a fixed table of infrared key codes, one LogListener per remote key, each wrapping an
 * IrPattern whose timing row is concatenated with itself several times. The constructor picks one
 * of two row sets through SystemUtils.isAdjustedMiboxIrData(): loadMiboxCodes or loadDefaultCodes.
 * Both assign the same fourteen key fields, in the same order, with the same startTime and period,
 * and differ only in the duration values inside the rows. IrEmitter.sendKeyPattern can send such a
 * key, reading its pattern as raw durations.
 */
package app.infrared;

import miui.util.SystemUtils;

public class IrCodeTable {
    /**
     * Key fields are assigned only by the two load methods. Each gets its own freshly built
     * pattern array, so replacing one key never changes another. Only the stop and power keys have
     * getters.
     */
    private LogListener powerKey;
    private LogListener volumeUpKey;
    private LogListener volumeDownKey;
    private LogListener muteKey;
    private LogListener channelUpKey;
    private LogListener channelDownKey;
    private LogListener menuKey;
    private LogListener homeKey;
    private LogListener backKey;

    private LogListener okKey;
    private LogListener upKey;
    private LogListener stopKey;
    private LogListener playKey;
    private LogListener pauseKey;
    
    /**
     * Repeat count for the rows written inline in each load method: a 24-entry row repeated 7
     * times gives a 168-entry pattern. Being static and not final, a new value applies to every
     * instance, but only to tables loaded after the change.
     */
    private static int startRepeats = 7;
    /**
     * Repeat count for the volume and mute keys, which take their rows from the shared timing
     * arrays: 24 entries times 18 gives 432.
     */
    private static int defaultRepeats = 18;

    /**
     * Field initializers, including the public timing arrays declared further down, run before
     * this body. So those arrays are already filled when the load methods read them; filling them
     * in the constructor after the load call would hand repeatPattern a null row.
     */
    public IrCodeTable() {
        // The choice is made once per instance; a later call to either public load method
        // overwrites every key.
        if (SystemUtils.isAdjustedMiboxIrData()) {
            loadMiboxCodes();
        } else {
            loadDefaultCodes();
        }
    }

	/**
	 * Like getPowerKey, never null once the constructor has returned, because both load methods
	 * assign every key.
	 */
	public LogListener getStopKey() {
		return stopKey;
	}
    
    /**
     * Concatenates data with itself repeats times into a new array, so later edits to the source
     * row leave the result untouched. For example {a, b} with repeats 3 gives {a, b, a, b, a, b}.
     * A count of 0 or an empty row gives an empty array, and a negative count throws
     * NegativeArraySizeException.
     */
    int[] repeatPattern(int[] data, int repeats) {
    	// data.length * repeats is int arithmetic and must fit in an int. Copy i starts at index i
    	// * data.length, right after copy i - 1.
    	int[] newData = new int[data.length * repeats];
    	for (int i = 0; i < repeats; i++) {
    		for (int j = 0; j < data.length; j++) {
    			newData[i * data.length + j] = data[j];
			}
		}
    	return newData;
    }
    
    public LogListener getPowerKey() {
		return powerKey;
	}

	/**
	 * logtestreal is reassigned for each inline row, which is harmless because repeatPattern has
	 * already copied the previous one. Every row has 24 entries, so each pattern keeps an even
	 * length for any repeat count.
	 */
	public void loadMiboxCodes() {
        int[] logtestreal;
        int startTime;
        int period;
        // 开关
        logtestreal = new int[]{998, 560, 560, 560, 560, 1400, 560, 1400,
                560, 560, 560, 1400, 560, 560, 560, 1400, 560, 560, 560, 1400,
                560, 1400, 560, 10763};

        // Set once before the first key and never changed afterwards, so every key in this table
        // gets the same two values.
        startTime = 37920;
        period = 100;
        powerKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)), startTime);

        // 音量加

        volumeUpKey = new LogListener(period,
        		new IrPattern(repeatPattern(htcPowerTiming, defaultRepeats)),
                startTime);
        // 音量减

        volumeDownKey = new LogListener(period,
        		new IrPattern(repeatPattern(htcVolumeTiming, defaultRepeats)),
                startTime);
        // 静音

        muteKey = new LogListener(period,
        		new IrPattern(repeatPattern(htcMenuTiming, defaultRepeats)),
                startTime);

        // 频道加

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 1065, 560, 1400, 560, 855, 560,
                855, 560, 12527};
        // From channel up onwards the inline rows share their first 15 entries; only the entries
        // from index 15 on, including the final long value, vary between keys.
        channelUpKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // 频道减

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 1400, 560, 560, 560, 560, 560,
                1065, 560, 13115};
        channelDownKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // 电视信号切换

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 855, 560, 855, 560, 1065, 560,
                1400, 560, 13997};
        menuKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // home

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 855, 560, 1065, 560, 1065, 560,
                560, 560, 13115};
        homeKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // 返回

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 1400, 560, 855, 560, 560, 560,
                1400, 560, 12527};
        backKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // OK

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 855, 560, 560, 560, 1065, 560,
                1065, 560, 13115};
        okKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Up
        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 13115};
        upKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Stop

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 855, 560, 1400, 560, 1065, 560,
                855, 560, 12527};
        stopKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Play

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 1400, 560, 1065, 560, 560, 560,
                560, 560, 13115};
        playKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Pause

        logtestreal = new int[]{998, 560, 560, 1065, 560, 560, 560, 855, 560,
                1065, 560, 560, 560, 560, 560, 1400, 560, 1400, 560, 560, 560,
                855, 560, 12527};
        // Pause is the last key assigned. After this line every key field refers to a pattern
        // built from this row set.
        pauseKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);
    }

    /**
     * Shared rows read by loadDefaultCodes for the volume and mute keys. They are public and
     * mutable, but since repeatPattern copies them, editing one only affects tables loaded
     * afterwards.
     */
    public int[] miboxPowerTiming = new int[]{1009, 588, 588, 588, 588,
            1470, 588, 1470, 588, 588, 588, 1470, 588, 588, 588, 1470, 588,
            588, 588, 1470, 588, 1470, 588, 10763};
    public int[] miboxVolumeTiming = new int[]{1009, 588, 588, 1176, 588,
            588, 588, 882, 588, 1176, 588, 588, 588, 588, 588, 1176, 588,
            588, 588, 882, 588, 1176, 588, 13115};
    public int[] miboxMenuTiming = new int[]{1009, 588, 588, 1176, 588,
            588, 588, 882, 588, 1176, 588, 588, 588, 588, 588, 1470, 588,
            882, 588, 588, 588, 1470, 588, 12527};

    /**
     * Rows read by loadMiboxCodes, with the same entry count and the same final values as the
     * arrays above, and the shorter durations used throughout that method.
     */
    public int[] htcPowerTiming = new int[]{998, 560, 560, 560, 560, 1400,
            560, 1400, 560, 560, 560, 1400, 560, 560, 560, 1400, 560, 560,
            560, 1400, 560, 1400, 560, 10763};
    public int[] htcVolumeTiming = new int[]{998, 560, 560, 1065, 560, 560,
            560, 855, 560, 1065, 560, 560, 560, 560, 560, 1065, 560, 560,
            560, 855, 560, 1065, 560, 13115};
    public int[] htcMenuTiming = new int[]{998, 560, 560, 1065, 560, 560,
            560, 855, 560, 1065, 560, 560, 560, 560, 560, 1400, 560, 855,
            560, 560, 560, 1400, 560, 12527};

    /**
     * Mirrors loadMiboxCodes key for key with the longer duration values. A key added to only one
     * of the two methods stays null whenever the other is chosen.
     */
    public void loadDefaultCodes() {
        int[] logtestreal;
        int startTime;
        int period;
        // 开关
        logtestreal = new int[]{1009, 588, 588, 588, 588, 1470, 588, 1470,
                588, 588, 588, 1470, 588, 588, 588, 1470, 588, 588, 588, 1470,
                588, 1470, 588, 10763};

        startTime = 37920;
        period = 100;
        powerKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)), startTime);

        // 音量加

        volumeUpKey = new LogListener(period,
        		new IrPattern(repeatPattern(miboxPowerTiming, defaultRepeats)),
                startTime);
        // 音量减

        volumeDownKey = new LogListener(period,
        		new IrPattern(repeatPattern(miboxVolumeTiming, defaultRepeats)),
                startTime);
        // 静音

        muteKey = new LogListener(period,
        		new IrPattern(repeatPattern(miboxMenuTiming, defaultRepeats)),
                startTime);

        // 频道加

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 1176, 588, 1470, 588,
                882, 588, 882, 588, 12527};
        channelUpKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // 频道减

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 1470, 588, 588, 588,
                588, 588, 1176, 588, 13115};
        channelDownKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // 电视信号切换

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 882, 588, 882, 588, 1176,
                588, 1470, 588, 13997};
        menuKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // home

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 882, 588, 1176, 588,
                1176, 588, 588, 588, 13115};
        homeKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // 返回

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 1470, 588, 882, 588,
                588, 588, 1470, 588, 12527};
        backKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // OK

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 882, 588, 588, 588,
                1176, 588, 1176, 588, 13115};
        okKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Up
        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 1176, 588, 588, 588,
                882, 588, 1176, 588, 13115};
        upKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Stop

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 882, 588, 1470, 588,
                1176, 588, 882, 588, 12527};
        stopKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Play

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 1470, 588, 1176, 588,
                588, 588, 588, 588, 13115};
        playKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);

        // Pause

        logtestreal = new int[]{1009, 588, 588, 1176, 588, 588, 588, 882,
                588, 1176, 588, 588, 588, 588, 588, 1470, 588, 1470, 588,
                588, 588, 882, 588, 12527};
        pauseKey = new LogListener(period,
        		new IrPattern(repeatPattern(logtestreal, startRepeats)),
                startTime);
    }
}
