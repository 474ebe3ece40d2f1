/*
 * Runtime-retained annotation whose two string constants name the SYNC and ASYNC modes.
 */
package fennovio.optional.union;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AuthMode {
    String SYNC = "SYNC";
    String ASYNC = "ASYNC";
}
