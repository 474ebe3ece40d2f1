/*
 * Extends PassportBaseResponse with profile fields: a nickname reached only through its getter and
 * setter, and a public avatarUrl; both start null.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class UserProfile extends PassportBaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String nickname;

    public String avatarUrl;

    public UserProfile(boolean success, int requestCode) {
        super(success, requestCode);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
