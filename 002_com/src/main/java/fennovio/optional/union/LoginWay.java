/*
 * Serializable pair of a login-way type code and its name; equals and hashCode both use these two
 * fields, so equal objects hash alike.
 */
package fennovio.optional.union;

import java.io.Serializable;
import java.util.Arrays;

/**
 * <p>登录方式信息</p>
 */
public class LoginWay implements Serializable {

    public int wayType;

    public String wayName;

    public LoginWay(int wayType, String wayName) {
        this.wayType = wayType;
        this.wayName = wayName;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LoginWay) {
            LoginWay loginWay = (LoginWay) o;

            return wayType == loginWay.wayType && java.util.Objects.equals(wayName, loginWay.wayName);
        }

        // A non-LoginWay argument can never equal this object, so this path returns false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{wayType, wayName});
    }
}
