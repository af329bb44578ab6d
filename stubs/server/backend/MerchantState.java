// Backend stand-in: merchant/partner state of the fake backend (applications, question bank, orders, V expiry) and the platform's review actions.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached as {@code store.merchant}. The review methods stand for the platform's back office, which
 * the app does not include; tests call them. Like the Store's own methods they lock the Store.
 */
public class MerchantState {
    private final Store st;

    /** The shop bond a new application pays (it is also the V certification), and the yearly V renewal fee, yuan. */
    public BigDecimal bond = new BigDecimal("500.00");
    public BigDecimal vipFee = new BigDecimal("500.00");
    /** How long a paid bond or renewal keeps the V certification, seconds. */
    public long vipPeriod = 365L * 86400;

    /** The application papers of a shop (the rest of the application is the Shop itself), by shop id. */
    public final Map<Integer, ShopApply> applications = new HashMap<>();
    /** V certification expiry (epoch seconds) by shop id; absent = never certified. */
    public final Map<Integer, Long> vipExpiry = new HashMap<>();
    /** Partner applications by user id (the state is User.partnerStatus). */
    public final Map<Integer, PartnerApply> partners = new HashMap<>();
    /** Agent state by user id (the app has no agent form: the platform sets it). */
    public final Map<Integer, Agent> agents = new HashMap<>();
    public final List<QuestionCat> questionCats = new ArrayList<>();
    public final List<BankQuestion> bankQuestions = new ArrayList<>();
    /** Recharge and V renewal orders (bond and task orders are the shop and the task themselves). */
    public final List<Order> orders = new ArrayList<>();
    /** Publicity-fee history (public/recharge/rechargeList). */
    public final List<FeeRecord> fees = new ArrayList<>();

    public static class ShopApply {
        /** 1 individual (ID cards), 2 business (licence). */
        public int type = 1;
        public String cardImageFront = "";
        public String cardImageOpposite = "";
        public String cardImage = "";
        public String businessLicence = "";
        public String businessImage = "";
        public long createtime;
    }

    public static class PartnerApply {
        public String name = "";
        public String mobile = "";
        public String cardImageFront = "";
        public String cardImageOpposite = "";
        public String reason = "";
        public long createtime;
    }

    public static class Agent {
        /** Same scheme as User.partnerStatus: 1 approved, 2 under review, 3 rejected. */
        public int status;
        public String reason = "";
    }

    public static class QuestionCat {
        public int id;
        public String name = "";
    }

    public static class BankQuestion {
        public int id;
        public int catId;
        public String title = "";
    }

    public static final int BOND = 1, RECHARGE = 2, TASK = 3, RENEW = 4;

    public static class Order {
        public String orderId = "";
        public int userId;
        /** BOND, RECHARGE, TASK or RENEW. */
        public int typeId;
        public BigDecimal amount = BigDecimal.ZERO;
        public boolean paid;
        /** 10 balance, 11 WeChat, 13 Alipay: the channel last asked for. */
        public int payType;
        public long createtime;
    }

    /** A publicity-fee row: type "1" money in (recharge), "2" money out (spent from the balance). */
    public static class FeeRecord {
        public int userId;
        public String type = "1";
        public BigDecimal price = BigDecimal.ZERO;
        public String desc = "";
        public long createtime;
    }

    public MerchantState(Store st) {
        this.st = st;
        questionCat("店铺了解", "本店的营业时间是？", "本店位于哪个城市？", "本店主营什么？");
        questionCat("优惠活动", "领取的优惠券在哪里使用？", "优惠券满多少可用？");
        questionCat("生活常识", "一年有多少天？", "一周有几天？");
    }

    // ----------------------------------------------------------------- lookups

    public QuestionCat addQuestionCat(String name, String... titles) {
        synchronized (st) {
            return questionCat(name, titles);
        }
    }

