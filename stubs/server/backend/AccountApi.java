// Backend stand-in: login, registration, SMS and account endpoints of the fake backend.
package backend;

import java.util.Map;

import static backend.Store.obj;

final class AccountApi {
    static void register(BackendServer s) {
        s.on("public/sms/sendCode", AccountApi::sendCode);
        s.on("public/login/user_login", AccountApi::login);
        s.on("public/login/oAuthLogin", AccountApi::oAuthLogin);
        s.on("public/login/oAuthBind", AccountApi::oAuthBind);
        s.on("public/register/reg", AccountApi::reg);
        s.on("public/login/forget_psw", AccountApi::forgetPsw);
        s.on("public/user/updateUserPsw", AccountApi::updateUserPsw);
        s.on("public/user/updatePayPsw", AccountApi::updatePayPsw);
        s.on("public/user/forget_payPsw", AccountApi::forgetPayPsw);
        s.on("public/user/updateMobile", AccountApi::updateMobile);
        s.on("public/user/updateUserInfo", AccountApi::updateUserInfo);
        s.on("user/user/index", AccountApi::userIndex);
    }

    /** The UserInfo payload of login, oAuthLogin, oAuthBind and register. */
    static Map<String, Object> userInfo(Store st, User u) {
        Shop shop = st.shop(u.shopId);
        return obj("id", String.valueOf(u.id), "username", u.mobile, "user_type", u.userType,
                "client_type", u.clientType, "token", u.token, "refresh_token", "",
                "type", Integer.parseInt(u.userType), "portrait", st.url(u.portrait),
                "province", shop == null ? "" : shop.province, "province_name", shop == null ? "" : shop.provinceName,
                "city", shop == null ? "" : shop.city, "city_name", shop == null ? "" : shop.cityName,
                "area", shop == null ? "" : shop.area, "area_name", shop == null ? "" : shop.areaName,
                "gender", u.sex, "gender_name", u.sex == 0 ? "" : String.valueOf(u.sex), "sex", u.sex,
                "age", u.age, "acct_balance", Store.money(u.balance), "acct_score", String.valueOf(u.score),
                "path", "", "status", u.status, "nickname", u.nickname, "verify_status", u.verifyStatus,
                "paypsw", u.hasPayPassword() ? 1 : 0);
    }

    static void checkMobile(String mobile) throws ApiError {
        if (!mobile.matches("1\\d{10}")) throw new ApiError(0, "请输入正确手机号");
    }

    static void checkPassword(String pwd) throws ApiError {
        if (pwd.length() < 6 || pwd.length() > 18) throw new ApiError(0, "请设置6-18位密码");
    }

    static void checkPayPassword(String pwd) throws ApiError {
        if (!pwd.matches("\\d{6}")) throw new ApiError(0, "支付密码须为6位数字");
    }

    /** Whether the hash the app sent is md5 of the stored password (hex, any case). */
    static boolean md5Matches(String sent, String storedMd5) {
        return !storedMd5.isEmpty() && storedMd5.equalsIgnoreCase(sent.trim());
    }

    private static Object sendCode(Req r) throws ApiError {
        String mobile = r.str("mobile");
        int type = r.num("type");
        checkMobile(mobile);
        User owner = r.store.userByMobile(mobile);
        switch (type) {
            case 1: // register, or a new account for a WeChat login
            case 3: // the new mobile of a logged-in user
                if (type == 3) r.user();
                if (owner != null) throw new ApiError(0, "该手机号已注册");
                break;
            case 2: // forgot password
            case 6: // bind WeChat to an existing account
                if (owner == null) throw new ApiError(0, "该手机号未注册");
                break;
            case 5: // forgot pay password
                if (!r.user().mobile.equals(mobile)) throw new ApiError(0, "请使用账号绑定的手机号");
                break;
            case 8: // partner apply, WeChat withdraw account
                r.user();
                break;
            default:
                throw new ApiError(0, "参数错误");
        }
        r.store.newSmsCode(mobile, type);
        return Reply.ok("验证码发送成功", null);
    }

    private static Object login(Req r) throws ApiError {
        User u = r.store.userByMobile(r.str("mobile"));
        if (u == null) throw new ApiError(0, "该手机号未注册");
        if (!md5Matches(r.str("pwd"), u.password)) throw new ApiError(0, "密码错误");
        if (u.status != 1) throw new ApiError(0, "账号已被禁用");
        r.store.newToken(u);
        return Reply.ok("登录成功", userInfo(r.store, u));
    }

    private static User byOpenId(Store st, String openId) {
        for (User u : st.users) if (!openId.isEmpty() && openId.equals(u.openId)) return u;
        return null;
    }

    private static Object oAuthLogin(Req r) throws ApiError {
        String openId = r.str("open_id");
        if (openId.isEmpty()) throw new ApiError(0, "授权失败");
        User u = byOpenId(r.store, openId);
        if (u == null) throw new ApiError(-200, "请先绑定手机号");
        if (u.status != 1) throw new ApiError(0, "账号已被禁用");
        r.store.newToken(u);
        return Reply.ok("登录成功", userInfo(r.store, u));
    }

