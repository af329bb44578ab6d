// Backend stand-in: the cashier (public/cashier/index) and the publicity-fee recharge endpoints of the fake backend.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Store.obj;

/**
 * Balance payments (pay_type 10) are done here. WeChat (11) and Alipay (13) only get the order
 * parameters the app hands to their SDKs: the payment services are not rebuilt, so those orders
 * stay unpaid until {@link MerchantState#markPaid} reports them paid.
 */
final class CashierApi {
    static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    static final String ALIPAY_APP_ID = "ALIPAY_APP_ID_PLACEHOLDER";

    static void register(BackendServer s) {
        s.on("public/cashier/index", CashierApi::cashier);
        s.on("public/recharge/index", CashierApi::recharge);
        s.on("public/recharge/rechargeList", CashierApi::rechargeList);
    }

    /** An order to pay: what it is, what it costs and who may pay it. */
    private static final class Bill {
        String subject;
        BigDecimal amount;
    }

    /** The unpaid order (type_id, order_id) of the user, or an error saying why it cannot be paid. */
    private static Bill bill(Store st, User u, int typeId, String orderId) throws ApiError {
        Bill b = new Bill();
        int id = parseId(orderId);
        switch (typeId) {
            case MerchantState.BOND: {
                Shop s = st.shop(id);
                if (s == null || s.userId != u.id) throw new ApiError(0, "订单不存在");
                if (s.bondStatus == 1) throw new ApiError(0, "保证金已缴纳");
                b.subject = "店铺保证金";
                b.amount = s.bond;
                break;
            }
            case MerchantState.TASK: {
                Task t = st.task(id);
                Shop s = t == null ? null : st.shop(t.shopId);
                if (t == null || t.deleted || s == null || s.userId != u.id) throw new ApiError(0, "订单不存在");
                if (t.paid) throw new ApiError(0, "订单已支付");
                b.subject = "发布任务：" + t.title;
                b.amount = cost(t);
                break;
            }
            case MerchantState.RECHARGE:
            case MerchantState.RENEW: {
                MerchantState.Order o = st.merchant.order(orderId);
                if (o == null || o.userId != u.id || o.typeId != typeId) throw new ApiError(0, "订单不存在");
                if (o.paid) throw new ApiError(0, "订单已支付");
                b.subject = typeId == MerchantState.RECHARGE ? "宣传费充值" : "店铺加V续费";
                b.amount = o.amount;
                break;
            }
            default:
                throw new ApiError(0, "订单类型错误");
        }
        if (b.amount.signum() <= 0) throw new ApiError(0, "金额必须大于0");
        return b;
    }

    /** What publishing a task costs: the reward per copy times the copies. */
    static BigDecimal cost(Task t) {
        return t.rewardPrice.multiply(BigDecimal.valueOf(t.nums)).setScale(2, RoundingMode.HALF_UP);
    }

