/*
 * Annotation with no members. With SOURCE retention it is not available at runtime.
 */
package fennovio.optional.union;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyTag {
}
