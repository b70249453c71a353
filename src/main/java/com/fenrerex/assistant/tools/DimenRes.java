package com.fenrerex.assistant.tools;

/**
 * Dimension ids of the tool grid.
 */
public final class DimenRes {
    public static final int margin_15 = R.dimen.margin_15;
}