    private static int parseId(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object cashier(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        int typeId = r.num("type_id"), payType = r.num("pay_type");
        String orderId = r.str("order_id");
        Bill b = bill(st, u, typeId, orderId);
        MerchantState.Order o = st.merchant.order(orderId);
        if (o != null) o.payType = payType;
        switch (payType) {
            case 10: {
                if (typeId == MerchantState.RECHARGE) throw new ApiError(0, "充值请使用微信或支付宝");
                if (!u.hasPayPassword()) throw new ApiError(0, "请先设置支付密码");
                if (!AccountApi.md5Matches(r.str("pwd"), u.payPassword)) throw new ApiError(0, "支付密码错误");
                if (u.balance.compareTo(b.amount) < 0) throw new ApiError(0, "余额不足");
                u.balance = u.balance.subtract(b.amount);
                st.merchant.addFee(u.id, "2", b.amount, b.subject);
                markPaid(st, typeId, orderId);
                return Reply.ok("支付成功", obj("code", "Paid", "pay_type", 10, "type_id", typeId, "order_id", orderId,
                        "price", Store.money(b.amount), "acct_balance", Store.money(u.balance)));
            }
            case 11: {
                // the parameters of WeChat's app payment (PayReq); the service itself is not rebuilt
                Map<String, Object> pay = new TreeMap<>();
                pay.put("appid", WECHAT_APP_ID);
                pay.put("partnerid", "1900000000");
                // WeChat issues the prepayid from its unified-order service; this stub builds it
                // locally from the current time, type_id and order_id, so WeChat knows no such
                // prepayment.
                pay.put("prepayid", "wx" + Store.now() + typeId + orderId);
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", Store.md5(typeId + "/" + orderId + "/" + System.nanoTime()).substring(0, 16));
                pay.put("timestamp", String.valueOf(Store.now()));
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, Object> e : pay.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
                // The layout follows WeChat Pay's MD5 app signature: the TreeMap sorts the fields
                // by name, they are joined as key=value&, then key= is appended, hashed and
                // upper-cased. Where WeChat appends the merchant's API key, this stub uses fixed
                // text.
                pay.put("sign", Store.md5(text + "key=backend-stand-in").toUpperCase());
                return obj("code", "NetPaying", "pay_type", 11, "payInfo", pay, "errInfo", "",
                        "order_id", orderId, "price", Store.money(b.amount));
            }
            case 13: {
                String bizContent = "{\"out_trade_no\":\"" + typeId + "_" + orderId + "\",\"total_amount\":\""
                        + Store.money(b.amount) + "\",\"subject\":\"" + b.subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                String param = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + bizContent + "&charset=utf-8"
                        + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
                // Alipay signs this string with RSA2, as sign_type states, and the app-pay string
                // carries URL-encoded values. This stub appends a plain MD5 of the unencoded
                // string instead.
                return obj("code", "NetPaying", "pay_type", 13, "alipay_param", param + "&sign=" + Store.md5(param),
                        "errInfo", "", "order_id", orderId, "price", Store.money(b.amount));
            }
            default:
                throw new ApiError(0, "不支持的支付方式");
        }
    }

    /** Applies a paid order (see {@link MerchantState#markPaid}); false when there is no such unpaid order. */
    static boolean markPaid(Store st, int typeId, String orderId) {
        int id = parseId(orderId);
        switch (typeId) {
            case MerchantState.BOND: {
                Shop s = st.shop(id);
                if (s == null || s.bondStatus == 1) return false;
                s.bondStatus = 1;
                st.merchant.extendVip(s.id);
                return true;
            }
            case MerchantState.TASK: {
                Task t = st.task(id);
                if (t == null || t.deleted || t.paid) return false;
                t.paid = true;
                t.status = Task.PUBLISHED;
                t.reason = "";
                return true;
            }
            case MerchantState.RECHARGE:
            case MerchantState.RENEW: {
                MerchantState.Order o = st.merchant.order(orderId);
                if (o == null || o.typeId != typeId || o.paid) return false;
                o.paid = true;
                User u = st.userById(o.userId);
                if (typeId == MerchantState.RECHARGE) {
                    u.balance = u.balance.add(o.amount);
                    st.merchant.addFee(u.id, "1", o.amount, "宣传费充值");
                } else {
                    Shop s = st.shop(u.shopId);
                    if (s != null) st.merchant.extendVip(s.id);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** A new order of the user (recharge or V renewal). */
    static MerchantState.Order newOrder(Store st, User u, int typeId, BigDecimal amount) {
        MerchantState.Order o = new MerchantState.Order();
        o.orderId = String.valueOf(st.newId());
        o.userId = u.id;
        o.typeId = typeId;
        o.amount = amount;
        o.createtime = Store.now();
        st.merchant.orders.add(o);
        return o;
    }

    private static Object recharge(Req r) throws ApiError {
        User u = r.user();
        BigDecimal price;
        try {
            price = new BigDecimal(r.str("price").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw new ApiError(0, "请输入充值金额");
        }
        if (price.signum() <= 0) throw new ApiError(0, "金额必须大于0");
        MerchantState.Order o = newOrder(r.store, u, MerchantState.RECHARGE, price);
        return obj("order_id", o.orderId, "price", Store.money(price));
    }

    private static Object rechargeList(Req r) throws ApiError {
        User u = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<MerchantState.FeeRecord> fees = r.store.merchant.fees;
        for (int i = fees.size() - 1; i >= 0; i--) {
            MerchantState.FeeRecord f = fees.get(i);
            if (f.userId != u.id) continue;
            rows.add(obj("desc", f.desc, "type", f.type, "price", Store.money(f.price), "createtime", String.valueOf(f.createtime)));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }
}
