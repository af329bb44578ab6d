// Backend stand-in: task answering endpoints of the fake backend.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;

final class AnswerApi {
    private static final Gson GSON = new Gson();

    static void register(BackendServer s) {
        s.on("user/task/immediate_answer", AnswerApi::immediateAnswer);
        s.on("user/task/add_look", AnswerApi::addLook);
        s.on("user/task/add_participants", AnswerApi::addParticipants);
        s.on("user/home/add_question", AnswerApi::addQuestion);
        s.on("user/task/receive", AnswerApi::receive);
        s.on("user/home/answer_shops", AnswerApi::answerShops);
        s.on("user/home/answer_list", AnswerApi::answerList);
        s.on("user/home/answer_detail", AnswerApi::answerDetail);
    }

    static List<Map<String, Object>> options(Question q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Question.Option o : q.options) out.add(obj("id", o.id, "name", o.name));
        return out;
    }

    private static Task task(Req r, String field) throws ApiError {
        Task t = r.store.task(r.num(field));
        if (t == null) throw new ApiError(0, "任务不存在");
        return t;
    }

    private static Object immediateAnswer(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Task t = task(r, "id");
        boolean got = st.receipt(u.id, t.id) != null;
        if (!got && !BrowseApi.live(st, t)) throw new ApiError(0, t.stock <= 0 ? "任务已被领完" : "任务已结束");
        Shop s = st.shop(t.shopId);
        Coupon c = st.coupon(t.couponId);
        List<String> images = st.urls(t.images), links = Store.split(t.imagesUrl);
        while (links.size() < images.size()) links.add("");
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Question q : t.questions) {
            questions.add(obj("id", String.valueOf(q.id), "title", q.title, "answer", options(q), "right_key", q.rightKey));
        }
        Map<String, Object> info = obj("id", String.valueOf(t.id), "title", t.title,
                "reward_price", Store.money(t.rewardPrice), "coupon_id", String.valueOf(t.couponId),
                "coupon_price", c == null ? "0" : String.valueOf(c.reducePrice), "coupon_desc", c == null ? "" : c.desc,
                "shop_id", String.valueOf(t.shopId), "shop_name", s == null ? "" : s.name,
                "images", images, "images_url", links.subList(0, images.size()), "is_get", got ? 1 : 0);
        return obj("task_info", info, "num", String.valueOf(t.questions.size()), "question_list", questions);
    }

    private static Object addLook(Req r) throws ApiError {
        r.user();
        Task t = task(r, "id");
        t.lookNum++;
        return obj("look_num", t.lookNum);
    }

    private static Object addParticipants(Req r) throws ApiError {
        User u = r.user();
        Task t = task(r, "id");
        t.participants.add(u.id);
        return obj("participants_nums", t.participants.size());
    }

    private static Object addQuestion(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Task t = task(r, "task_id");
        JsonArray list;
        try {
            JsonElement e = new JsonParser().parse(r.str("question_list"));
            if (!e.isJsonArray()) throw new IllegalStateException();
            list = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(0, "参数错误");
        }
        // a new submission replaces the user's earlier answers to this task
        st.answers.removeIf(a -> a.userId == u.id && a.taskId == t.id);
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            Store.Answer a = new Store.Answer();
            a.userId = u.id;
            a.taskId = t.id;
            a.questionId = intOf(o, "question_id");
            a.answer = strOf(o, "answer");
            Question q = question(t, a.questionId);
            // the first pick of a question counts
            if (q == null || st.answers.stream().anyMatch(x -> x.userId == u.id && x.taskId == t.id && x.questionId == q.id)) continue;
            a.isRight = q.rightKey.equals(a.answer) ? "1" : "0";
            a.createTime = Store.now();
            st.answers.add(a);
        }
        return null;
    }

    private static String strOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String k) {
        try {
            return Integer.parseInt(strOf(o, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Question question(Task t, int id) {
        for (Question q : t.questions) if (q.id == id) return q;
        return null;
    }

    /** Partner/shop state for the reward dialog: 1..3 partner not opened/reviewing/opened, 4/5 shop reviewing/opened. */
    static int parnterStatus(Store st, User u) {
        Shop shop = st.shop(u.shopId);
        if (shop != null) return shop.status == 1 ? 5 : 4;
        if (u.partnerStatus == 1) return 3;
        if (u.partnerStatus == 2) return 2;
        return 1;
    }

    private static Object receive(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Task t = task(r, "id");
        if (st.receipt(u.id, t.id) != null) throw new ApiError(0, "请勿反复参加");
        if (t.stock <= 0) throw new ApiError(0, "任务已被领完");
        if (!BrowseApi.live(st, t)) throw new ApiError(0, "任务已结束");
        Shop s = st.shop(t.shopId);
        t.stock--;
        t.participants.add(u.id);
        u.balance = u.balance.add(t.rewardPrice);
        u.totalPrice = u.totalPrice.add(t.rewardPrice);
        st.addLedger(u.id, Store.LEDGER_TASK, t.rewardPrice, Store.IN, "任务赏金", s.name, t.id);
        Store.Receipt rc = new Store.Receipt();
        rc.id = st.newId();
        rc.userId = u.id;
        rc.taskId = t.id;
        rc.shopId = t.shopId;
        rc.reward = t.rewardPrice;
        rc.createtime = Store.now();
        Coupon c = st.coupon(t.couponId);
        if (c != null && !c.deleted) {
            UserCoupon uc = new UserCoupon();
            uc.id = st.newId();
            uc.userId = u.id;
            uc.couponId = c.id;
            uc.shopId = c.shopId;
            uc.taskId = t.id;
            uc.createtime = Store.now();
            st.userCoupons.add(uc);
            rc.userCouponId = uc.id;
        }
        st.receipts.add(rc);
        return Reply.ok("领取成功", obj("parnter_status", parnterStatus(st, u), "shop_id", String.valueOf(t.shopId),
                "reward_price", Store.money(t.rewardPrice), "user_coupon_id", String.valueOf(rc.userCouponId)));
    }

    /** Task ids the user answered or claimed, newest first. */
    private static List<Integer> myTasks(Store st, User u) {
        Map<Integer, Long> when = new LinkedHashMap<>();
        for (Store.Receipt rc : st.receipts) if (rc.userId == u.id) when.merge(rc.taskId, rc.createtime, Math::max);
        for (Store.Answer a : st.answers) if (a.userId == u.id) when.merge(a.taskId, a.createTime, Math::max);
        List<Integer> ids = new ArrayList<>(when.keySet());
        ids.sort((a, b) -> Long.compare(when.get(b), when.get(a)) != 0 ? Long.compare(when.get(b), when.get(a)) : b - a);
        return ids;
    }

    private static Object answerShops(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        List<Integer> shopIds = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int taskId : myTasks(st, u)) {
            Task t = st.task(taskId);
            Shop s = t == null ? null : st.shop(t.shopId);
            if (s == null || shopIds.contains(s.id)) continue;
            shopIds.add(s.id);
            rows.add(obj("shop_id", String.valueOf(s.id), "shop_name", s.name, "logo", BrowseApi.logo(st, s)));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    private static Object answerList(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        int shopId = r.num("shop_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int taskId : myTasks(st, u)) {
            Task t = st.task(taskId);
            if (t == null || t.shopId != shopId) continue;
            int right = 0;
            long time = 0;
            for (Store.Answer a : st.answers) {
                if (a.userId != u.id || a.taskId != t.id) continue;
                if ("1".equals(a.isRight)) right++;
                time = Math.max(time, a.createTime);
            }
            Store.Receipt rc = st.receipt(u.id, t.id);
            if (rc != null) time = Math.max(time, rc.createtime);
            rows.add(obj("task_id", String.valueOf(t.id), "title", t.title, "create_time", String.valueOf(time),
                    "total_num", String.valueOf(t.questions.size()), "right_num", String.valueOf(right)));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    private static Object answerDetail(Req r) throws ApiError {
        User u = r.user();
        Store st = r.store;
        Task t = task(r, "task_id");
        Shop s = st.shop(t.shopId);
        Coupon c = st.coupon(t.couponId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Answer a : st.answers) {
            if (a.userId != u.id || a.taskId != t.id) continue;
            Question q = question(t, a.questionId);
            if (q == null) continue;
            list.add(obj("question_info", obj("title", q.title, "answer", GSON.toJson(options(q))),
                    "answer", a.answer, "is_right", a.isRight));
        }
        return obj("shop_info", obj("reward_price", Store.money(t.rewardPrice), "name", s == null ? "" : s.name,
                "reduce_price", c == null ? "0" : String.valueOf(c.reducePrice)), "list", list);
    }
}
