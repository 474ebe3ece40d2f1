/*
 * Runtime-kept annotation whose three constants name the access levels that BridgeMethod's access
 * value takes.
 */
package fennovio.optional.union;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AccessLevel {
    String publicAccess = "public";
    String protectedAccess = "protected";
    String privateAccess = "private";
}
