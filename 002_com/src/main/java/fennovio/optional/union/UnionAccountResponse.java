/*
 * Result of a mobile account step carrying mobile, area code, ticket and a retry count. The
 * constructor fixes the inherited type at 10 and stores its sessionToken argument in ticket, so
 * the sessionToken field stays null.
 */
package fennovio.optional.union;

public class UnionAccountResponse extends UnionBaseResult {
    public String sessionToken;
    public String ticket;
    public String mobile;
    public String areaCode;
    public String accountName;
    public int retryCount;


    public UnionAccountResponse(String mobile, String areaCode, String sessionToken, int retryCount) {
        super(10);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.ticket = sessionToken;
        this.retryCount = retryCount;
       
    }
}
