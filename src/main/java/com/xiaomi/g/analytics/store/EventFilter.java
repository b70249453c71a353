/*
 * Decides whether a stored event goes out under a destination name. The event id must fully match
 * one pattern, and then a random draw and the system version must both pass.
 */
package com.xiaomi.g.analytics.store;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventFilter {
	private Pattern eventPattern;
	private String name;
	private long sampleRate;
	private Random random = new Random();
	private Pattern versionPattern;

	public EventFilter(String eventfilter, String dest, String versionFilter, long sampleRate) {
		this.eventPattern = Pattern.compile(eventfilter);
		this.name = dest;
		this.versionPattern = Pattern.compile(versionFilter);
		this.sampleRate = sampleRate;
	}

	public String getName() {
		return name;
	}

	public boolean matchesEvent(String event) {
		// matches() requires the whole id to match the pattern, not just a substring.
		return eventPattern.matcher(event).matches();
	}

	public boolean shouldSend(String systemVersion) {
		// nextInt(100)+1 draws from 1 to 100, so sampleRate 30 passes about 30% of calls; 0 or
		// less never passes, and 100 or more always does.
		if(sampleRate >= (random.nextInt(100) + 1)) {
			Matcher m = versionPattern.matcher(systemVersion);
			return m.matches();
		}
		return false;
	}
}
