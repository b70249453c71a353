/*
 * Runtime-visible annotation for fields and parameters: a value string, a path array and a
 * containAll flag, all empty by default.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention( RetentionPolicy.RUNTIME)
public @interface FieldPath {
    String value() default "";
    String[] path() default {};
    boolean containAll() default false;
}
