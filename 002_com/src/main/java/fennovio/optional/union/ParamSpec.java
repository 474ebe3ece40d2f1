/*
 * Runtime-kept parameter annotation naming the request value a bridge parameter receives, with
 * per-type defaults and an optional flag.
 */
package fennovio.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParamSpec {
    // The only member without a default, so every use must give it.
    String name();

    int intDefault() default 0;

    long longDefault() default 0l;

    double doubleDefault() default 0d;

    float floatDefault() default 0f;

    boolean boolDefault() default false;

    String stringDefault() default "";

    boolean optional() default false;
}
