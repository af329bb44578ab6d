// Backend stand-in: a merchant's tasks and the question bank in the fake backend.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.MerchantApi.myShop;
import static backend.Store.obj;

final class MerchantTaskApi {
    static void register(BackendServer s) {
        s.on("shop/task/question_cat_list", MerchantTaskApi::questionCats);
        s.on("shop/task/question_list", MerchantTaskApi::questions);
        s.on("shop/task/release", MerchantTaskApi::release);
        s.on("shop/task/index", MerchantTaskApi::index);
        s.on("shop/task/info", MerchantTaskApi::info);
        s.on("shop/task/del_task", MerchantTaskApi::delete);
    }

    // ----------------------------------------------------------------- question bank (data is an array)

    private static Object questionCats(Req r) throws ApiError {
        myShop(r);
        MerchantState m = r.store.merchant;
        List<Map<String, Object>> out = new ArrayList<>();
        for (MerchantState.QuestionCat c : m.questionCats) {
            int n = 0;
            for (MerchantState.BankQuestion q : m.bankQuestions) if (q.catId == c.id) n++;
            out.add(obj("id", String.valueOf(c.id), "name", c.name, "question_num", n));
        }
        return out;
    }

    private static Object questions(Req r) throws ApiError {
        myShop(r);
        MerchantState m = r.store.merchant;
        int cat = r.num("id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (MerchantState.BankQuestion q : m.bankQuestions) {
            if (q.catId == cat) out.add(obj("id", String.valueOf(q.id), "title", q.title));
        }
        return out;
    }

    // ----------------------------------------------------------------- tasks

    /** The list tab of a task: 1 unpaid, 2 pending review, 3 published, 4 rejected, 5 expired (sold out or coupon expired). */
    static int tab(Store st, Task t) {
        if (t.status == Task.PUBLISHED) {
            Coupon c = st.coupon(t.couponId);
            if (t.stock <= 0 || (c != null && c.expired(Store.now()))) return Task.EXPIRED;
        }
        return t.status;
    }

    private static Task myTask(Req r, Shop s) throws ApiError {
        Task t = r.store.task(r.num("id"));
        if (t == null || t.deleted || t.shopId != s.id) throw new ApiError(0, "任务不存在");
        return t;
    }

    private static String logo(Store st, Task t, Shop s) {
        List<String> imgs = st.urls(t.images);
        return imgs.isEmpty() ? BrowseApi.logo(st, s) : imgs.get(0);
    }

    /**
     * Creates a task (unpaid until the cashier marks it paid; it costs the reward per copy times the
     * copies), or with id resubmits an unpaid or refused one. Resubmitting a task that was paid
     * (published or expired) publishes it again as a new task.
     */
    private static Object release(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        Task old = r.has("id") ? myTask(r, s) : null;
        MerchantApi.need(r, "title", "请输入任务名称");
        String images = MerchantApi.images(r, "images", 5, "请上传1-5张广告图");
        List<String> links = new ArrayList<>();
        for (String l : r.str("images_url").split(",", -1)) links.add(l.trim());
        if (links.size() != Store.split(images).size()) throw new ApiError(0, "请为每张广告图设置链接");
        for (String l : links) {
            if (!l.startsWith("http://") && !l.startsWith("https://")) throw new ApiError(0, "请以http或者https开头的链接地址");
        }
        List<Question> questions = questions(st, r.str("question_list"));
        Coupon c = st.coupon(r.num("coupon_id"));
        if (c == null || c.deleted || c.shopId != s.id) throw new ApiError(0, "请设置优惠券");
        if (GoodsApi.couponStatus(c) != Coupon.OK) throw new ApiError(0, "优惠券已过期或已用完");
        BigDecimal reward = MerchantApi.money(r, "reward_price");
        if (reward == null || reward.signum() <= 0) throw new ApiError(0, "请设置奖励金");
        BigDecimal min = minReward(st);
        if (reward.compareTo(min) < 0) throw new ApiError(0, "请填写大于￥" + st.other.get(5) + "的奖励金");
        int nums = r.num("nums");
        if (nums < 10) throw new ApiError(0, "发布份数最少为10");
        int isPush = r.num("is_push") == 1 ? 1 : 0, sex = r.num("sex"), age = r.num("age"), distance = r.num("push_distance");
        if (sex < 0 || sex > 2 || age < 0 || age > 4 || distance < 0) throw new ApiError(0, "推送条件错误");
        Task t = old != null && !old.paid ? old : new Task();
        if (t != old) {
            t.id = st.newId();
            t.shopId = s.id;
            t.createtime = Store.now();
            st.tasks.add(t);
        }
        t.title = r.str("title").trim();
        t.images = images;
        t.imagesUrl = String.join(",", links);
        t.questions = questions;
        t.couponId = c.id;
        t.rewardPrice = reward;
        t.nums = nums;
        t.stock = nums;
        t.isPush = String.valueOf(isPush);
        t.sex = String.valueOf(sex);
        t.age = String.valueOf(age);
        t.pushDistance = String.valueOf(distance);
        t.paid = false;
        t.status = Task.UNPAID;
        t.reason = "";
        return Reply.ok("提交成功，请支付", obj("task_id", t.id, "price", Store.money(CashierApi.cost(t))));
    }

