/*
 * Contract for types that can turn a result string into a value.
 */
package com.xiaomi.mitv.social.annotation;

public interface Parseable {

    <T> T parse(String result) throws Exception;

}