    private QuestionCat questionCat(String name, String... titles) {
        QuestionCat c = new QuestionCat();
        c.id = questionCats.size() + 1;
        c.name = name;
        questionCats.add(c);
        for (String t : titles) {
            BankQuestion q = new BankQuestion();
            q.id = bankQuestions.size() + 1;
            q.catId = c.id;
            q.title = t;
            bankQuestions.add(q);
        }
        return c;
    }

    public Order order(String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId)) return o;
        return null;
    }

    /** 1 when the shop's V certification has run out (or never started). */
    public int vipExpired(int shopId) {
        Long until = vipExpiry.get(shopId);
        return until == null || until < Store.now() ? 1 : 0;
    }

    /** Extends the shop's V certification by one period from now or from its expiry, whichever is later. */
    public void extendVip(int shopId) {
        Long until = vipExpiry.get(shopId);
        vipExpiry.put(shopId, Math.max(until == null ? 0 : until, Store.now()) + vipPeriod);
    }

    public FeeRecord addFee(int userId, String type, BigDecimal price, String desc) {
        FeeRecord f = new FeeRecord();
        f.userId = userId;
        f.type = type;
        f.price = price;
        f.desc = desc;
        f.createtime = Store.now();
        fees.add(f);
        return f;
    }

    // ----------------------------------------------------------------- the platform's reviews (tests)

    /** Passes a shop application: the shop goes live and its applicant becomes a merchant (user_type "2"). */
    public void passShop(int shopId) {
        synchronized (st) {
            Shop s = st.shop(shopId);
            s.status = 1;
            s.reason = "";
            User u = st.userById(s.userId);
            if (u != null) st.setOwner(s, u);
        }
    }

    /** Refuses a shop application with a reason shown to the applicant. */
    public void refuseShop(int shopId, String reason) {
        synchronized (st) {
            Shop s = st.shop(shopId);
            s.status = 2;
            s.reason = reason;
        }
    }

    public void passPartner(int userId) {
        synchronized (st) {
            st.userById(userId).partnerStatus = 1;
            PartnerApply p = partners.get(userId);
            if (p != null) p.reason = "";
        }
    }

    public void refusePartner(int userId, String reason) {
        synchronized (st) {
            st.userById(userId).partnerStatus = 3;
            PartnerApply p = partners.get(userId);
            if (p != null) p.reason = reason;
        }
    }

    /** Sets a user's agent state (1 approved, 2 under review, 3 rejected). */
    public void setAgent(int userId, int status, String reason) {
        synchronized (st) {
            Agent a = new Agent();
            a.status = status;
            a.reason = reason == null ? "" : reason;
            agents.put(userId, a);
        }
    }

    public void passProduct(int productId) {
        synchronized (st) {
            Product p = st.product(productId);
            p.verityStatus = 1;
            p.reason = "";
        }
    }

    public void refuseProduct(int productId, String reason) {
        synchronized (st) {
            Product p = st.product(productId);
            p.verityStatus = 2;
            p.reason = reason;
        }
    }

    /**
     * Takes a task down with a reason. If it was paid, the copies nobody claimed are refunded to the
     * merchant's balance and the task counts as unpaid again, to be paid when it is resubmitted.
     */
    public void refuseTask(int taskId, String reason) {
        synchronized (st) {
            Task t = st.task(taskId);
            if (t.paid) {
                Shop s = st.shop(t.shopId);
                User u = s == null ? null : st.userById(s.userId);
                BigDecimal back = t.rewardPrice.multiply(BigDecimal.valueOf(t.stock));
                if (u != null && back.signum() > 0) {
                    u.balance = u.balance.add(back);
                    addFee(u.id, "1", back, "任务驳回退款");
                }
                t.paid = false;
            }
            t.status = Task.REJECTED;
            t.reason = reason;
        }
    }

    /**
     * What the payment services would report: marks an order paid and applies it (type 1 bond paid
     * and V certified, 2 balance credited, 3 task published, 4 V extended). orderId is the shop id
     * for 1 and the task id for 3. Returns false when there is no such unpaid order.
     */
    public boolean markPaid(int typeId, String orderId) {
        synchronized (st) {
            return CashierApi.markPaid(st, typeId, orderId);
        }
    }
}
