/*
 * Drives the Mine tab of the home screen through its views and checks the result for three kinds
 * of user: no login, a member and a store owner. Each test logs in first where needed, then opens
 * the home screen and reaches the tab through `mine`. A row counts as working when it is visible
 * and, once tapped, the next started intent names the expected screen; `opensItsScreen` applies
 * that check to a table of rows. The authentication dialog test reads the latest Robolectric alert
 * dialog, so it has to come right after the tab is shown.
 */
package com.zenrilin.meiye.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.TestActivity;
import com.zenrilin.meiye.ui.activity.addr.AddrActivity;
import com.zenrilin.meiye.ui.activity.mine.CartActivity;
import com.zenrilin.meiye.ui.activity.mine.IntegralActivity;
import com.zenrilin.meiye.ui.activity.mine.MReceivedPaymentsActivity;
import com.zenrilin.meiye.ui.activity.mine.OrdersActivity;
import com.zenrilin.meiye.ui.activity.mine.SaleOrdersActivity;
import com.zenrilin.meiye.ui.activity.mine.ScareBuyingActivity;
import com.zenrilin.meiye.ui.activity.mine.SettingsActivity;
import com.zenrilin.meiye.ui.activity.mine.WithdrawActivity;
import com.zenrilin.meiye.ui.activity.product.MallActivity;
import com.zenrilin.meiye.ui.activity.user.AuthenticationActivity;
import com.zenrilin.meiye.ui.activity.user.LoginActivity;
import com.zenrilin.meiye.ui.activity.user.ProfileActivity;
import com.zenrilin.meiye.ui.activity.user.RegisterActivity;
import com.zenrilin.meiye.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the login prompt, the user's header and rows, and the screens the rows open. */
public class MineJobsTest extends StandInTestCase {

    @Test
    public void withoutATokenTheMineTabAsksForALogin() {
        // No login precedes this, so the tab shows the placeholder name and the profile row is
        // refused.
        HomeActivity home = open(HomeActivity.class);
        View mine = mine(home);
        assertEquals("请登录", text(mine, R.id.tv_mine_name));
        mine.findViewById(R.id.tbr_mine_profile).performClick();
        idle();
        // The profile row starts nothing without a token; only a snackbar tells the user to log in
        // again.
        assertEquals(null, nextScreen(home));
        assertEquals(app.getString(R.string.outofdate_relogin), snackbar(home));
        mine.findViewById(R.id.civ_mine_avatar).performClick();
        // The avatar is still live and leads to the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void aMemberSeesNameGradeAndTheMemberRowsEachOpeningItsScreen() {
        logInMember();
        HomeActivity home = open(HomeActivity.class);
        View mine = mine(home);
        assertEquals("您好,会员: 小美", text(mine, R.id.tv_mine_name));
        assertEquals("普通会员", text(mine, R.id.tv_mine_grade_name));
        // A member's stored role value reads "3"; the store-owner test below relies on the same
        // preference to switch rows.
        assertEquals("3", pref("boss"));
        // These store rows must be hidden for a member; a visible one would also fail the
        // visibility check in `opensItsScreen` if it were listed.
        for (int gone : new int[]{R.id.tbr_mine_addr, R.id.tbr_mine_stock, R.id.tbr_mine_caigou, R.id.tbr_mine_sale}) {
            assertEquals(View.GONE, mine.findViewById(gone).getVisibility());
        }
        // Each pair is a view id and the screen class its tap must start; the avatar and the
        // profile row both lead to the profile screen.
        Object[][] rows = {
                {R.id.civ_mine_avatar, ProfileActivity.class},
                {R.id.tbr_mine_profile, ProfileActivity.class},
                {R.id.tbr_mine_authentication, AuthenticationActivity.class},
                {R.id.tbr_mine_orders, OrdersActivity.class},
                {R.id.tbr_mine_cart, CartActivity.class},
                {R.id.tbr_mine_withdraw, WithdrawActivity.class},
                {R.id.tbr_mine_integral, IntegralActivity.class},
                {R.id.tbr_mine_member_register, RegisterActivity.class},
                {R.id.tbr_mine_create_profile, RegisterActivity.class},
                {R.id.tbr_member_received_payments, MReceivedPaymentsActivity.class},
                {R.id.tbr_mine_scare_buying, ScareBuyingActivity.class},
                {R.id.tbr_mine_settings, SettingsActivity.class},
        };
        opensItsScreen(home, mine, rows);
        mine.findViewById(R.id.tbr_mine_authentication).performClick();
        // Opened from the row, the authentication screen gets title "0"; the dialog path in the
        // next test passes "1" or "3" instead.
        assertEquals("0", nextScreen(home).getStringExtra("title"));
    }

