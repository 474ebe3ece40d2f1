package fennovio.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime. Access defaults to protected and threadMode defaults to ASYNC.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BridgeMethod {
    String name() default "";

    /** The name, as some modules write it. */
    String value() default "";

    /** The access level, as some modules write it. */
    String privilege() default "";

    /** The thread mode, as some modules write it. */
    String mode() default "";

    /** The thread mode, as some modules write it. */
    String sync() default "";

    @AccessLevel
    String access() default AccessLevel.protectedAccess;

    String threadMode() default "ASYNC";
}