    private static BigDecimal minReward(Store st) {
        try {
            return new BigDecimal(st.other.get(5).trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** question_list JSON text: [{"title","answer":[{"name","id"}...],"right_key"}], 1 to 5 of them. */
    private static List<Question> questions(Store st, String json) throws ApiError {
        JsonArray arr;
        try {
            JsonElement e = new JsonParser().parse(json);
            arr = e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            arr = null;
        }
        if (arr == null || arr.size() < 1 || arr.size() > 5) throw new ApiError(0, "请设置1-5道选择题");
        List<Question> out = new ArrayList<>();
        try {
            for (JsonElement e : arr) {
                JsonObject o = e.getAsJsonObject();
                Question q = new Question();
                q.id = st.newId();
                q.title = o.has("title") && !o.get("title").isJsonNull() ? o.get("title").getAsString().trim() : "";
                if (q.title.isEmpty()) throw new ApiError(0, "请输入问题标题");
                JsonElement answer = o.get("answer");
                if (answer != null && answer.isJsonPrimitive()) answer = new JsonParser().parse(answer.getAsString());
                if (answer == null || !answer.isJsonArray()) throw new ApiError(0, "请将问题答案设置完全！");
                for (JsonElement a : answer.getAsJsonArray()) {
                    JsonObject ao = a.getAsJsonObject();
                    String id = ao.has("id") && !ao.get("id").isJsonNull() ? ao.get("id").getAsString().trim() : "";
                    String name = ao.has("name") && !ao.get("name").isJsonNull() ? ao.get("name").getAsString().trim() : "";
                    if (id.isEmpty() || name.isEmpty()) throw new ApiError(0, "请将问题答案设置完全！");
                    q.options.add(new Question.Option(id, name));
                }
                if (q.options.size() < 2) throw new ApiError(0, "请将问题答案设置完全！");
                q.rightKey = o.has("right_key") && !o.get("right_key").isJsonNull() ? o.get("right_key").getAsString().trim() : "";
                boolean known = false;
                for (Question.Option op : q.options) known |= op.id.equals(q.rightKey);
                if (!known) throw new ApiError(0, "请设置正确答案");
                out.add(q);
            }
        } catch (RuntimeException e) {
            throw new ApiError(0, "题目格式错误");
        }
        return out;
    }

    private static Object index(Req r) throws ApiError {
        Store st = r.store;
        Shop s = myShop(r);
        int status = r.has("status") ? r.num("status") : 1;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = st.tasks.size() - 1; i >= 0; i--) {
            Task t = st.tasks.get(i);
            if (t.deleted || t.shopId != s.id || tab(st, t) != status) continue;
            rows.add(obj("id", String.valueOf(t.id), "status", String.valueOf(tab(st, t)), "title", t.title,
                    "coupon_id", String.valueOf(t.couponId), "coupon_name", BrowseApi.couponName(st, t),
                    "logo", logo(st, t, s), "look_num", String.valueOf(t.lookNum),
                    "reward_price", Store.money(t.rewardPrice), "stock", String.valueOf(t.stock),
                    "nums", String.valueOf(t.nums), "participants_nums", String.valueOf(t.participants.size()),
                    "total_price", Store.money(CashierApi.cost(t))));
        }
        return Store.page(rows, r.page(), r.pagesize(10));
    }

    /** status here is the review state: "0" waiting (unpaid or pending), "1" passed, "2" refused (with reason). */
    private static Object info(Req r) throws ApiError {
        Store st = r.store;
        Task t = myTask(r, myShop(r));
        String status = t.status == Task.REJECTED ? "2" : t.status == Task.PUBLISHED || t.status == Task.EXPIRED ? "1" : "0";
        List<Map<String, Object>> qs = new ArrayList<>();
        for (Question q : t.questions) {
            JsonArray answer = new JsonArray();
            for (Question.Option o : q.options) {
                JsonObject a = new JsonObject();
                a.addProperty("name", o.name);
                a.addProperty("id", o.id);
                answer.add(a);
            }
            qs.add(obj("id", String.valueOf(q.id), "title", q.title, "answer", answer.toString(), "right_key", q.rightKey));
        }
        List<String> keys = Store.split(t.images);
        return obj("id", String.valueOf(t.id), "title", t.title, "status", status, "list_status", String.valueOf(tab(st, t)),
                "reason", t.reason, "images", String.join(",", keys), "images_url", t.imagesUrl, "show_images", st.urls(t.images),
                "is_push", t.isPush, "push_distance", t.pushDistance.isEmpty() ? "0" : t.pushDistance,
                "sex", t.sex.isEmpty() ? "0" : t.sex, "age", t.age.isEmpty() ? "0" : t.age,
                "coupon_id", t.couponId, "coupon_name", BrowseApi.couponName(st, t),
                "reward_price", Store.money(t.rewardPrice), "nums", String.valueOf(t.nums), "stock", String.valueOf(t.stock),
                "participants_nums", String.valueOf(t.participants.size()), "look_num", String.valueOf(t.lookNum),
                "paid", t.paid ? 1 : 0, "total_price", Store.money(CashierApi.cost(t)), "question_list", qs);
    }

    /** Deletes a task; the copies nobody claimed of a paid task go back to the merchant's balance. */
    private static Object delete(Req r) throws ApiError {
        Store st = r.store;
        User u = r.user();
        Task t = myTask(r, myShop(r));
        BigDecimal back = t.paid ? t.rewardPrice.multiply(BigDecimal.valueOf(t.stock)) : BigDecimal.ZERO;
        if (back.signum() > 0) {
            u.balance = u.balance.add(back);
            st.merchant.addFee(u.id, "1", back, "删除任务退款");
        }
        t.stock = 0;
        t.deleted = true;
        return Reply.ok("删除成功", null);
    }
}
