/*
 * Type 3 event with the fixed id "_pageview_event_". It writes an empty param and "false" as its
 * value, and it inherits load, so only the id and time are read back.
 */
package com.xiaomi.g.analytics.store;

public class PageViewStatEvent extends StatEvent {

	public PageViewStatEvent() {
		this.type = 3;
		this.eventId = "_pageview_event_";
	}

	public void write(EventStorage storage) {
		if (storage != null) {
			storage.insert(type, eventId, "", Long.toString(time),
					Boolean.toString(false));
		}
	}

	public void dispatch() {
		if (listeners != null) {
			for(EventVisitor v : listeners) {
				v.visitPageView(this);
			}
		}
	}
}
