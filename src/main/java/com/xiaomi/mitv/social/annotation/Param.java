/*
 * Runtime annotation for fields and parameters, giving a name, alternative names and a required
 * flag, all empty or false by default.
 */
package com.xiaomi.mitv.social.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface Param {

    String value() default "";

    String[] aliases() default {};

    boolean required() default false;

}
