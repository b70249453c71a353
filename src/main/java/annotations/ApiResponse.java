/*
 * Runtime-visible annotation for types carrying status, an int ok, message and data, defaulting to
 * empty or zero.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention( RetentionPolicy.RUNTIME)
public @interface ApiResponse {
    String status() default "";
    int ok() default 0;
    String message() default "";
    String data() default "";
}
