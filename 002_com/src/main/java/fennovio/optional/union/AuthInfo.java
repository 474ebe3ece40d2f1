/*
 * Serializable holder of one string key and its string value.
 */
package fennovio.optional.union;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    public String key;
    public String value;

}
