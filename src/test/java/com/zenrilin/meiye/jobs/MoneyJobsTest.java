/*
 * Covers the money screens of a logged-in member: withdrawal, withdrawal history, balance log,
 * bank cards, the integral screen, and two screens that only need to open. Each test drives the UI
 * and then checks the server's view through blocking `ApiClient` calls, so a balance or card list
 * is proved by the API and not only by what is drawn. Cards are picked through a
 * started-for-result card list whose result is handed back by hand in `pickCard`. A row of a list
 * is found by its drawn texts in `rowShowing`, which only sees laid-out rows, so tests scroll
 * before searching further down.
 */
package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.bank.CardItemVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.mine.AddCardActivity;
import com.zenrilin.meiye.ui.activity.mine.BalanceLogActivity;
import com.zenrilin.meiye.ui.activity.mine.CardListActivity;
import com.zenrilin.meiye.ui.activity.mine.IntegralActivity;
import com.zenrilin.meiye.ui.activity.mine.MReceivedPaymentsActivity;
import com.zenrilin.meiye.ui.activity.mine.ScareBuyingActivity;
import com.zenrilin.meiye.ui.activity.mine.WithdrawActivity;
import com.zenrilin.meiye.ui.activity.mine.WithdrawHisActivity;
import com.zenrilin.meiye.ui.activity.user.ProfileActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyJobsTest extends StandInTestCase {

    @Test
    public void withdrawFromMineRowPicksCardFillsAllAndLowersBalance() {
        // The member starts with a cash balance of 100.00 and one card; the withdrawal below
        // brings it to 70.00.
        logInMember();
        WithdrawActivity withdraw = openFromMine(R.id.tbr_mine_withdraw, WithdrawActivity.class);
        assertEquals("提现", text(withdraw, R.id.tv_title));
        assertEquals("100.00", text(withdraw, R.id.tv_withdraw_balance));

        // A card must be picked before confirming; otherwise the last check in the next test's
        // order fires.
        pickCard(withdraw, "中国建设银行");
        assertTrue(texts(withdraw.findViewById(R.id.tbr_withdraw_select_card)).contains("中国建设银行\n小美\n6227000000000000002"));

        // "All" fills in the whole balance, 100.00, which is then overwritten with 30.
        click(withdraw, R.id.tv_withdraw_all);
        assertEquals("100.00", text(withdraw, R.id.edt_withdraw_num));
        ((EditText) withdraw.findViewById(R.id.edt_withdraw_num)).setText("30");
        click(withdraw, R.id.tv_withdraw_confirm);
        assertEquals("提交成功,请耐心等待", snackbar(withdraw));
        // 100.00 less 30 gives 70.00, both on the screen and from the server's balance.
        assertEquals("70.00", text(withdraw, R.id.tv_withdraw_balance));
        assertEquals("70.00", cash());

        // The right title button leads to the withdrawal history.
        click(withdraw, R.id.iv_right_button);
        assertEquals(WithdrawHisActivity.class.getName(), nextStarted(withdraw).getComponent().getClassName());
    }

    @Test
    public void withdrawChecksAmountBalanceThenCard() {
        logInMember();
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.edt_withdraw_num);

        // The checks fire in a fixed order: blank or unparsable amount, then amount above balance,
        // then missing card; each step fixes only the earlier problem.
        amount.setText("  ");
        click(withdraw, R.id.tv_withdraw_confirm);
        assertEquals("请输入提现金额", snackbar(withdraw));
        // A lone "." counts as no amount.
        amount.setText(".");
        click(withdraw, R.id.tv_withdraw_confirm);
        assertEquals("请输入提现金额", snackbar(withdraw));
        // 100.5 is over the 100.00 balance.
        amount.setText("100.5");
        click(withdraw, R.id.tv_withdraw_confirm);
        assertEquals("提现金额大于余额,请重新输入", snackbar(withdraw));
        // Exactly the balance passes the amount check, so the comparison is strictly greater-than,
        // and only the missing card stops it.
        amount.setText("100");
        click(withdraw, R.id.tv_withdraw_confirm);
        assertEquals("请先选择或添加银行卡", snackbar(withdraw));
        // None of the refused attempts changed the server balance.
        assertEquals("100.00", cash());
    }

    @Test
    public void withdrawHistoryShowsStatusAndCancelGivesAmountBack() {
        String token = logInMember();
        Map<String, String> params = new HashMap<>();
        params.put("applyAmount", "40");
        params.put("id", cards(token).get(0).getId());
        // The withdrawal is filed through the API with the member's first card, so the history has
        // one pending entry of 40.
        assertEquals(0, ApiClient.getInstance().deposit(token, params).blockingFirst().status);
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        click(withdraw, R.id.iv_right_button);
        WithdrawHisActivity history = open(WithdrawHisActivity.class, nextStarted(withdraw));
        assertEquals("提现记录", text(history, R.id.tv_title));
        View row = rowShowing(history, R.id.rv_withdraw_his_list, "待审核");
        assertTrue(texts(row), texts(row).contains("6227000000000000002") && texts(row).contains("¥ 40.00"));

        // Cancelling redraws the list, so the row is searched for again by its new status before
        // its button is checked.
        row.findViewById(R.id.tv_withdraw_cancel).performClick();
        idle();
        assertEquals("取消成功", snackbar(history));
        row = rowShowing(history, R.id.rv_withdraw_his_list, "已取消");
        assertEquals(View.GONE, row.findViewById(R.id.tv_withdraw_cancel).getVisibility());
        // The cancelled 40 is back, giving the full 100.00 again.
        assertEquals("100.00", cash());
    }

    @Test
    public void balanceLogFromProfileHasThreeTabsAndPages() {
        String token = logInMember();
        String card = cards(token).get(0).getId();
        // 21 withdrawals of 1 plus the starting entry make 22 log rows, two more than one page of
        // 20.
        for (int i = 0; i < 21; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("applyAmount", "1");
            params.put("id", card);
            ApiClient.getInstance().deposit(token, params).blockingFirst();
        }
        ProfileActivity profile = open(ProfileActivity.class);
        click(profile, R.id.tv_profile_log);
        BalanceLogActivity log = open(BalanceLogActivity.class, nextStarted(profile));
        assertEquals("余额明细", text(log, R.id.tv_title));
        RecyclerView list = log.findViewById(R.id.rv_balance_log);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(texts(rowShowing(log, R.id.rv_balance_log, "提现使用现金币\n- ¥ 1")).length() > 0);
        // Scrolling to the last row of the first page loads the second, bringing the count to 22.
        list.scrollToPosition(19);
        idle();
        assertEquals(22, list.getAdapter().getItemCount());
        // The oldest entry is at position 21 and must be scrolled into view before `rowShowing`
        // can see it.
        list.scrollToPosition(21);
        idle();
        assertTrue(texts(rowShowing(log, R.id.rv_balance_log, "新用户送礼\n+ ¥ 100")).length() > 0);

        // The two other tabs each hold a single starting entry, of 50 and of 20.
        click(log, R.id.ll_balance_log_consume);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(rowShowing(log, R.id.rv_balance_log, "新用户送礼\n+ ¥ 50")).length() > 0);
        click(log, R.id.ll_balance_log_disc);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(rowShowing(log, R.id.rv_balance_log, "新用户送礼\n+ ¥ 20")).length() > 0);
    }

    @Test
    public void cardListPicksAndDeletesTheCardTapped() {
        String token = logInMember();
        // With the starting card this gives three cards in all.
        addCard(token, "招商银行", "6225000000000000011");
        addCard(token, "中国银行", "6217000000000000022");
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        pickCard(withdraw, "招商银行");
        assertTrue(texts(withdraw.findViewById(R.id.tbr_withdraw_select_card)).contains("招商银行\n小美\n6225000000000000011"));

        CardListActivity cards = open(CardListActivity.class);
        assertEquals("我的银行卡", text(cards, R.id.tv_title));
        // Deleting two of the three leaves only the card picked above.
        rowShowing(cards, R.id.rv_card_list, "中国建设银行").findViewById(R.id.iv_item_delete).performClick();
        idle();
        assertEquals("删除成功", snackbar(cards));
        rowShowing(cards, R.id.rv_card_list, "中国银行").findViewById(R.id.iv_item_delete).performClick();
        idle();
        // The server list is checked as well as the drawn one, so a row merely hidden on screen
        // would fail.
        List<CardItemVo> left = cards(token);
        assertEquals(1, left.size());
        assertEquals("招商银行", left.get(0).getBankName());
        assertTrue(texts(cards.findViewById(R.id.rv_card_list)).contains("招商银行"));
        assertFalse(texts(cards.findViewById(R.id.rv_card_list)).contains("中国"));
    }

    @Test
    public void addCardChecksFieldsInOrderAndTheSavedCardShowsInTheList() {
        String token = logInMember();
        ActivityController<CardListActivity> shown = launch(CardListActivity.class, new Intent());
        CardListActivity cards = shown.get();
        View addRow = cards.findViewById(R.id.tbr_add_card);
        addRow.performClick();
        Intent next = nextStarted(cards);
        assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
        AddCardActivity add = open(AddCardActivity.class, next);
        assertEquals("添加银行卡", text(add, R.id.tv_title));

        // Each pair is the message expected and the value typed first; value i goes into
        // fields[i], then the message asks for the next field. For example, step 1 types the real
        // name and the screen then asks for the ID number.
        String[][] steps = {
                {"请先输入真实姓名", null}, {"请先输入身份证号", "小美"}, {"请先输入开户行", "110101199001010022"},
                {"请先输入银行名称", "深圳福田支行"}, {"请先输入银行卡号", "招商银行"}};
        // Entry 0 is never used because step 0 types nothing.
        int[] fields = {0, R.id.edt_add_card_real_name, R.id.edt_add_card_idcard, R.id.edt_add_card_open_bank,
                R.id.edt_add_card_bank_name};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) {
                ((EditText) add.findViewById(fields[i])).setText(steps[i][1]);
            }
            click(add, R.id.tv_add_card);
            assertEquals(steps[i][0], snackbar(add));
        }
        ((EditText) add.findViewById(R.id.edt_add_card_card_no)).setText("6225000000000000011");
        click(add, R.id.tv_add_card);
        assertEquals("添加成功", snackbar(add));
        // The screen closes itself about a second after saving, so time is advanced before
        // `isFinishing` is checked.
        later(1000);
        assertTrue(add.isFinishing());

        // Bringing the list back reloads it, and the new card shows beside the starting one.
        comeBack(shown);
        assertTrue(texts(cards.findViewById(R.id.rv_card_list)).contains("招商银行\n小美\n6225000000000000011"));
        assertEquals(2, cards(token).size());
    }

    @Test
    public void integralShowsThePickedCard() {
        String token = logInMember();
        addCard(token, "招商银行", "6225000000000000011");
        IntegralActivity integral = openFromMine(R.id.tbr_mine_integral, IntegralActivity.class);
        assertEquals("我的积分", text(integral, R.id.tv_title));
        // The integral screen uses the same select-card row id, so `pickCard` works on it too.
        pickCard(integral, "招商银行");
        assertEquals("招商银行", text(integral, R.id.tv_withdraw_card_name));
        assertEquals("6225000000000000011", text(integral, R.id.tv_withdraw_card_no));
    }

    @Test
    public void receivedPaymentsAndScareBuyingOpenWithTitles() {
        assertEquals("会员收款", text(openFromMine(R.id.tbr_member_received_payments, MReceivedPaymentsActivity.class), R.id.tv_title));
        assertEquals("限时抢购", text(openFromMine(R.id.tbr_mine_scare_buying, ScareBuyingActivity.class), R.id.tv_title));
    }

    // ---- helpers ----

    /** Opens the Mine tab of the home screen, taps the row and opens the screen it started. */
    private <T extends Activity> T openFromMine(int rowId, Class<T> screen) {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.tv_mine);
        View row = home.findViewById(rowId);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        idle();
        Intent next = nextStarted(home);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Taps the select-card row, taps the card list row showing `bank` and hands the result back. */
    private void pickCard(Activity screen, String bank) {
        click(screen, R.id.tbr_withdraw_select_card);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CardListActivity.class.getName(), asked.intent.getComponent().getClassName());
        CardListActivity list = open(CardListActivity.class, asked.intent);
        rowShowing(list, R.id.rv_card_list, bank).performClick();
        idle();
        assertTrue(list.isFinishing());
        // The list's result code and intent are delivered to `screen` as the answer to the same
        // request intent, then the looper runs so the picked card is drawn.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }

    /** The shown row of the list whose texts contain `text`. */
    private static View rowShowing(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists every drawn text of the list to show what was there instead.
        throw new AssertionError("no row showing " + text + " in\n" + texts(list));
    }

    private String cash() {
        // Reads the cash balance, account type "3", for the token saved in preferences and takes
        // the first entry of the answer.
        return ApiClient.getInstance().fetchAccountBalance(pref("App-Token"), "3").blockingFirst().getData().get(0).getBalance();
    }

    private static List<CardItemVo> cards(String token) {
        return ApiClient.getInstance().fetchCard(token).blockingFirst().getData();
    }

    private static void addCard(String token, String bank, String number) {
        Map<String, String> params = new HashMap<>();
        params.put("bankName", bank);
        params.put("userName", "小美");
        params.put("cardNumber", number);
        // Status 0 is the success code here; any other value fails the test before the screen is
        // opened.
        assertEquals(0, ApiClient.getInstance().addCard(token, params).blockingFirst().status);
    }
}
