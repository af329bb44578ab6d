// Backend stand-in: wallet, withdraw, coupon, collection, message and feedback endpoints of the fake backend.
package backend;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class WalletApi {
    static void register(BackendServer s) {
        s.on("user/user/myPrice", WalletApi::myPrice);
        s.on("user/user/myPriceLists", WalletApi::myPriceLists);
        s.on("user/user/myCoupon", r -> myCoupons(r, true));
        s.on("user/user/myCoupon_no", r -> myCoupons(r, false));
        s.on("user/user/coupon_info", WalletApi::couponInfo);
        s.on("user/home/collectDo", WalletApi::collectDo);
        s.on("user/user/myColl", WalletApi::myColl);
        s.on("public/withdraw/withdraw_info", WalletApi::withdrawInfo);
        s.on("public/withdraw/add_account_info", WalletApi::addAccountInfo);
        s.on("public/withdraw/del_account_info", WalletApi::delAccountInfo);
        s.on("public/withdraw/add_withdraw", WalletApi::addWithdraw);
        s.on("public/withdraw/index", WalletApi::withdrawIndex);
        s.on("public/message/index", WalletApi::messages);
        s.on("public/feedback/addFeedback", WalletApi::feedback);
    }

    // ----------------------------------------------------------------- coupons

    /** Unused and not expired. */
    static boolean valid(Store st, UserCoupon uc) {
        Coupon c = st.coupon(uc.couponId);
        return uc.status == 0 && c != null && !c.expired(Store.now());
    }

    /** 0 valid, 1 used, 2 expired. */
    static int status(Store st, UserCoupon uc) {
        return uc.status == 1 ? 1 : valid(st, uc) ? 0 : 2;
    }

    /** Text of a user-coupon's QR code as the merchant's scanner decodes it: Base64 of {"user_id","user_coupon_id"}. */
    static String qrText(UserCoupon uc) {
        String json = "{\"user_id\":\"" + uc.userId + "\",\"user_coupon_id\":\"" + uc.id + "\"}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** URL of the QR image of a text (served by {@link UploadApi}). */
    static String qrUrl(Store st, String text) {
        try {
            return st.baseUrl + UploadApi.QR_PATH + "?text=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object myCoupons(Req r, boolean usable) throws ApiError {
        User u = r.user();
        Store st = r.store;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.userCoupons.size() - 1; i >= 0; i--) {
            UserCoupon uc = st.userCoupons.get(i);
            Coupon c = st.coupon(uc.couponId);
            if (uc.userId != u.id || c == null || valid(st, uc) != usable) continue;
            Shop s = st.shop(uc.shopId);
            rows.add(obj("id", uc.id, "shop_id", uc.shopId, "coupon_id", c.id, "desc", c.desc, "ym_id", c.ymId,
                    "full_price", c.fullPrice, "reduce_price", c.reducePrice, "status", status(st, uc), "name", c.name,
                    "start_time", c.startTime, "end_time", c.endTime, "shop_name", s == null ? "" : s.name,
                    "createtime", uc.createtime));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    private static Object couponInfo(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        UserCoupon uc = st.userCoupon(r.num("id"));
        Coupon c = uc == null ? null : st.coupon(uc.couponId);
        if (uc == null || uc.userId != u.id || c == null) throw new ApiError(0, "优惠券不存在");
        Shop s = st.shop(uc.shopId);
        return obj("id", String.valueOf(uc.id), "user_id", String.valueOf(uc.userId), "shop_id", String.valueOf(uc.shopId),
                "coupon_id", String.valueOf(c.id), "qrcode", qrUrl(st, qrText(uc)), "qrcode_text", qrText(uc),
                "status", String.valueOf(status(st, uc)), "createtime", String.valueOf(uc.createtime),
                "shop_name", s == null ? "" : s.name, "shop_logo", BrowseApi.logo(st, s),
                "coupon_info", obj("name", c.name, "full_price", String.valueOf(c.fullPrice),
                        "reduce_price", String.valueOf(c.reducePrice), "start_time", String.valueOf(c.startTime),
                        "end_time", String.valueOf(c.endTime), "ym_id", String.valueOf(c.ymId), "desc", c.desc));
    }

    // ----------------------------------------------------------------- collections

    private static Object collectDo(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Shop s = st.shop(r.num("id"));
        if (s == null) throw new ApiError(0, "店铺不存在");
        Store.Collect c = st.collect(u.id, s.id);
        if (c != null) {
            st.collects.remove(c);
            return Reply.ok("已取消", obj("status", 0));
        }
        c = new Store.Collect();
        c.id = st.newId();
        c.userId = u.id;
        c.shopId = s.id;
        c.createtime = Store.now();
        st.collects.add(c);
        return Reply.ok("已收藏", obj("status", 1));
    }

    private static Object myColl(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.collects.size() - 1; i >= 0; i--) {
            Store.Collect c = st.collects.get(i);
            Shop s = st.shop(c.shopId);
            if (c.userId != u.id || s == null) continue;
            Store.Category cat = st.category(s.catId);
            String dist = BrowseApi.metres(r, s.lat, s.lng);
            rows.add(obj("coll_id", String.valueOf(c.id), "id", String.valueOf(s.id), "name", s.name,
                    "logo", BrowseApi.logo(st, s), "score", s.score, "address", s.address,
                    "longitude", String.valueOf(s.lng), "latitude", String.valueOf(s.lat),
                    "distance", dist.isEmpty() ? 0 : Integer.parseInt(dist), "cat_name", cat == null ? "" : cat.name,
                    "business_status", s.businessStatus));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    // ----------------------------------------------------------------- balances

    private static Object myPrice(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        return obj("acct_balance", Store.money(u.balance), "parnter_balance", Store.money(u.parnterBalance),
                "total_price", u.totalPrice.setScale(2, RoundingMode.HALF_UP), "rate", st.rate,
                "min_price", st.minPrice, "min_withdraw", st.minWithdraw);
    }

    private static Object myPriceLists(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        int type = r.num("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.ledger.size() - 1; i >= 0; i--) {
            Store.Ledger l = st.ledger.get(i);
            if (l.userId != u.id || (type != 0 && l.type != type)) continue;
            rows.add(obj("id", String.valueOf(l.id), "type", String.valueOf(l.type),
                    "price", (l.formType == Store.OUT ? "-" : "+") + Store.money(l.price), "item_id", String.valueOf(l.itemId),
                    "desc", l.desc, "form_id", String.valueOf(l.formId), "form_type", String.valueOf(l.formType),
                    "createtime", String.valueOf(l.createtime), "shop_name", l.shopName));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    // ----------------------------------------------------------------- withdraw

    static String tip(Store.WithdrawAccount a) {
        switch (a.type) {
            case "1": return "微信(" + (a.name.isEmpty() ? a.mobile : a.name) + ")";
            case "2": return "支付宝(" + a.card + ")";
            default: return a.groupName + "(" + (a.card.length() > 4 ? a.card.substring(a.card.length() - 4) : a.card) + ")";
        }
    }

    private static Object withdrawInfo(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        String balance = Store.money(u.balance);
        if (r.num("type") == 2) {
            Shop s = st.shop(u.shopId);
            balance = Store.money(s != null && s.bondStatus == 1 ? s.bond : BigDecimal.ZERO);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.WithdrawAccount a : st.withdrawAccounts) {
            if (a.userId == u.id) list.add(obj("id", String.valueOf(a.id), "type", a.type, "tip", tip(a)));
        }
        return obj("balance", balance, "parnter_balance", Store.money(u.parnterBalance),
                "has_paypsw", u.hasPayPassword() ? 1 : 0, "rate", st.rate, "list", list);
    }

    private static Object addAccountInfo(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        String type = r.str("type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw new ApiError(0, "请选择提现方式");
        if (!r.has("card")) throw new ApiError(0, type.equals("1") ? "微信授权失败" : "请输入账号");
        if (!type.equals("1") && !r.has("name")) throw new ApiError(0, "请输入姓名");
        if (type.equals("3") && !r.has("group_name")) throw new ApiError(0, "请输入开户银行");
        if (type.equals("1")) st.checkSms(r.str("mobile"), 8, r.str("code"));
        Store.WithdrawAccount a = new Store.WithdrawAccount();
        a.id = st.newId();
        a.userId = u.id;
        a.type = type;
        a.name = r.str("name");
        a.groupName = r.str("group_name");
        a.mobile = r.str("mobile");
        a.card = r.str("card");
        st.withdrawAccounts.add(a);
        return Reply.ok("添加成功", obj("id", String.valueOf(a.id), "type", a.type, "tip", tip(a)));
    }

    private static Object delAccountInfo(Req r) throws ApiError {
        User u = r.user();
        int id = r.num("id");
        if (!r.store.withdrawAccounts.removeIf(a -> a.id == id && a.userId == u.id)) throw new ApiError(0, "账户不存在");
        return Reply.ok("删除成功", null);
    }

    private static Object addWithdraw(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        if (!u.hasPayPassword()) throw new ApiError(0, "请先设置支付密码");
        if (!AccountApi.md5Matches(r.str("psw"), u.payPassword)) throw new ApiError(0, "支付密码错误");
        Store.WithdrawAccount account = null;
        for (Store.WithdrawAccount a : st.withdrawAccounts) if (a.id == r.num("id") && a.userId == u.id) account = a;
        if (account == null) throw new ApiError(0, "请选择提现方式");
        Store.Withdrawal w = withdraw(st, u, r.str("price"), r.num("type"), account.id);
        return Reply.ok("提现申请已提交", obj("price", Store.money(w.price), "service_price", Store.money(w.servicePrice),
                "createtime", String.valueOf(w.createtime), "tip", tip(account), "type", account.type));
    }

    /**
     * Takes a withdrawal off the chosen balance (1 account, 2 shop bond, 3 partner): the amount plus
     * its fee (rate%) for 1; the bond and the partner balance are paid out without a fee.
     */
    private static Store.Withdrawal withdraw(Store st, User u, String priceText, int type, int accountId) throws ApiError {
        BigDecimal price;
        try {
            price = new BigDecimal(priceText.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw new ApiError(0, "请输入提现金额");
        }
        if (price.signum() <= 0) throw new ApiError(0, "请输入大于0的金额");
        BigDecimal fee = type != 1 ? BigDecimal.ZERO
                : price.multiply(BigDecimal.valueOf(st.rate)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal total = price.add(fee);
        switch (type) {
            case 1:
                if (u.balance.compareTo(total) < 0) throw new ApiError(0, "余额不足");
                u.balance = u.balance.subtract(total);
                break;
            case 3:
                if (u.parnterBalance.compareTo(total) < 0) throw new ApiError(0, "佣金余额不足");
                u.parnterBalance = u.parnterBalance.subtract(total);
                break;
            case 2:
                Shop s = st.shop(u.shopId);
                if (s == null || s.bondStatus != 1 || s.bond.compareTo(total) < 0) throw new ApiError(0, "保证金不足");
                s.bond = s.bond.subtract(total);
                if (s.bond.signum() == 0) s.bondStatus = 0;
                break;
            default:
                throw new ApiError(0, "参数错误");
        }
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = st.newId();
        w.userId = u.id;
        w.accountId = accountId;
        w.type = type;
        w.price = price;
        w.servicePrice = fee;
        w.createtime = Store.now();
        st.withdrawals.add(w);
        st.addLedger(u.id, Store.LEDGER_WITHDRAW, total, Store.OUT,
                fee.signum() > 0 ? "提现(含服务费" + Store.money(fee) + ")" : "提现", type == 2 ? "保证金退还" : "提现", w.id);
        return w;
    }

    /** The older withdraw form: the account comes with the request and no pay password is asked. */
    private static Object withdrawIndex(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        if (!r.has("card_id")) throw new ApiError(0, "请输入账号");
        Store.WithdrawAccount a = new Store.WithdrawAccount();
        a.id = st.newId();
        a.userId = u.id;
        a.type = r.num("withdraw_type") == 1 ? "3" : "2";
        a.name = r.str("owner");
        a.groupName = r.str("bank_name");
        a.card = r.str("card_id");
        Store.Withdrawal w = withdraw(st, u, r.str("price"), r.num("type") == 2 ? 2 : 1, a.id);
        st.withdrawAccounts.add(a);
        return Reply.ok("提现申请已提交", obj("price", Store.money(w.price), "service_price", Store.money(w.servicePrice),
                "createtime", String.valueOf(w.createtime), "tip", tip(a), "type", a.type));
    }

    // ----------------------------------------------------------------- messages, feedback

    private static Object messages(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        int lastId = r.num("last_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Store.Message m = st.messages.get(i);
            if ((m.userId != u.id && m.userId != 0) || m.id <= lastId) continue;
            if (lastId == 0 && rows.size() == 15) break;
            rows.add(obj("id", String.valueOf(m.id), "title", m.title, "content", m.content,
                    "send_time", m.sendTime, "createtime", m.createtime));
        }
        return obj("lists", obj("count", rows.size(), "rows", rows));
    }

    private static Object feedback(Req r) throws ApiError {
        User u = r.user();
        if (!r.has("desc")) throw new ApiError(0, "请输入反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.userId = u.id;
        f.desc = r.str("desc");
        f.createtime = Store.now();
        r.store.feedbacks.add(f);
        return Reply.ok("反馈成功", null);
    }
}
