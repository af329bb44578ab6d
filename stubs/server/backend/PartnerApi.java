// Backend stand-in: partner, agent and shop V (加V) endpoints of the fake backend.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class PartnerApi {
    static void register(BackendServer s) {
        // public/other/get_rate is answered by BrowseApi from Store.fromRate / partnerRate
        s.on("public/partner/apply", PartnerApi::apply);
        s.on("public/partner/get_status", PartnerApi::status);
        s.on("public/agent/get_status", PartnerApi::agentStatus);
        s.on("user/user/my_parnter", PartnerApi::myParnter);
        s.on("user/user/my_from_user", PartnerApi::myFromUser);
        s.on("user/user/my_from_shop", PartnerApi::myFromShop);
        s.on("user/user/shop_bond", PartnerApi::shopBond);
        s.on("user/home/renew", PartnerApi::renew);
    }

    private static Object apply(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        if (u.partnerStatus == 1) throw new ApiError(0, "您已是兼职合伙人");
        if (u.partnerStatus == 2) throw new ApiError(0, "申请正在审核中，请耐心等待");
        if (!r.has("name")) throw new ApiError(0, "请输入您真实姓名");
        AccountApi.checkMobile(r.str("mobile"));
        if (!r.has("card_image_front")) throw new ApiError(0, "请上传身份证正面");
        if (!r.has("card_image_opposite")) throw new ApiError(0, "请上传身份证反面");
        st.checkSms(r.str("mobile"), 8, r.str("code"));
        MerchantState.PartnerApply p = new MerchantState.PartnerApply();
        p.name = r.str("name");
        p.mobile = r.str("mobile");
        p.cardImageFront = r.str("card_image_front");
        p.cardImageOpposite = r.str("card_image_opposite");
        p.createtime = Store.now();
        st.merchant.partners.put(u.id, p);
        u.partnerStatus = 2;
        return Reply.ok("提交成功，请等待审核", obj("status", u.partnerStatus));
    }

    /** agent_info is always sent (status 0 = never applied): both screens reading it need it. */
    private static Object status(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        MerchantState.PartnerApply p = st.merchant.partners.get(u.id);
        if (p == null) p = new MerchantState.PartnerApply();
        return obj("agent_info", obj("status", u.partnerStatus, "reason", p.reason, "name", p.name, "mobile", p.mobile,
                "card_image_front", p.cardImageFront, "card_image_front_show", st.url(p.cardImageFront),
                "card_image_opposite", p.cardImageOpposite, "card_image_opposite_show", st.url(p.cardImageOpposite)));
    }

    private static Object agentStatus(Req r) throws ApiError {
        User u = r.user();
        MerchantState.Agent a = r.store.merchant.agents.get(u.id);
        if (a == null) throw new ApiError(0, "您还未申请代理");
        return obj("agent_info", obj("status", a.status, "reason", a.reason));
    }

    private static User partner(Req r) throws ApiError {
        User u = r.user();
        if (u.partnerStatus != 1) throw new ApiError(0, "您还不是兼职合伙人");
        return u;
    }

    private static Object myParnter(Req r) throws ApiError {
        User u = partner(r);
        Store st = r.store;
        String invite = st.baseUrl + "wap/h5/page/share.html?from_twid=" + u.id;
        return obj("portrait", st.url(u.portrait), "nickname", u.nickname,
                "qrcode", WalletApi.qrUrl(st, invite), "parnter_balance", Store.money(u.parnterBalance));
    }

    /** Users the partner brought in (User.fromUserId), newest first. */
    private static Object myFromUser(Req r) throws ApiError {
        User u = partner(r);
        Store st = r.store;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.users.size() - 1; i >= 0; i--) {
            User f = st.users.get(i);
            if (f.fromUserId != u.id) continue;
            rows.add(obj("nickname", f.nickname, "portrait", st.url(f.portrait), "createtime", f.createtime));
        }
        Map<String, Object> page = Store.page(rows, r.page(), r.pagesize(10));
        page.put("count", rows.size());
        return page;
    }

    /** Shops the partner brought in: the shops of users the partner brought in, newest first. */
    private static Object myFromShop(Req r) throws ApiError {
        User u = partner(r);
        Store st = r.store;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.shops.size() - 1; i >= 0; i--) {
            Shop s = st.shops.get(i);
            User owner = st.userById(s.userId);
            if (owner == null || owner.fromUserId != u.id || s.status != 1) continue;
            int tasks = 0;
            for (Task t : st.tasks) if (t.shopId == s.id && BrowseApi.live(st, t) && !t.deleted) tasks++;
            String dist = BrowseApi.metres(r, s.lat, s.lng);
            rows.add(obj("id", String.valueOf(s.id), "name", s.name, "logo", BrowseApi.logo(st, s), "city_name", s.cityName,
                    "distance", dist.isEmpty() ? "0" : dist, "task_nums", tasks));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    /** The merchant's shop (approved) for the V pages. */
    static Shop ownShop(Store st, User u) throws ApiError {
        Shop s = st.shop(u.shopId);
        if (s == null || s.status != 1 || s.userId != u.id) throw new ApiError(0, "请先入驻成为商家");
        return s;
    }

    private static Object shopBond(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Shop s = ownShop(st, u);
        Long until = st.merchant.vipExpiry.get(s.id);
        return obj("is_expired", st.merchant.vipExpired(s.id), "ym_id", String.valueOf(100000 + s.id),
                "nickname", u.nickname.isEmpty() ? s.name : u.nickname, "portrait", st.url(u.portrait),
                "bond_time", String.valueOf(until == null ? 0 : until), "bond", Store.money(st.merchant.vipFee));
    }

    /** A V renewal order for the merchant's shop, paid through the cashier (type_id 4). */
    private static Object renew(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Shop s = ownShop(st, u);
        MerchantState.Order o = CashierApi.newOrder(st, u, MerchantState.RENEW, st.merchant.vipFee);
        return obj("id", s.id, "bond", Store.money(o.amount), "order_id", o.orderId);
    }
}
