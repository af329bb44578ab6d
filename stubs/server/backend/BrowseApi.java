// Backend stand-in: home, browsing and platform endpoints of the fake backend.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class BrowseApi {
    static void register(BackendServer s) {
        s.on("public/update/checkVersion", BrowseApi::checkVersion);
        s.on("public/other/index", BrowseApi::otherIndex);
        s.on("public/other/get_rate", BrowseApi::getRate);
        s.on("public/Share/index", BrowseApi::share);
        s.on("public/task/index", BrowseApi::taskIndex);
        s.on("public/task/task_list", BrowseApi::taskList);
        s.on("public/shop/shop_cat", BrowseApi::shopCat);
        s.on("public/shop/shopList", r -> shops(r, true));
        s.on("public/shop/shop_list", r -> shops(r, false));
        s.on("public/shop/shopInfo", BrowseApi::shopInfo);
        s.on("public/shop/product_list", BrowseApi::productList);
        s.on("public/shop/product_info", BrowseApi::productInfo);
    }

    // ----------------------------------------------------------------- shared helpers

    /** Logo URL of a shop: its logo, else its first photo. */
    static String logo(Store st, Shop s) {
        if (s == null) return "";
        if (!s.logo.isEmpty()) return st.url(s.logo);
        List<String> imgs = Store.split(s.images);
        return imgs.isEmpty() ? "" : st.url(imgs.get(0));
    }

    /** A task users can see and claim: published, paid, copies left, its shop approved. */
    static boolean live(Store st, Task t) {
        Shop s = st.shop(t.shopId);
        return t.status == Task.PUBLISHED && t.paid && t.stock > 0 && s != null && s.status == 1;
    }

    static String couponName(Store st, Task t) {
        Coupon c = st.coupon(t.couponId);
        return c == null ? "" : c.name;
    }

    /** Whole metres from the sent latitude/longitude to the point, or "" without a location. */
    static String metres(Req r, double lat, double lng) {
        if (!r.has("latitude") || !r.has("longitude")) return "";
        return String.valueOf(Math.round(Store.distance(r.dbl("latitude"), r.dbl("longitude"), lat, lng)));
    }

    /** Radius of distance_by (in km) in metres; 0 / absent: no limit. */
    static double radius(Req r) {
        int km = r.num("distance_by");
        return km > 0 ? km * 1000 : -1;
    }

    private static List<Map<String, Object>> banners(Store st, String place) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Banner b : st.banners) if (b.place.equals(place)) out.add(obj("picurl", st.url(b.picurl), "weburl", b.weburl));
        return out;
    }

    // ----------------------------------------------------------------- platform

    private static Object checkVersion(Req r) throws ApiError {
        int type = r.has("type") ? r.num("type") : 1, installed = r.num("version_code");
        Store.Version newest = null;
        for (Store.Version v : r.store.versions) {
            if (v.type == type && v.versionCode > installed && (newest == null || v.versionCode > newest.versionCode)) newest = v;
        }
        if (newest == null) throw new ApiError(0, "已是最新版本");
        return Reply.ok("发现新版本", obj("type", newest.type, "version_code", newest.versionCode,
                "update_type", newest.updateType, "down_url", newest.downUrl, "title", newest.title, "desc", newest.desc,
                "check_key", "", "version_name", newest.versionName, "createtime", newest.createtime, "size", newest.size));
    }

    private static Object otherIndex(Req r) throws ApiError {
        String content = r.store.other.get(r.num("type"));
        if (content == null) throw new ApiError(0, "参数错误");
        return obj("type", r.num("type"), "content", content);
    }

    private static Object getRate(Req r) throws ApiError {
        r.user();
        return obj("from_rate", r.store.fromRate, "partner_rate", r.store.partnerRate);
    }

    private static Object share(Req r) {
        User u = r.store.userByToken(r.str("token"));
        String twid = u == null ? "" : String.valueOf(u.id);
        return obj("share_info", obj("title", r.store.shareTitle, "desc", r.store.shareDesc,
                "picture", r.store.url(r.store.sharePicture),
                "link", r.store.baseUrl + "wap/h5/page/share.html?from_twid=" + twid, "from_twid", twid));
    }

    // ----------------------------------------------------------------- tasks

    private static Object taskIndex(Req r) {
        Store st = r.store;
        User u = st.userByToken(r.str("token"));
        int sex = r.num("sex"), age = r.num("age"), cat = r.num("cat_id");
        String city = r.str("city"), name = r.str("shop_name");
        double radius = radius(r);
        List<Task> found = new ArrayList<>();
        for (Task t : st.tasks) {
            if (!live(st, t)) continue;
            Shop s = st.shop(t.shopId);
            if (cat != 0 && s.catId != cat) continue;
            if (!name.isEmpty() && !s.name.contains(name)) continue;
            if (!city.isEmpty() && !s.city.isEmpty() && !s.city.equals(city)) continue;
            String dist = metres(r, s.lat, s.lng);
            if (radius > 0 && !dist.isEmpty() && Long.parseLong(dist) > radius) continue;
            if ("1".equals(t.isPush)) {
                if (sex != 0 && !"0".equals(t.sex) && !t.sex.isEmpty() && !t.sex.equals(String.valueOf(sex))) continue;
                if (age != 0 && !"0".equals(t.age) && !t.age.isEmpty() && !t.age.equals(String.valueOf(age))) continue;
                double push = parse(t.pushDistance);
                if (push > 0 && !dist.isEmpty() && Long.parseLong(dist) > push * 1000) continue;
            }
            found.add(t);
        }
        switch (r.num("order_by")) {
            case 1: found.sort(Comparator.comparingInt((Task t) -> t.stock)); break;
            case 2: found.sort(Comparator.comparingInt((Task t) -> -(t.participants.size() + t.lookNum))); break;
            case 3: found.sort((a, b) -> b.rewardPrice.compareTo(a.rewardPrice)); break;
            default: found.sort(Comparator.comparingLong((Task t) -> -t.createtime).thenComparingInt(t -> -t.id));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task t : found) {
            Shop s = st.shop(t.shopId);
            Coupon c = st.coupon(t.couponId);
            rows.add(obj("id", String.valueOf(t.id), "status", String.valueOf(t.status),
                    "is_get", u != null && st.receipt(u.id, t.id) != null ? 1 : 0,
                    "shop_id", String.valueOf(s.id), "name", s.name, "logo", logo(st, s), "title", t.title,
                    "reward_price", Store.money(t.rewardPrice), "price", Store.money(t.rewardPrice),
                    "reduce_price", c == null ? "0" : String.valueOf(c.reducePrice), "stock", String.valueOf(t.stock),
                    "coupon_name", c == null ? "" : c.name, "distance", metres(r, s.lat, s.lng)));
        }
        // the user's red-packet wallet: total earned and the latest rewards
        List<Map<String, Object>> packets = new ArrayList<>();
        if (u != null) {
            for (int i = st.ledger.size() - 1; i >= 0 && packets.size() < 3; i--) {
                Store.Ledger l = st.ledger.get(i);
                if (l.userId == u.id && l.type == Store.LEDGER_TASK) packets.add(obj("price", Store.money(l.price)));
            }
        }
        return obj("task_list", Store.page(rows, r.page(), r.pagesize(10000)), "lun_bo", banners(st, "lun_bo"),
                "total_price", Store.money(u == null ? null : u.totalPrice), "packets", packets);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Object taskList(Req r) throws ApiError {
        Store st = r.store;
        Shop s = st.shop(r.num("shop_id"));
        if (s == null) throw new ApiError(0, "店铺不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.tasks.size() - 1; i >= 0; i--) {
            Task t = st.tasks.get(i);
            if (t.shopId != s.id || !live(st, t)) continue;
            rows.add(obj("id", String.valueOf(t.id), "title", t.title, "stock", String.valueOf(t.stock),
                    "reward_price", Store.money(t.rewardPrice), "look_num", String.valueOf(t.lookNum),
                    "logo", logo(st, s), "status", String.valueOf(t.status), "coupon_name", couponName(st, t)));
        }
        return Store.page(rows, r.page(), r.pagesize(20));
    }

    // ----------------------------------------------------------------- shops

    private static Object shopCat(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Category c : r.store.categories) rows.add(obj("id", c.id, "name", c.name, "icon", r.store.url(c.icon)));
        return obj("data", rows);
    }

    private static Object shops(Req r, boolean withBanner) {
        Store st = r.store;
        int cat = r.num("cat");
        String city = r.str("city"), name = r.str("name");
        double radius = radius(r);
        List<Shop> found = new ArrayList<>();
        for (Shop s : st.shops) {
            if (s.status != 1) continue;
            if (cat != 0 && s.catId != cat) continue;
            if (!name.isEmpty() && !s.name.contains(name)) continue;
            if (!city.isEmpty() && !s.city.isEmpty() && !s.city.equals(city)) continue;
            String dist = metres(r, s.lat, s.lng);
            if (radius > 0 && !dist.isEmpty() && Long.parseLong(dist) > radius) continue;
            found.add(s);
        }
        if (r.has("latitude") && r.has("longitude")) {
            found.sort(Comparator.comparingDouble(s -> Store.distance(r.dbl("latitude"), r.dbl("longitude"), s.lat, s.lng)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Shop s : found) {
            int taskNums = 0;
            java.math.BigDecimal best = java.math.BigDecimal.ZERO;
            for (Task t : st.tasks) {
                if (t.shopId == s.id && live(st, t)) {
                    taskNums++;
                    if (t.rewardPrice.compareTo(best) > 0) best = t.rewardPrice;
                }
            }
            Store.Category c = st.category(s.catId);
            rows.add(obj("id", String.valueOf(s.id), "name", s.name, "cat_id", String.valueOf(s.catId),
                    "cat_name", c == null ? "" : c.name, "address", s.address, "area_name", s.areaName,
                    "city_name", s.cityName, "business_status", String.valueOf(s.businessStatus),
                    "distance", metres(r, s.lat, s.lng), "latitude", String.valueOf(s.lat), "longitude", String.valueOf(s.lng),
                    "logo", logo(st, s), "reward_price", Store.money(best), "task_nums", taskNums));
        }
        Map<String, Object> data = obj("shop_list", Store.page(rows, r.page(), r.pagesize(10)));
        if (withBanner) data.put("banner", banners(st, "banner"));
        return data;
    }

    private static Object shopInfo(Req r) throws ApiError {
        Store st = r.store;
        Shop s = st.shop(r.num("shop_id"));
        if (s == null) throw new ApiError(0, "店铺不存在");
        User u = st.userByToken(r.str("token"));
        Store.Category c = st.category(s.catId);
        return obj("id", String.valueOf(s.id), "name", s.name, "logo", logo(st, s), "city_name", s.cityName,
                "area_name", s.areaName, "address", s.address, "door_address", s.address + s.doorNumber,
                "longitude", String.valueOf(s.lng), "latitude", String.valueOf(s.lat), "score", s.score,
                "mobile", s.mobile, "desc", s.desc, "begin_business_time", s.beginTime, "end_business_time", s.endTime,
                "cat_id", String.valueOf(s.catId), "cat_name", c == null ? "" : c.name,
                "is_coll", u != null && st.collect(u.id, s.id) != null ? 1 : 0,
                "business_status", s.businessStatus, "shop_images", st.urls(s.images));
    }

    // ----------------------------------------------------------------- products

    /** A product customers may see: not deleted, on sale and approved. */
    private static boolean onSale(Product p) {
        return !p.deleted && p.status == 2 && p.verityStatus == 1;
    }

    private static Object productList(Req r) throws ApiError {
        Store st = r.store;
        Shop s = st.shop(r.num("shop_id"));
        if (s == null) throw new ApiError(0, "店铺不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.products.size() - 1; i >= 0; i--) {
            Product p = st.products.get(i);
            if (p.shopId != s.id || !onSale(p)) continue;
            List<String> imgs = st.urls(p.images);
            rows.add(obj("id", String.valueOf(p.id), "status", 1, "name", p.name, "price", Store.money(p.price),
                    "cost_price", Store.money(p.costPrice), "content", p.content,
                    "logo", imgs.isEmpty() ? "" : imgs.get(0), "images", p.images));
        }
        return Store.page(rows, r.page(), r.pagesize(20));
    }

    private static Object productInfo(Req r) throws ApiError {
        Product p = r.store.product(r.num("id"));
        if (p == null) throw new ApiError(0, "商品不存在");
        return obj("id", String.valueOf(p.id), "name", p.name, "content", p.content, "price", Store.money(p.price),
                "cost_price", Store.money(p.costPrice), "status", String.valueOf(p.status),
                "verity_status", String.valueOf(p.verityStatus), "reason", p.reason,
                "images", r.store.urls(p.images), "show_images", String.join(",", Store.split(p.images)));
    }
}
