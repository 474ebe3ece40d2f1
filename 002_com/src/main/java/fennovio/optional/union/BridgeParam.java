package fennovio.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the page's parameter a bridge method argument takes ("__all_params__" for all of them as
 * JSON); required ones must be present.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value() default "";

    String name() default "";

    boolean required() default false;
}
