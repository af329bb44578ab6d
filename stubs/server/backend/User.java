// Backend stand-in: a user account held by the fake backend's Store.
package backend;

import java.math.BigDecimal;

public class User {
    public int id;
    public String mobile = "";
    /** md5 (hex) of the login password. */
    public String password = "";
    /** md5 (hex) of the pay password, "" when none is set. */
    public String payPassword = "";
    public String token = "";
    public String nickname = "";
    /** Qiniu key or full URL of the avatar ("" = none). */
    public String portrait = "";
    /** Age band 0..4 and its text ("00后", "90后", ...). */
    public int age;
    public String birthday = "";
    /** 1 male, 2 female, 0 unknown. */
    public int sex;
    /** "1" user, "2" merchant. */
    public String userType = "1";
    public String clientType = "1";
    /** Yuan. */
    public BigDecimal balance = BigDecimal.ZERO;
    public BigDecimal parnterBalance = BigDecimal.ZERO;
    /** All rewards ever earned. */
    public BigDecimal totalPrice = BigDecimal.ZERO;
    public int score;
    /** WeChat open_id bound to this account ("" = none). */
    public String openId = "";
    public int status = 1;
    public int verifyStatus;
    /** Partner state: 0 never applied, 1 approved, 2 under review, 3 rejected. */
    public int partnerStatus;
    /** The user's shop (0 = none). */
    public int shopId;
    /** Id of the user who referred this one (0 = none). */
    public int fromUserId;
    public long createtime;

    public boolean hasPayPassword() {
        return !payPassword.isEmpty();
    }
}
