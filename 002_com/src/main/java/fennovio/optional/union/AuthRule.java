/*
 * Keeps three method-name lists for one rule; each list starts empty and is final, so only its
 * contents change.
 */
package fennovio.optional.union;

import java.util.ArrayList;
import java.util.List;

public class AuthRule extends CacheEntry {
    public final List<String> wildcardMethods = new ArrayList<>();

    public final List<String> excludedMethods = new ArrayList<>();

	public final List<String> exactMethods = new ArrayList<>();

}
