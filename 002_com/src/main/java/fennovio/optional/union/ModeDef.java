/*
 * Source-retained annotation holding two int mode constants; it is absent at runtime.
 */
package fennovio.optional.union;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef {
    int MODE_DEFAULT = 0;
    int MODE_ALTERNATE = 1;
}
