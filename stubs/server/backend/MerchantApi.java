// Backend stand-in: merchant endpoints of the fake backend — shop application and shop management; registers the other merchant/partner parts.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

public final class MerchantApi {
    public static void register(BackendServer s) {
        s.on("shop/apply/apply_shop", MerchantApi::applyShop);
        s.on("shop/apply/get_status", MerchantApi::applyStatus);
        s.on("shop/apply/get_info", MerchantApi::applyInfo);
        s.on("shop/apply/get_band", MerchantApi::getBand);
        s.on("shop/home/index", MerchantApi::homeIndex);
        s.on("shop/home/edit_shop", MerchantApi::editShop);
        s.on("shop/home/get_banner", MerchantApi::banner);
        s.on("shop/home/collect_user", MerchantApi::collectUser);
        s.on("shop/home/del_coll_user", MerchantApi::delCollUser);
        s.on("shop/home/have_coupon", MerchantApi::haveCoupon);
        s.on("shop/home/have_coupon_info", MerchantApi::haveCouponInfo);
        s.on("shop/home/scan_off", MerchantApi::scanOff);
        s.on("shop/home/write_off", MerchantApi::writeOff);
        GoodsApi.register(s);
        MerchantTaskApi.register(s);
        PartnerApi.register(s);
        CashierApi.register(s);
    }

    /** The approved shop of the merchant sending the request. */
    static Shop myShop(Req r) throws ApiError {
        return PartnerApi.ownShop(r.store, r.user());
    }

    /** Comma-joined keys with 1..max entries, else the error. */
    static String images(Req r, String field, int max, String error) throws ApiError {
        List<String> keys = Store.split(r.str(field));
        if (keys.isEmpty() || keys.size() > max) throw new ApiError(0, error);
        return String.join(",", keys);
    }

    static void need(Req r, String field, String error) throws ApiError {
        if (r.str(field).trim().isEmpty()) throw new ApiError(0, error);
    }

    // ----------------------------------------------------------------- application

    /** Stores a new application (it waits for review), or updates the user's pending or refused one. */
    private static Object applyShop(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Shop s = st.shop(u.shopId);
        if (s != null && s.userId != u.id) s = null;
        if (r.has("id") && (s == null || s.id != r.num("id"))) throw new ApiError(0, "申请不存在");
        if (s != null && s.status == 1) throw new ApiError(0, "您的店铺已入驻");
        need(r, "name", "店铺名不能为空");
        need(r, "realname", "申请人不能为空");
        need(r, "mobile", "联系电话不能为空");
        if (st.category(r.num("cat_id")) == null) throw new ApiError(0, "请选择店铺类型");
        String images = images(r, "images", 5, "必须上传1-5张店铺照片");
        if (!r.has("address") || !r.has("latitude") || !r.has("longitude")) throw new ApiError(0, "请选择店铺地址");
        need(r, "door_number", "请输入门牌号");
        if (!r.has("begin_business_time") || !r.has("end_business_time")) throw new ApiError(0, "请选择营业时间");
        int type = r.num("type") == 1 ? 1 : 2;
        if (type == 1) {
            if (!r.has("card_image_front") || !r.has("card_image_opposite")) throw new ApiError(0, "请上传身份证");
            need(r, "card_image", "请上传手持身份证件照");
        } else {
            need(r, "business_licence", "请上传营业执照");
            need(r, "business_image", "请上传资质证明");
        }
        if (s == null) {
            s = new Shop();
            s.id = st.newId();
            s.userId = u.id;
            s.createtime = Store.now();
            st.shops.add(s);
            u.shopId = s.id;
        }
        s.status = 0;
        s.reason = "";
        s.name = r.str("name").trim();
        s.realname = r.str("realname").trim();
        s.mobile = r.str("mobile").trim();
        s.catId = r.num("cat_id");
        s.images = images;
        s.province = r.str("province");
        s.city = r.str("city");
        s.area = r.str("area");
        s.provinceName = r.str("province_name");
        s.cityName = r.str("city_name");
        s.areaName = r.str("area_name");
        s.address = r.str("address");
        s.doorNumber = r.str("door_number");
        s.lat = r.dbl("latitude");
        s.lng = r.dbl("longitude");
        s.beginTime = r.str("begin_business_time");
        s.endTime = r.str("end_business_time");
        s.desc = r.str("desc");
        if (s.bondStatus != 1) s.bond = st.merchant.bond;
        MerchantState.ShopApply a = new MerchantState.ShopApply();
        a.type = type;
        a.cardImageFront = r.str("card_image_front");
        a.cardImageOpposite = r.str("card_image_opposite");
        a.cardImage = r.str("card_image");
        a.businessLicence = r.str("business_licence");
        a.businessImage = r.str("business_image");
        a.createtime = Store.now();
        st.merchant.applications.put(s.id, a);
        return Reply.ok("提交成功，等待审核", obj("shop_id", s.id, "bond_status", s.bondStatus, "bond", Store.money(s.bond)));
    }

