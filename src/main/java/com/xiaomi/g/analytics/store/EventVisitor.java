/*
 * Callbacks that StatEvent.dispatch calls, one visit method per event subclass, for each listener
 * set through StatEvent.setListeners.
 */
package com.xiaomi.g.analytics.store;

import android.content.Context;

public interface EventVisitor {
	public void onStart();
	public void onOpen(Context context, String type);
	public void visitKeyPair(KeyPairEvent event);
	public void visitFlag(FlagEvent event);
	public void visitMap(MapEvent event);
	public void visitPageView(PageViewStatEvent event);
}