    private static Object oAuthBind(Req r) throws ApiError {
        String mobile = r.str("mobile"), openId = r.str("open_id");
        checkMobile(mobile);
        if (openId.isEmpty()) throw new ApiError(0, "授权信息有误");
        User bound = byOpenId(r.store, openId);
        User u = r.store.userByMobile(mobile);
        if (r.num("bind_type") == 1) {
            if (u != null) throw new ApiError(0, "该手机号已注册");
            if (bound != null) throw new ApiError(0, "该微信已绑定其他账号");
            checkPassword(r.str("pwd"));
            r.store.checkSms(mobile, 1, r.str("code"));
            u = newUser(r, mobile);
        } else {
            if (u == null) throw new ApiError(0, "该手机号未注册");
            if (bound != null && bound != u) throw new ApiError(0, "该微信已绑定其他账号");
            r.store.checkSms(mobile, 6, r.str("code"));
        }
        u.openId = openId;
        if (r.has("nickname") && (u.nickname.isEmpty() || r.num("bind_type") == 1)) u.nickname = r.str("nickname");
        if (r.has("portrait") && u.portrait.isEmpty()) u.portrait = r.str("portrait");
        r.store.newToken(u);
        return Reply.ok("绑定成功", userInfo(r.store, u));
    }

    /** A new user from the registration fields (pwd in plain text, sex, age, birthday). */
    private static User newUser(Req r, String mobile) {
        User u = r.store.addUser(mobile, r.str("pwd").trim());
        u.sex = r.num("sex");
        u.age = r.num("age");
        u.birthday = r.str("birthday");
        if (r.has("client_type")) u.clientType = r.str("client_type");
        return u;
    }

    private static Object reg(Req r) throws ApiError {
        String mobile = r.str("mobile");
        checkMobile(mobile);
        if (r.store.userByMobile(mobile) != null) throw new ApiError(0, "该手机号已注册");
        checkPassword(r.str("pwd").trim());
        r.store.checkSms(mobile, 1, r.str("code"));
        User u = newUser(r, mobile);
        r.store.newToken(u);
        return Reply.ok("注册成功", userInfo(r.store, u));
    }

    private static Object forgetPsw(Req r) throws ApiError {
        String mobile = r.str("mobile");
        User u = r.store.userByMobile(mobile);
        if (u == null) throw new ApiError(0, "该手机号未注册");
        checkPassword(r.str("pwd"));
        r.store.checkSms(mobile, 2, r.str("code"));
        u.password = Store.md5(r.str("pwd"));
        return Reply.ok("设置成功", obj("group_id", ""));
    }

    private static Object updateUserPsw(Req r) throws ApiError {
        User u = r.user();
        if (!md5Matches(r.str("old_psw"), u.password)) throw new ApiError(0, "原密码错误");
        checkPassword(r.str("new_psw"));
        u.password = Store.md5(r.str("new_psw"));
        return Reply.ok("修改成功", null);
    }

    private static Object updatePayPsw(Req r) throws ApiError {
        User u = r.user();
        String old = r.str("old_psw");
        if (!old.isEmpty() && u.hasPayPassword() && !md5Matches(old, u.payPassword) && !md5Matches(Store.md5(old), u.payPassword)) {
            throw new ApiError(0, "原支付密码错误");
        }
        checkPayPassword(r.str("paypsw"));
        u.payPassword = Store.md5(r.str("paypsw"));
        return Reply.ok("设置成功", null);
    }

    private static Object forgetPayPsw(Req r) throws ApiError {
        User u = r.user();
        String mobile = r.str("mobile");
        if (!u.mobile.equals(mobile)) throw new ApiError(0, "请使用账号绑定的手机号");
        checkPayPassword(r.str("paypsw"));
        r.store.checkSms(mobile, 5, r.str("code"));
        u.payPassword = Store.md5(r.str("paypsw"));
        return Reply.ok("修改成功", null);
    }

    private static Object updateMobile(Req r) throws ApiError {
        User u = r.user();
        String mobile = r.str("mobile");
        checkMobile(mobile);
        User other = r.store.userByMobile(mobile);
        if (other != null && other != u) throw new ApiError(0, "该手机号已注册");
        r.store.checkSms(mobile, 3, r.str("code"));
        u.mobile = mobile;
        return Reply.ok("修改成功", null);
    }

    private static Object updateUserInfo(Req r) throws ApiError {
        User u = r.user();
        if (r.has("nickname")) u.nickname = r.str("nickname");
        if (r.has("age")) u.age = r.num("age");
        if (r.has("sex")) u.sex = r.num("sex");
        if (r.has("portrait")) u.portrait = r.str("portrait");
        return Reply.ok("修改成功", null);
    }

    private static Object userIndex(Req r) throws ApiError {
        User u = r.user();
        int coupons = 0, messages = 0;
        for (UserCoupon c : r.store.userCoupons) if (c.userId == u.id && WalletApi.valid(r.store, c)) coupons++;
        for (Store.Message m : r.store.messages) if (m.userId == u.id || m.userId == 0) messages++;
        return obj("portrait", r.store.url(u.portrait), "sex", u.sex == 0 ? "" : String.valueOf(u.sex),
                "acct_balance", Store.money(u.balance), "paypsw", u.hasPayPassword() ? 1 : 0,
                "coupon_num", coupons, "message_num", messages, "age", u.age, "birthday", u.birthday,
                "nickname", u.nickname, "status", u.status, "mobile", u.mobile, "user_type", u.userType);
    }
}