    /** The user's shop application in any review state. */
    private static Shop application(Req r) throws ApiError {
        User u = r.user();
        Shop s = r.store.shop(u.shopId);
        if (s == null || s.userId != u.id) throw new ApiError(0, "您还未申请入驻");
        return s;
    }

    private static MerchantState.ShopApply papers(Store st, Shop s) {
        MerchantState.ShopApply a = st.merchant.applications.get(s.id);
        return a == null ? new MerchantState.ShopApply() : a;
    }

    /** status: -1 never applied, 0 under review, 1 passed, 2 refused (with reason); type: the application's type (1 individual, 2 business). */
    private static Object applyStatus(Req r) throws ApiError {
        User u = r.user();
        Shop s = r.store.shop(u.shopId);
        if (s == null || s.userId != u.id) return obj("status", "-1", "reason", "", "bond_status", "0", "type", "1", "bond", "0.00");
        return obj("status", String.valueOf(s.status), "reason", s.reason, "bond_status", String.valueOf(s.bondStatus),
                "type", String.valueOf(papers(r.store, s).type), "bond", Store.money(s.bond));
    }

    private static Object applyInfo(Req r) throws ApiError {
        Store st = r.store;
        Shop s = application(r);
        MerchantState.ShopApply a = papers(st, s);
        Store.Category c = st.category(s.catId);
        Map<String, Object> m = obj("id", String.valueOf(s.id), "cat_id", s.catId, "cat_name", c == null ? "" : c.name,
                "type", String.valueOf(a.type), "name", s.name, "realname", s.realname, "mobile", s.mobile,
                "province", s.province, "city", s.city, "area", s.area,
                "province_name", s.provinceName, "city_name", s.cityName, "area_name", s.areaName,
                "address", s.address, "door_number", s.doorNumber,
                "begin_business_time", s.beginTime, "end_business_time", s.endTime, "desc", s.desc,
                "longitude", String.valueOf(s.lng), "latitude", String.valueOf(s.lat),
                "status", String.valueOf(s.status), "reason", s.reason,
                "images", String.join(",", Store.split(s.images)), "show_images", st.urls(s.images));
        String[][] papers = {{"card_image_front", a.cardImageFront}, {"card_image_opposite", a.cardImageOpposite},
                {"card_image", a.cardImage}, {"business_licence", a.businessLicence}, {"business_image", a.businessImage}};
        for (String[] p : papers) {
            m.put(p[0], p[1]);
            m.put(p[0] + "_show", st.url(p[1]));
        }
        return m;
    }

    /** The bond to pay for the user's shop: its id is the cashier's order_id (type_id 1). */
    private static Object getBand(Req r) throws ApiError {
        Shop s = application(r);
        return obj("id", s.id, "bond", Store.money(s.bond), "order_id", String.valueOf(s.id),
                "bond_status", String.valueOf(s.bondStatus));
    }

    // ----------------------------------------------------------------- my shop

    private static Object homeIndex(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        Store.Category c = st.category(s.catId);
        return obj("name", s.name, "realname", s.realname, "mobile", s.mobile,
                "shop_images", String.join(",", Store.split(s.images)), "images", st.urls(s.images),
                "cat_id", String.valueOf(s.catId), "cat_name", c == null ? "" : c.name,
                "province", s.province, "province_name", s.provinceName, "city", s.city, "city_name", s.cityName,
                "area", s.area, "area_name", s.areaName, "address", s.address, "door_number", s.doorNumber,
                "door_address", s.address + s.doorNumber, "business_status", s.businessStatus,
                "begin_business_time", s.beginTime, "end_business_time", s.endTime, "desc", s.desc,
                "longitude", String.valueOf(s.lng), "latitude", String.valueOf(s.lat), "logo", BrowseApi.logo(st, s));
    }

    private static Object editShop(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        need(r, "realname", "申请人不能为空");
        need(r, "mobile", "联系电话不能为空");
        need(r, "name", "店铺名不能为空");
        if (st.category(r.num("cat_id")) == null) throw new ApiError(0, "请选择店铺类型");
        if (!r.has("begin_business_time") || !r.has("end_business_time")) throw new ApiError(0, "请选择营业开始时间");
        if (!r.has("address") || !r.has("latitude") || !r.has("longitude")) throw new ApiError(0, "请选择店铺地址");
        need(r, "desc", "请选对店铺进行描述");
        s.images = images(r, "images", 5, "必须上传1-5张店铺照片");
        s.realname = r.str("realname").trim();
        s.mobile = r.str("mobile").trim();
        s.name = r.str("name").trim();
        s.catId = r.num("cat_id");
        s.beginTime = r.str("begin_business_time");
        s.endTime = r.str("end_business_time");
        s.address = r.str("address");
        s.lat = r.dbl("latitude");
        s.lng = r.dbl("longitude");
        s.doorNumber = r.str("door_number");
        s.desc = r.str("desc");
        if (r.has("province")) s.province = r.str("province");
        if (r.has("city")) s.city = r.str("city");
        if (r.has("area")) s.area = r.str("area");
        s.provinceName = r.str("province_name");
        s.cityName = r.str("city_name");
        s.areaName = r.str("area_name");
        return Reply.ok("保存成功", obj("id", String.valueOf(s.id)));
    }

