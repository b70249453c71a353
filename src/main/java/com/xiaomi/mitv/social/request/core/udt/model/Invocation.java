/*
 * Describes a named, typed call by method name and argument array.
 */
package com.xiaomi.mitv.social.request.core.udt.model;

public interface Invocation extends Descriptor {
    String getMethodName();

    Object[] getArgs();
}
