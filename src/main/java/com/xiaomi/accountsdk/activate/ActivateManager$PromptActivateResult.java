package com.xiaomi.accountsdk.activate;

/**
 * Result codes for prompt activation; ACTIVATED is 2 and ERROR is 3.
 */
public final class ActivateManager$PromptActivateResult {
    public static final int OK = 0;
    public static final int CANCELLED = 1;
    public static final int ERROR = 3;
    public static final int ACTIVATED = 2;
}