    @Test
    public void aStoreOwnerSeesTheStoreRowsEachOpeningItsScreen() {
        logInBoss();
        HomeActivity home = open(HomeActivity.class);
        View mine = mine(home);
        assertEquals("您好,管理员: 林老板", text(mine, R.id.tv_mine_name));
        assertEquals("门店店主", text(mine, R.id.tv_mine_grade_name));
        for (int gone : new int[]{R.id.tbr_mine_withdraw, R.id.tbr_mine_authentication, R.id.tbr_mine_orders}) {
            assertEquals(View.GONE, mine.findViewById(gone).getVisibility());
        }
        Object[][] rows = {
                {R.id.tbr_mine_addr, AddrActivity.class},
                {R.id.tbr_mine_stock, MallActivity.class},
                {R.id.tbr_mine_caigou, OrdersActivity.class},
                {R.id.tbr_mine_sale, SaleOrdersActivity.class},
        };
        opensItsScreen(home, mine, rows);
        mine.findViewById(R.id.tbr_mine_stock).performClick();
        assertTrue(nextScreen(home).getBooleanExtra("boss", false));
    }

    @Test
    public void anUnverifiedOrRejectedMemberIsOfferedTheAuthentication() {
        logInMember();
        HomeActivity home = open(HomeActivity.class);
        mine(home);
        // Showing the tab is enough to raise the dialog, so the latest alert dialog is the one for
        // this member.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.go_2_auth), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent auth = nextScreen(home);
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        // An unverified member reaches authentication with title "1".
        assertEquals("1", auth.getStringExtra("title"));

        // A second member is logged in so that the dialog carries the rejection reason text.
        logIn("member2", "123456");
        home = open(HomeActivity.class);
        mine(home);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("身份证号与姓名不符"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // For a rejected member the same button sends title "3".
        assertEquals("3", nextScreen(home).getStringExtra("title"));
        // The fragment is looked up again because `home` now refers to the second home screen.
        assertEquals("您好,会员: 王芳", text(home.findViewById(R.id.fragment_mine), R.id.tv_mine_name));
    }

    @Test
    public void theTestRowOpensTheTestScreen() {
        // This row is reachable with no login at all.
        HomeActivity home = open(HomeActivity.class);
        mine(home).findViewById(R.id.tbr_mine_test).performClick();
        Intent test = nextScreen(home);
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(open(TestActivity.class, test).getWindow().getDecorView().isShown());
    }

    /**
     * Each row is a pair: element 0 is an Integer view id and element 1 a Class; any other shape
     * fails with a ClassCastException.
     */
    private void opensItsScreen(HomeActivity home, View mine, Object[][] rows) {
        for (Object[] row : rows) {
            View view = mine.findViewById((Integer) row[0]);
            Class<?> screen = (Class<?>) row[1];
            // The screen's simple name is the failure message, so a hidden row names the screen it
            // should have opened.
            assertEquals(screen.getSimpleName(), View.VISIBLE, view.getVisibility());
            view.performClick();
            Intent intent = nextScreen(home);
            // A row that starts nothing gives a null intent, which is compared as null and fails
            // as an assertion instead of a NullPointerException.
            assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        }
    }

    /**
     * Taps the tab, lets the main looper run so the fragment is attached, and returns its root
     * view; the fragment is looked up by the class name used as its tag.
     */
    private View mine(HomeActivity home) {
        home.findViewById(R.id.tv_mine).performClick();
        idle();
        return home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is
     * absent under `parent`.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
