// Backend stand-in: a merchant's coupon templates and products in the fake backend.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.MerchantApi.myShop;
import static backend.Store.obj;

final class GoodsApi {
    static void register(BackendServer s) {
        s.on("shop/coupon/index", GoodsApi::couponIndex);
        s.on("shop/coupon/add", GoodsApi::couponAdd);
        s.on("shop/coupon/info", GoodsApi::couponInfo);
        s.on("shop/coupon/del_coupon", GoodsApi::couponDel);
        s.on("shop/product/index", GoodsApi::productIndex);
        s.on("shop/product/add", GoodsApi::productAdd);
        s.on("shop/product/info", GoodsApi::productInfo);
        s.on("shop/product/del", GoodsApi::productDel);
        s.on("shop/product/send_message", GoodsApi::sendMessage);
    }

    // ----------------------------------------------------------------- coupons

    /** 1 normal, 2 expired, 3 used up. */
    static int couponStatus(Coupon c) {
        return c.expired(Store.now()) ? Coupon.EXPIRED : c.status;
    }

    private static Map<String, Object> coupon(Coupon c, Shop s) {
        return obj("id", c.id, "shop_id", c.shopId, "name", c.name, "desc", c.desc, "ym_id", c.ymId,
                "full_price", c.fullPrice, "reduce_price", c.reducePrice, "status", couponStatus(c),
                "start_time", c.startTime, "end_time", c.endTime, "shop_name", s.name);
    }

    private static Coupon myCoupon(Req r, Shop s, String field) throws ApiError {
        Coupon c = r.store.coupon(r.num(field));
        if (c == null || c.deleted || c.shopId != s.id) throw new ApiError(0, "优惠券不存在");
        return c;
    }

    private static Object couponIndex(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.coupons.size() - 1; i >= 0; i--) {
            Coupon c = st.coupons.get(i);
            if (c.shopId == s.id && !c.deleted) rows.add(coupon(c, s));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    private static Object couponAdd(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        if (!r.has("full_price") || !r.has("reduce_price") || !r.has("start_time") || !r.has("end_time")) {
            throw new ApiError(0, "请输填写完整信息");
        }
        int full = r.num("full_price"), reduce = r.num("reduce_price");
        long start = (long) r.dbl("start_time"), end = (long) r.dbl("end_time");
        if (reduce <= 0 || full < 0) throw new ApiError(0, "请输入正确的金额");
        if (full > 0 && reduce >= full) throw new ApiError(0, "优惠金额须小于使用门槛");
        if (start <= 0 || end <= start) throw new ApiError(0, "结束时间须晚于开始时间");
        if (end < Store.now()) throw new ApiError(0, "结束时间不能早于当前时间");
        Coupon c = new Coupon();
        c.id = st.newId();
        c.shopId = s.id;
        c.fullPrice = full;
        c.reducePrice = reduce;
        c.name = full > 0 ? "满" + full + "减" + reduce : reduce + "元优惠券";
        c.startTime = start;
        c.endTime = end;
        if (r.has("desc")) c.desc = r.str("desc");
        c.ymId = 100000 + c.id;
        c.createtime = Store.now();
        st.coupons.add(c);
        return Reply.ok("添加成功", obj("id", c.id));
    }

    private static Object couponInfo(Req r) throws ApiError {
        Shop s = myShop(r);
        return obj("info", coupon(myCoupon(r, s, "coupon_id"), s));
    }

    /** Deleted coupons are no longer offered; copies already given to users stay valid. */
    private static Object couponDel(Req r) throws ApiError {
        Shop s = myShop(r);
        myCoupon(r, s, "id").deleted = true;
        return Reply.ok("删除成功", null);
    }

    // ----------------------------------------------------------------- products

    /** The list tab of a product: 1 on sale, 2 off, 3 refused, 4 under review. */
    static int tab(Product p) {
        if (p.verityStatus == 0) return 4;
        if (p.verityStatus == 2) return 3;
        return p.status == 2 ? 1 : 2;
    }

    private static Product myProduct(Req r, Shop s) throws ApiError {
        Product p = r.store.product(r.num("id"));
        if (p == null || p.shopId != s.id) throw new ApiError(0, "商品不存在");
        return p;
    }

    private static Object productIndex(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        int status = r.has("status") ? r.num("status") : 1;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.products.size() - 1; i >= 0; i--) {
            Product p = st.products.get(i);
            if (p.deleted || p.shopId != s.id || tab(p) != status) continue;
            List<String> imgs = st.urls(p.images);
            rows.add(obj("id", String.valueOf(p.id), "status", tab(p), "name", p.name, "price", Store.money(p.price),
                    "cost_price", Store.money(p.costPrice), "content", p.content,
                    "logo", imgs.isEmpty() ? "" : imgs.get(0), "images", p.images));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    /** Adds or (with id) edits a product; either way it waits for the platform's review. */
    private static Object productAdd(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        Product p = r.has("id") ? myProduct(r, s) : null;
        MerchantApi.need(r, "name", "请输入商品名称");
        MerchantApi.need(r, "content", "请输入商品描述");
        String images = MerchantApi.images(r, "images", 5, "请上传1-5张商品图片");
        // the app sends the discounted price as price and the original one as cost_price
        BigDecimal price = MerchantApi.money(r, "price"), costPrice = MerchantApi.money(r, "cost_price");
        if (costPrice == null || costPrice.signum() <= 0) throw new ApiError(0, "请输入商品价格");
        if (price == null || price.signum() < 0) throw new ApiError(0, "请输入商品优惠价格");
        if (price.compareTo(costPrice) > 0) throw new ApiError(0, "优惠价格不能高于商品价格");
        if (p == null) {
            p = new Product();
            p.id = st.newId();
            p.shopId = s.id;
            p.createtime = Store.now();
            st.products.add(p);
        }
        p.name = r.str("name").trim();
        p.content = r.str("content");
        p.images = images;
        p.price = price;
        p.costPrice = costPrice;
        p.status = r.num("status") == 1 ? 1 : 2;
        p.verityStatus = 0;
        p.reason = "";
        return Reply.ok("提交成功，等待审核", obj("product_id", String.valueOf(p.id)));
    }

    private static Object productInfo(Req r) throws ApiError {
        Store st = r.store;
        Product p = myProduct(r, myShop(r));
        return obj("id", String.valueOf(p.id), "name", p.name, "content", p.content, "price", Store.money(p.price),
                "cost_price", Store.money(p.costPrice), "status", String.valueOf(p.status),
                "verity_status", String.valueOf(p.verityStatus), "reason", p.reason,
                "images", st.urls(p.images), "show_images", String.join(",", Store.split(p.images)));
    }

    private static Object productDel(Req r) throws ApiError {
        myProduct(r, myShop(r)).deleted = true;
        return Reply.ok("删除成功", null);
    }

    /** Tells the users who collected the shop about the product (a message each). */
    private static Object sendMessage(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        Product p = myProduct(r, s);
        int sent = 0;
        for (Store.Collect c : st.collects) {
            if (c.shopId != s.id) continue;
            st.addMessage(c.userId, s.name + "上新了", p.name + "，优惠价￥" + Store.money(p.price) + "（原价￥" + Store.money(p.costPrice) + "）");
            sent++;
        }
        return Reply.ok("已通知" + sent + "位收藏用户", obj("count", sent));
    }
}
