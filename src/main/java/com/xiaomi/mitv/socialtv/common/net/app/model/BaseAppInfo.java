package com.xiaomi.mitv.socialtv.common.net.app.model;

/**
 * Base of the banner models that the app shows and opens (for example the bullet banner items).
 */
public abstract class BaseAppInfo {
}
