/*
 * Drives the quiz flow end to end against BackendServer. quiz() seeds a shop with a two-question
 * task and a coupon, openFromHome() taps that shop's card on the home list and waits for question
 * 1, and answerAll() picks both right options. The tests check that the reward and coupon are
 * granted only once, that Next without a pick is refused, and that seeded answers appear in the
 * answer-record screens.
 */
package com.calnora.mall.ui.activity;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;

import android.view.View;

import com.calnora.mall.dialog.ReceiveCouponTwoDialog;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.*;

/** Answering a quiz, sharing and the answer records, on a phone-sized screen (the quiz's options need the height). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class AnswerJobsTest {

    /** A task of two questions (right: B, A) with a 5-yuan coupon. */
    static Task quiz(String shopName) {
        Shop shop = server.store.addShop(shopName, 1, 30.25, 120.16);
        Task task = server.store.addTask(shop.id, "任务", "1.50", 5, server.store.addCoupon(shop.id, 50, 5, 30).id);
        server.store.addQuestion(task, "招牌是？", "B", "面条", "烤鸭");
        server.store.addQuestion(task, "几点开门？", "A", "九点", "十点");
        return task;
    }

    static AnswerActivity openFromHome(String shopName) {
        MainActivity main = homeShowing(shopName);
        View card = withText(main.getWindow().getDecorView(), shopName);
        while (card.getId() != R.id.rl_item) card = (View) card.getParent();
        card.performClick();
        AnswerActivity answer = follow(main, AnswerActivity.class);
        // The screen numbers each question, so "1.招牌是？" shows that question 1 is displayed.
        waitUntil("the questions", () -> texts(answer, R.id.question_tv).contains("1.招牌是？"));
        return answer;
    }

    /** Answers both questions right; the options read "A 面条", "B 烤鸭". */
    static void answerAll(AnswerActivity answer) {
        tapRow(answer, "B 烤鸭");
        waitUntil("question 2", () -> texts(answer, R.id.question_tv).contains("2.几点开门？"));
        tapRow(answer, "A 九点");
    }

    @Test
    public void answeringGivesTheRewardAndCouponOnce() throws Exception {
        User user = signIn("13900000201", "abc123");
        Task task = quiz("答题小店");
        // Two screens for the same task: the first completes the quiz, then the second tries again
        // and must be refused.
        AnswerActivity first = openFromHome("答题小店"), second = openFromHome("答题小店");
        // a second tap while the quiz moves on counts once: nothing is paid before question 2
        tapRow(first, "B 烤鸭");
        tapRow(first, "B 烤鸭");
        waitUntil("question 2", () -> texts(first, R.id.question_tv).contains("2.几点开门？"));
        // Real time for any reply the double tap caused to arrive, so a zero balance here means
        // nothing was paid.
        Thread.sleep(300);
        assertEquals(0, user.balance.signum());
        tapRow(first, "A 九点");
        waitUntil("the reward", () -> ShadowDialog.getLatestDialog() instanceof ReceiveCouponTwoDialog);
        ReceiveCouponTwoDialog dialog = (ReceiveCouponTwoDialog) ShadowDialog.getLatestDialog();
        // get(0) takes the first shown text inside each view: the reward 1.50 and the coupon value
        // 5.
        assertEquals(Arrays.asList("1.50", "5"), Arrays.asList(texts(dialog.findViewById(R.id.tv_roward_price)).get(0),
                texts(dialog.findViewById(R.id.tv_coupon_price)).get(0)));
        assertEquals("1.50", user.balance.toPlainString());
        // the partner application's way in: the invitation shows to a user who is no partner
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imv_parnter_status).getVisibility());
        // One completed answer takes one from the task's stock.
        assertEquals(4, task.stock);
        assertTrue(server.store.userCoupons.stream().anyMatch(c -> c.userId == user.id && c.couponId == task.couponId));
        // sharing goes to WeChat, which the test device lacks.
        dialog.findViewById(R.id.imv_go_share).performClick();
        waitUntil("the share", () -> "未安装微信客户端".equals(lastToast()));

        // The second screen still shows question 1, so answering it fully sends a second
        // submission for the same user and task.
        answerAll(second);
        waitUntil("the refusal", second::isFinishing);
        assertEquals("请勿反复参加", lastToast());
    }

    @Test
    public void nextWithoutTheRightPickIsRefused() {
        signIn("13900000202", "abc123");
        quiz("答题检查小店");
        click(openFromHome("答题检查小店"), R.id.next_question_btn);
        assertEquals("请选择正确答案", lastToast());
    }

    @Test
    public void answerRecordsListTheShopTaskAndAnswers() {
        User user = signIn("13900000203", "abc123");
        Task task = quiz("答题记录小店");
        // Both stored answers are B, so only question 1 (right key B) counts as right, which gives
        // the 答题正确率：1/2 read later.
        for (Question q : task.questions) { // as user/home/add_question leaves them: B, B
            Store.Answer a = new Store.Answer();
            a.userId = user.id;
            a.taskId = task.id;
            a.questionId = q.id;
            a.answer = "B";
            a.isRight = q.rightKey.equals("B") ? "1" : "0";
            server.store.answers.add(a);
        }
        MainActivity main = mine();
        click(main, R.id.mine_answer_shop);
        MyAnsterShopActivity shops = follow(main, MyAnsterShopActivity.class);
        waitUntil("the shop", () -> texts(shops, R.id.title_tv).contains("答题记录小店"));
        tapRow(shops, "答题记录小店");
        AnswerRecordActivity records = follow(shops, AnswerRecordActivity.class);
        waitUntil("the task", () -> texts(records).contains("答题正确率：1/2"));
        tapRow(records, "答题正确率：1/2");
        AnswerRecordDetailActivity detail = follow(records, AnswerRecordDetailActivity.class);
        waitUntil("the answers", () -> texts(detail, R.id.title_tv).equals(Arrays.asList("招牌是？", "几点开门？")));
        // The expected list pairs question 1, answered right, with 烤鸭, and question 2, answered
        // wrongly, with A:九点.
        assertEquals(Arrays.asList("烤鸭", "A:九点"), texts(detail, R.id.tv_selectA_title));
        assertTrue(texts(detail).containsAll(Arrays.asList("答题记录小店", "1.50元", "5元")));
    }
}
