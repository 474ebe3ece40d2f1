/*
 * Like UnionAccountResponse without accountName: the type is fixed at 10, and the sessionToken
 * argument goes into ticket, so the sessionToken field stays null.
 */
package fennovio.optional.union;

public class UnionSimpleResponse extends UnionBaseResult {
    public String ticket;
    public String mobile;
    public String areaCode;
    public String sessionToken;

    public int retryCount;

    public UnionSimpleResponse(String mobile, String areaCode, String sessionToken, int retryCount) {
        super(10);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.ticket = sessionToken;
        this.retryCount = retryCount;
    }
}
