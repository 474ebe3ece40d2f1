package fennovio.optional.union;

/**
 * The signed-in account as the plug-in keeps it: the user info the account service hands out
 * (UserInfo), under the name the login pages and result holders use.
 */
public class AccountInfo extends UserInfo {
}
