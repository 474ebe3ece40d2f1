/*
 * Marks methods with options kept at runtime for reflection: an on/off switch, a text tag and a
 * flag array that holds one false value by default.
 */
package fennovio.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PatchOptions {

    boolean enabled() default false;
    String tag() default "";
    boolean[] flags() default {false};
}
