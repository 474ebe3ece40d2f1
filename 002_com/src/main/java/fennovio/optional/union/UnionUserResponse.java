package fennovio.optional.union;

/**
 * The user part of a passport answer: the session token and account name of a user who must
 * still confirm the login (error 1057).
 */
public class UnionUserResponse extends UnionBaseResult {
    public String sessionToken;
    public String accountName;
}
