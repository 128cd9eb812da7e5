/*
 * Plays the sign-in calendar, the lucky wheel, the award log and the quiz, each reached by the
 * taps a user makes from the Mall tab header. The tests check snackbars, popups and the account
 * balance read back through ApiClient. Custom views are checked by drawing them into a bitmap and
 * reading what the canvas shadow recorded: circles and texts for the calendar, arcs and texts for
 * the wheel. The class runs in legacy graphics mode, in which that record is kept. Some tests call
 * ApiClient directly first to use up the day's draw or quiz, or point its base URL at a failing
 * path so that a submit fails.
 */
package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.mall.AnswerActivity;
import com.zenrilin.meiye.ui.activity.mall.AwardsLogActivity;
import com.zenrilin.meiye.ui.activity.mall.LuckActivity;
import com.zenrilin.meiye.ui.activity.mall.SignActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, lucky wheel, award log and quiz, each opened from the Mall tab header as a user does.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MallGamesJobsTest extends StandInTestCase {

    @Test
    public void signInMarksTodayAndSwitchingMonthLoadsThatMonth() {
        String token = logInMember();
        SignActivity sign = open(SignActivity.class, fromMallHeader(R.id.ll_mall_header_sign));
        // The first visit finds no log for the month; signing in then earns 5 points and marks
        // today's day number.
        assertEquals("本月无签到日志", snackbar(sign));
        click(sign.findViewById(R.id.tv_sign_confirm));
        assertEquals("签到成功,恭喜获得 5 积分", snackbar(sign));
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(Arrays.asList(today), markedDays(sign.findViewById(R.id.mycv_sign)));
        // The sign-in reached the server: the second account in the returned list now shows 55.00.
        assertEquals("55.00", ApiClient.getInstance().fetchAccounts(token).blockingFirst().getData().get(1).getBalance());
        // A second sign-in on the same day is refused.
        click(sign.findViewById(R.id.tv_sign_confirm));
        assertEquals("今日已签到", snackbar(sign));

        // a new visit marks the day from the server's log; swipes to the left show and load the next months,
        // up to one with a one-digit number
        sign = open(SignActivity.class, fromMallHeader(R.id.ll_mall_header_sign));
        View calendar = sign.findViewById(R.id.mycv_sign);
        assertEquals(Arrays.asList(today), markedDays(calendar));
        Calendar next = Calendar.getInstance();
        // The header shows year and month as Y 年 M 月, with M counted from 1.
        assertEquals(next.get(Calendar.YEAR) + " 年 " + (next.get(Calendar.MONTH) + 1) + " 月",
                ((TextView) sign.findViewById(R.id.tv_calendar_date)).getText().toString());
        // Swipes left one month at a time until the shown month number has one digit. The loop
        // runs at least once: from March one swipe reaches April, while from November it passes
        // December and stops at January.
        do {
            swipe(calendar, -1);
            next.add(Calendar.MONTH, 1);
        } while (next.get(Calendar.MONTH) + 1 > 9);
        assertEquals(next.get(Calendar.YEAR) + " 年 " + (next.get(Calendar.MONTH) + 1) + " 月",
                ((TextView) sign.findViewById(R.id.tv_calendar_date)).getText().toString());
        // The month reached has no log, so the screen says so and marks no day.
        assertEquals("本月无签到日志", snackbar(sign));
        assertTrue(markedDays(calendar).isEmpty());
    }

    @Test
    public void luckyWheelStopsOnTheServersDrawAndNamesIt() {
        logInMember();
        LuckActivity luck = open(LuckActivity.class, fromMallHeader(R.id.ll_mall_header_zhuanpan));
        View wheel = luck.findViewById(R.id.nlv_luck_pan);
        // The slice names, in the order the wheel draws them.
        assertEquals(Arrays.asList("5 积分", "谢谢参与", "10 积分", "护手霜一支", "20 积分", "再接再厉"), wheelNames(wheel));

        click(luck.findViewById(R.id.tv_luck_rule));
        PopupWindow rules = latestPopup();
        assertTrue(texts(rules.getContentView()).contains("活动规则"));
        rules.getContentView().findViewById(R.id.tv_dialog_rules_confirm).performClick();
        assertFalse(rules.isShowing());

        click(luck.findViewById(R.id.tbr_his));
        // The history button starts the award log screen.
        assertEquals(AwardsLogActivity.class.getName(), nextStarted(luck).getComponent().getClassName());

        wheel.performClick();
        // The test waits 3 seconds for the spin to end. The popup then names the slice that
        // stopped under the indicator, followed by " !", and its confirm button closes the screen.
        later(3000);
        PopupWindow award = latestPopup();
        assertTrue(award.isShowing());
        assertEquals(awardUnderIndicator(wheel) + " !",
                ((TextView) award.getContentView().findViewById(R.id.tv_dialog_award_content)).getText().toString());
        award.getContentView().findViewById(R.id.tv_dialog_award_confirm).performClick();
        assertTrue(luck.isFinishing());
    }

    @Test
    public void aSpinBeyondTheDaysDrawsShowsTheServersMessage() {
        String token = logInMember();
        // Fetching the draw directly uses up the member's draw for the day, so the screen's spin
        // gets the server's refusal.
        ApiClient.getInstance().fetchRotary(token).blockingFirst();
        LuckActivity luck = open(LuckActivity.class, fromMallHeader(R.id.ll_mall_header_zhuanpan));
        click(luck.findViewById(R.id.nlv_luck_pan));
        later(3000);
        assertEquals("今日抽奖次数已用完", snackbar(luck));
    }

    @Test
    public void awardLogShowsDateAwardAndWhetherClaimed() {
        logInBoss();
        AwardsLogActivity log = open(AwardsLogActivity.class, fromLuckHistory());
        String shown = texts(log.findViewById(R.id.rv_award_log));
        // The boss has two awards, newest first, each shown as date, award name and claimed state.
        assertEquals("2024-05-02 10:00:00\n10 积分\n已领取\n2024-05-01 09:30:00\n护手霜一支\n未领取\n", shown);
    }

    @Test
    public void anEmptyAwardLogSaysSo() {
        logInMember();
        AwardsLogActivity log = open(AwardsLogActivity.class, fromLuckHistory());
        // The member has no awards, and the screen reports this with a snackbar.
        assertEquals("暂无记录", snackbar(log));
    }

    @Test
    public void quizAsksEachQuestionAndShowsTheResult() {
        String token = logInMember();
        // Launched through a controller so the test can leave the screen and return with comeBack.
        ActivityController<AnswerActivity> screen = launch(AnswerActivity.class, fromMallHeader(R.id.ll_mall_header_answer));
        AnswerActivity quiz = screen.get();
        assertEquals("洁面后第一步通常使用什么?\n爽肤水\n粉底液\n口红\n发膜\n", questionTexts(quiz));
        click(quiz.findViewById(R.id.tv_answer_submit));
        // Submitting with no choice is refused, and the question stays.
        assertEquals("请先选择一个答案", snackbar(quiz));
        click(quiz.findViewById(R.id.rb_answer_a));
        click(quiz.findViewById(R.id.tv_answer_submit));
        assertEquals("防晒霜的 SPF 指数表示什么?\n防晒黑\n防晒伤\n保湿\n美白\n", questionTexts(quiz));
        // left and come back to: the day's questions start over
        comeBack(screen);
        // Coming back restarts the day's questions from the first one.
        assertEquals("洁面后第一步通常使用什么?\n爽肤水\n粉底液\n口红\n发膜\n", questionTexts(quiz));
        click(quiz.findViewById(R.id.rb_answer_a));
        click(quiz.findViewById(R.id.tv_answer_submit));
        click(quiz.findViewById(R.id.rb_answer_b));
        click(quiz.findViewById(R.id.tv_answer_submit));
        // The third question offers only three options.
        assertEquals("面膜一般建议一周使用几次?\n每天两次\n一到三次\n每月一次\n", questionTexts(quiz));
        click(quiz.findViewById(R.id.rb_answer_b));
        // the submit fails, and the user submits again
        ApiClient.saveBaseUrl(app, server.baseUrl() + "down/");
        click(quiz.findViewById(R.id.tv_answer_submit));
        assertEquals("资源丢失", snackbar(quiz));
        ApiClient.saveBaseUrl(app, server.baseUrl());
        click(quiz.findViewById(R.id.tv_answer_submit));
        // The second submit shows the result: three right answers and 6 points, also seen in the
        // balance. Confirming closes the quiz.
        PopupWindow result = latestPopup();
        assertTrue(result.isShowing());
        assertEquals("答对 3 题, 获得 6 积分 \n\n 太棒了，明天继续加油！",
                ((TextView) result.getContentView().findViewById(R.id.tv_dialog_award_content)).getText().toString());
        assertEquals("56.00", ApiClient.getInstance().fetchAccounts(token).blockingFirst().getData().get(1).getBalance());
        result.getContentView().findViewById(R.id.tv_dialog_award_confirm).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void eachQuestionStartsWithNoAnswerChosen() {
        logInMember();
        AnswerActivity quiz = open(AnswerActivity.class, fromMallHeader(R.id.ll_mall_header_answer));
        click(quiz.findViewById(R.id.rb_answer_b));
        click(quiz.findViewById(R.id.tv_answer_submit));
        RadioGroup options = (RadioGroup) quiz.findViewById(R.id.rg_answer);
        // After a submit, the next question starts with nothing chosen: checked id -1 and every
        // button unchecked. So an immediate submit is refused, and the second question stays.
        assertEquals(-1, options.getCheckedRadioButtonId());
        for (int i = 0; i < options.getChildCount(); i++) {
            assertFalse(((RadioButton) options.getChildAt(i)).isChecked());
        }
        click(quiz.findViewById(R.id.tv_answer_submit));
        assertEquals("请先选择一个答案", snackbar(quiz));
        assertEquals("防晒霜的 SPF 指数表示什么?", ((TextView) quiz.findViewById(R.id.tv_answer_title)).getText().toString());
    }

    @Test
    public void aFinishedQuizDaySaysSoAndCloses() {
        String token = logInMember();
        // Submitting one answer directly marks the day's quiz as done before the screen opens.
        ApiClient.getInstance().submitAnswer(token, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "[{\"id\":\"1\",\"answer\":\"A\",\"type\":\"1\"}]")).blockingFirst();
        AnswerActivity quiz = open(AnswerActivity.class, fromMallHeader(R.id.ll_mall_header_answer));
        assertEquals("今日答题已完成，明天继续加油！", snackbar(quiz));
        // The screen shows the message first and closes itself only after a delay, so it is
        // finishing only after 1500 ms.
        assertFalse(quiz.isFinishing());
        later(1500);
        assertTrue(quiz.isFinishing());
    }

    /** Taps the Mall tab header item and answers the screen it opens. */
    private Intent fromMallHeader(int item) {
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mall));
        home.findViewById(item).performClick();
        // Returns the intent the header tap started, for the caller to open.
        return nextStarted(home);
    }

    private Intent fromLuckHistory() {
        // Reaches the award log the way a user does: mall header, wheel screen, history button.
        LuckActivity luck = open(LuckActivity.class, fromMallHeader(R.id.ll_mall_header_zhuanpan));
        click(luck.findViewById(R.id.tbr_his));
        return nextStarted(luck);
    }

    private static String questionTexts(Activity quiz) {
        // The title followed by the options, since texts puts a newline after every entry.
        return texts(quiz.findViewById(R.id.tv_answer_title)) + texts(quiz.findViewById(R.id.rg_answer));
    }

    private static ShadowCanvas drawn(View view) {
        // Draws the view into a bitmap of its own size. createBitmap throws on a zero width or
        // height, so the view must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** The day numbers drawn inside a mark of the calendar. */
    private static List<String> markedDays(View calendar) {
        ShadowCanvas canvas = drawn(calendar);
        List<String> days = new ArrayList<>();
        // A day counts as marked when its text sits at exactly the circle's x and within its
        // radius vertically. For example, a circle at (100, 200) with radius 20 claims text drawn
        // at (100, 210) but not at (101, 210). A text inside several circles is listed once per
        // circle.
        for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent mark = canvas.getDrawnCircle(i);
            for (int j = 0; j < canvas.getTextHistoryCount(); j++) {
                ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(j);
                if (text.x == mark.centerX && Math.abs(text.y - mark.centerY) < mark.radius) {
                    days.add(text.text);
                }
            }
        }
        return days;
    }

    /** A sideways swipe over most of the view: -1 to the left, 1 to the right. */
    private void swipe(View view, int direction) {
        // A left swipe starts at 90% of the width and ends at 10%, and a right swipe does the
        // reverse, both at mid height. On a 1000-pixel view a left swipe runs from 900 to 100,
        // with down and up 100 ms apart.
        float from = view.getWidth() * (direction < 0 ? 0.9f : 0.1f);
        float to = view.getWidth() * (direction < 0 ? 0.1f : 0.9f);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, view.getHeight() / 2f, 0));
        idle();
    }

    /** The slice names in the wheel's order. */
    private static List<String> wheelNames(View wheel) {
        ShadowCanvas canvas = drawn(wheel);
        List<String> names = new ArrayList<>();
        // Takes every text drawn, so the list holds only slice names as long as the wheel draws no
        // other text.
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            names.add(canvas.getDrawnTextEvent(i).text);
        }
        return names;
    }

    /** The name on the slice whose middle points straight up, where the indicator is. */
    private static String awardUnderIndicator(View wheel) {
        ShadowCanvas canvas = drawn(wheel);
        for (int i = 0; i < canvas.getArcPaintHistoryCount(); i++) {
            ShadowCanvas.ArcPaintHistoryEvent arc = canvas.getDrawnArc(i);
            // Normalises the slice's middle angle into 0 to 360 even for negative starts: start
            // -120 with sweep 60 gives -90, then 270. Canvas angles run clockwise from 3 o'clock,
            // so 270 points straight up. The text with the same index as the arc is returned,
            // which pairs one text with each arc in drawing order; the result is null if no slice
            // points up.
            float middle = ((arc.startAngle + arc.sweepAngle / 2) % 360 + 360) % 360;
            if (Math.abs(middle - 270) < 0.01) {
                return canvas.getDrawnTextEvent(i).text;
            }
        }
        return null;
    }
}