    private static Object banner(Req r) throws ApiError {
        Store st = r.store;
        myShop(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Banner b : st.banners) if (b.place.equals("shop")) out.add(obj("picurl", st.url(b.picurl), "weburl", b.weburl));
        return obj("banner", out);
    }

    // ----------------------------------------------------------------- people

    private static Object collectUser(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.collects.size() - 1; i >= 0; i--) {
            Store.Collect c = st.collects.get(i);
            User u = c.shopId == s.id ? st.userById(c.userId) : null;
            if (u == null) continue;
            rows.add(obj("id", c.id, "user_id", u.id, "username", u.mobile, "portrait", st.url(u.portrait), "nickname", u.nickname));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    private static Object delCollUser(Req r) throws ApiError {
        Shop s = myShop(r);
        int id = r.num("id");
        if (!r.store.collects.removeIf(c -> c.id == id && c.shopId == s.id)) throw new ApiError(0, "记录不存在");
        return Reply.ok("删除成功", null);
    }

    /** Users holding coupons of my shop, latest first; username searches mobile and nickname. */
    private static Object haveCoupon(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        String q = r.str("username").trim();
        Map<Integer, Map<String, Object>> byUser = new LinkedHashMap<>();
        for (int i = st.userCoupons.size() - 1; i >= 0; i--) {
            UserCoupon uc = st.userCoupons.get(i);
            User u = uc.shopId == s.id ? st.userById(uc.userId) : null;
            if (u == null || byUser.containsKey(u.id)) continue;
            if (!q.isEmpty() && !u.mobile.contains(q) && !u.nickname.contains(q)) continue;
            byUser.put(u.id, obj("user_id", String.valueOf(u.id), "username", u.mobile, "nickname", u.nickname,
                    "portrait", st.url(u.portrait)));
        }
        return Store.page(new ArrayList<>(byUser.values()), r.page(), r.pagesize(20));
    }

    private static Object haveCouponInfo(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        User u = st.userById(r.num("user_id"));
        if (u == null) throw new ApiError(0, "用户不存在");
        String ymId = r.str("ym_id").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.userCoupons.size() - 1; i >= 0; i--) {
            UserCoupon uc = st.userCoupons.get(i);
            Coupon c = st.coupon(uc.couponId);
            if (uc.userId != u.id || uc.shopId != s.id || c == null) continue;
            if (!ymId.isEmpty() && !ymId.equals(String.valueOf(c.ymId))) continue;
            rows.add(obj("coupon_id", String.valueOf(uc.id), "user_id", String.valueOf(u.id),
                    "reduce_price", String.valueOf(c.reducePrice), "full_price", String.valueOf(c.fullPrice), "desc", c.desc,
                    "start_time", c.startTime, "end_time", c.endTime, "status", WalletApi.status(st, uc),
                    "shop_name", s.name, "ym_id", String.valueOf(c.ymId)));
        }
        return obj("user_info", obj("user_id", String.valueOf(u.id), "username", u.mobile, "nickname", u.nickname,
                "portrait", st.url(u.portrait)), "coupon_list", Store.page(rows, r.page(), r.pagesize(10)));
    }

    // ----------------------------------------------------------------- write-off

    /** A user-coupon issued by my shop to that user, else the error. */
    private static UserCoupon shopCoupon(Store st, Shop s, int userId, int userCouponId) throws ApiError {
        UserCoupon uc = st.userCoupon(userCouponId);
        if (uc == null || uc.userId != userId) throw new ApiError(0, "优惠券不存在");
        if (uc.shopId != s.id) throw new ApiError(0, "该优惠券不是本店发放的，不能核销");
        return uc;
    }

    private static Object scanOff(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        UserCoupon uc = shopCoupon(st, s, r.num("user_id"), r.num("user_coupon_id"));
        Coupon c = st.coupon(uc.couponId);
        return obj("shop_name", s.name, "coupon_id", String.valueOf(uc.id), "user_id", String.valueOf(uc.userId),
                "status", String.valueOf(WalletApi.status(st, uc)),
                "coupon_info", obj("ym_id", String.valueOf(c.ymId), "full_price", String.valueOf(c.fullPrice),
                        "reduce_price", String.valueOf(c.reducePrice), "start_time", String.valueOf(c.startTime),
                        "end_time", String.valueOf(c.endTime), "desc", c.desc));
    }

    /** Redeems a user-coupon once, only at the shop that issued it. */
    private static Object writeOff(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        UserCoupon uc = shopCoupon(st, s, r.num("user_id"), r.num("coupon_id"));
        int status = WalletApi.status(st, uc);
        if (status == 1) throw new ApiError(0, "该优惠券已使用");
        if (status != 0) throw new ApiError(0, "该优惠券已过期");
        uc.status = 1;
        uc.usedTime = Store.now();
        return Reply.ok("核销成功", obj("coupon_id", String.valueOf(uc.id), "status", "1"));
    }

    /** Yuan from a form field, or null when it is not a number. */
    static BigDecimal money(Req r, String field) {
        try {
            return new BigDecimal(r.str(field).trim()).setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
