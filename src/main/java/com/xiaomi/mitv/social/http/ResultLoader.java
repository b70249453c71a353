package com.xiaomi.mitv.social.http;

/**
 * Loads a {@link NetResult} and hands it to a {@link Callback}.
 * <p>
 */
public abstract class ResultLoader<T> implements Loader<T> {

}
