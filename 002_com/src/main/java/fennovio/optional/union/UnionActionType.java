/*
 * Plain string keys naming the share, login and pay action types.
 */
package fennovio.optional.union;

public class UnionActionType {
    /**
     * share
     */
    public static final String SHARE = "share";

    /**
     * login
     */
    public static final String LOGIN = "login";

    /**
     * pay
     */
    public static final String PAY = "pay";

}
