package com.xiaomi.mitv.social.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Response {

    /**
     * An empty key means it is unused. Deserializer skips the status check or data extraction when
     * its key is empty.
     */
    String dataKey() default "";

    String messageKey() default "";

    String statusKey() default "";

    /** If {@link #statusKey()} exists, this value will be used as the success status */
    int successCode() default 0;

}
