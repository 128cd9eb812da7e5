/*
 * Covers ordering from the cart through the confirm screen, the order lists for both roles, their
 * row actions and the order detail screen. Most setup goes through blocking `ApiClient` calls:
 * `addToCart` fills a cart, `placeOrder` files an order directly, and after each screen action
 * `orders`, `status` and `balance` read back what the server holds. Both lists put the newest
 * order first, which `placeOrder` relies on to return its id and the tests rely on to know which
 * row is which. Tests switch between the member and the store owner by logging in again, and the
 * last login decides which token the screens use.
 */
package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.balance.BalanceDtlVo;
import com.zenrilin.meiye.model.order.dtl.OrderDtlDataVo;
import com.zenrilin.meiye.model.order.purchase.PurchaseListVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.activity.addr.AddrActivity;
import com.zenrilin.meiye.ui.activity.mine.CartActivity;
import com.zenrilin.meiye.ui.activity.mine.OrdersActivity;
import com.zenrilin.meiye.ui.activity.mine.SaleOrdersActivity;
import com.zenrilin.meiye.ui.activity.order.OrderConfirmActivity;
import com.zenrilin.meiye.ui.activity.order.OrderDtlActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.zenrilin.meiye.jobs.ShopSupport.addToCart;
import static com.zenrilin.meiye.jobs.ShopSupport.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends StandInTestCase {

    /**
     * Shown when the points and cash chosen together exceed the order total.
     */
    private static final String TOO_MUCH = "使用的积分或电子现金大于商品总额,请重新选择积分或电子现金";

    @Test
    public void mineTabRowsOpenTheCartAndTheOrdersOfTheRole() {
        logInMember();
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mine));
        // A member has no sales row; the store owner has no member orders row and uses the
        // purchase row instead.
        assertEquals(View.GONE, home.findViewById(R.id.tbr_mine_sale).getVisibility());
        click(home.findViewById(R.id.tbr_mine_cart));
        assertEquals(CartActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home.findViewById(R.id.tbr_mine_orders));
        assertEquals(OrdersActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        logInBoss();
        home = open(HomeActivity.class);
        click(home.findViewById(R.id.tv_mine));
        assertEquals(View.GONE, home.findViewById(R.id.tbr_mine_orders).getVisibility());
        // The purchase row opens the same orders screen that a member reaches from the orders row.
        click(home.findViewById(R.id.tbr_mine_caigou));
        assertEquals(OrdersActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home.findViewById(R.id.tbr_mine_sale));
        assertEquals(SaleOrdersActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    // ---- order confirm ----

    @Test
    public void previewShowsTotalAndWhatMayBeUsed() {
        String member = logInMember();
        // Product 3 in the member's cart gives a preview total of 136.00, with up to 100.00 cash,
        // 50.00 points and 20.00 discount available.
        addToCart(member, false, "3", "2");
        ActivityController<OrderConfirmActivity> screen = confirmFromCart();
        OrderConfirmActivity confirm = screen.get();
        assertEquals("136.00", text(confirm, R.id.tv_order_confirm_total_money));
        assertEquals("136.00", text(confirm, R.id.tv_order_confirm_total_pay));
        assertEquals("100.00", text(confirm, R.id.tv_order_confirm_deduction_cash));
        assertEquals("50.00", text(confirm, R.id.tv_order_confirm_deduction_consume));
        assertEquals("20.00", text(confirm, R.id.tv_order_confirm_deduction_discount));
        // A member order has no delivery address, so the receiver header is absent from the
        // layout.
        assertNull(confirm.findViewById(R.id.tv_order_confirm_header_receiver));
        assertEquals(2, productList(confirm).getAdapter().getItemCount());

        // leaving the screen and coming back loads the preview again, with the items once
        screen.pause().stop().restart().resume();
        idle();
        assertEquals(2, productList(confirm).getAdapter().getItemCount());
    }

    @Test
    public void storeOwnerPreviewHasTheAddressAndNoDiscount() {
        String boss = logInBoss();
        // For the store owner the preview carries the default address and offers no discount.
        addToCart(boss, true, "2", "1");
        OrderConfirmActivity confirm = confirmFromCart().get();
        assertEquals("林玲", text(confirm, R.id.tv_order_confirm_header_receiver));
        assertEquals("13800000001", text(confirm, R.id.tv_order_confirm_header_mobile));
        assertEquals("广东省 深圳市 南山区 科技园路 1 号", text(confirm, R.id.tv_order_confirm_header_address));
        assertEquals("35.00", text(confirm, R.id.tv_order_confirm_total_pay));
        assertEquals(View.GONE, confirm.findViewById(R.id.tbr_order_confirm_deduction_discount).getVisibility());
    }

    @Test
    public void tickingAndTypingUpdatesTheAmountToPay() {
        String member = logInMember();
        addToCart(member, false, "3", "2");
        OrderConfirmActivity confirm = confirmFromCart().get();
        View points = confirm.findViewById(R.id.cb_order_confirm_deduction_consume);
        View cash = confirm.findViewById(R.id.cb_order_confirm_deduction_cash);

        // Ticking points takes all 50.00: 136.00 - 50.00 = 86.00.
        click(points);
        assertEquals("50.00", text(confirm, R.id.dc_jifen));
        assertEquals("86.00", text(confirm, R.id.tv_order_confirm_total_pay));
        // Cash is capped at what is left, so only 86.00 of the 100.00 is used and nothing remains
        // to pay.
        click(cash);
        assertEquals("86.00", text(confirm, R.id.dc_xianjin));
        assertEquals("0.00", text(confirm, R.id.tv_order_confirm_total_pay));
        // Unticking both restores the full 136.00.
        click(cash);
        click(points);
        assertEquals("136.00", text(confirm, R.id.tv_order_confirm_total_pay));

        // Cash alone takes its full 100.00: 136.00 - 100.00 = 36.00.
        click(cash);
        assertEquals("36.00", text(confirm, R.id.tv_order_confirm_total_pay));
        // Unticking and ticking again gives the same 36.00, so toggling does not add up.
        click(cash);
        click(cash);
        assertEquals("36.00", text(confirm, R.id.tv_order_confirm_total_pay));
        // An unparsable "." counts as zero cash.
        type(confirm, R.id.dc_xianjin, ".");
        assertEquals("136.00", text(confirm, R.id.tv_order_confirm_total_pay));
        // A typed 30 is used as given: 136.00 - 30 = 106.00.
        type(confirm, R.id.dc_xianjin, "30");
        assertEquals("106.00", text(confirm, R.id.tv_order_confirm_total_pay));
        // The 20.00 discount adds to the typed cash: 106.00 - 20.00 = 86.00.
        click(confirm.findViewById(R.id.cb_order_confirm_deduction_discount));
        assertEquals("86.00", text(confirm, R.id.tv_order_confirm_total_pay));
    }

    @Test
    public void submitPlacesTheOrderRemovesTheCartRowAndLowersTheBalances() {
        String member = logInMember();
        // Two products in separate cart rows; only row 0, product 1, is ordered below, so the
        // other row must stay.
        addToCart(member, false, "1", "1");
        addToCart(member, false, "2", "1");
        OrderConfirmActivity confirm = confirmFromCart(0).get();
        // Discount and points together cover the 48.00 order: 20.00 discount, then 28.00 of the
        // 50.00 points.
        click(confirm.findViewById(R.id.cb_order_confirm_deduction_discount));
        click(confirm.findViewById(R.id.cb_order_confirm_deduction_consume));
        assertEquals("0.00", text(confirm, R.id.tv_order_confirm_total_pay));
        type(confirm, R.id.edt_order_confirm_message, "周六来取");
        click(confirm.findViewById(R.id.tv_order_confirm_confirm));

        assertTrue(snackbar(confirm).contains("提交成功"));
        // The screen closes itself after a delay once the order is submitted.
        later(1500);
        assertTrue(confirm.isFinishing());
        List<PurchaseListVo> orders = orders(member, false);
        assertEquals(1, orders.size());
        assertEquals("48.00", orders.get(0).getOrderAmount());
        assertEquals("0.00", orders.get(0).getRealAmount());
        // Account type "1" loses all 20.00 and type "2" goes from 50.00 to 22.00, matching the
        // split above.
        assertEquals("0.00", balance(member, "1"));
        assertEquals("22.00", balance(member, "2"));
        // Only the unordered product 2 is left in the cart.
        assertEquals(1, cart(member, false).size());
        assertEquals("2", cart(member, false).get(0).getProductId());
    }

    @Test
    public void amountsOverTheTotalShowTheMessage() {
        String member = logInMember();
        addToCart(member, false, "3", "2");
        OrderConfirmActivity confirm = confirmFromCart().get();
        click(confirm.findViewById(R.id.cb_order_confirm_deduction_consume));
        click(confirm.findViewById(R.id.cb_order_confirm_deduction_cash));
        // 50.00 points plus 100 typed cash is 150, above the 136.00 total, so submitting is
        // refused.
        type(confirm, R.id.dc_xianjin, "100");
        click(confirm.findViewById(R.id.tv_order_confirm_confirm));

        assertTrue(snackbar(confirm).contains(TOO_MUCH));
        // The refusal happens before any order is filed, and the cash balance stays at 100.00.
        assertEquals(0, orders(member, false).size());
        assertEquals("100.00", balance(member, "3"));
    }

    @Test
    public void storeOwnerPicksAnAddressAndTheOrderEmptiesThePurchaseCart() {
        // The answers reach the screen through the main looper, as in the app, not in place.
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        String boss = logInBoss();
        // Two of product 2 at 35.00 each make 70.00, all of it paid by cash below.
        addToCart(boss, true, "2", "2");
        ActivityController<CartActivity> cartScreen = launch(CartActivity.class, new Intent());
        CartActivity cart = cartScreen.get();
        click(cart.findViewById(R.id.cb_cart_select_all));
        click(cart.findViewById(R.id.tv_cart_buy));
        // The cart is stopped the way it would be when another screen covers it, so its restart
        // later reloads the list.
        cartScreen.pause().stop();
        ActivityController<OrderConfirmActivity> screen = launch(OrderConfirmActivity.class, nextStarted(cart));
        OrderConfirmActivity confirm = screen.get();
        click(confirm.findViewById(R.id.cb_order_confirm_deduction_cash));

        click(confirm.findViewById(R.id.tbr_order_confirm_select_address));
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(AddrActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The confirm screen is stopped while the address list is in front, then restarted before
        // the result arrives and resumed after it, in the order the framework would use.
        screen.pause().stop();
        AddrActivity list = open(AddrActivity.class, pick.intent);
        // Row 1 is a different address from the default one, so the new address showing proves the
        // pick took effect.
        click(row((RecyclerView) list.findViewById(R.id.rv_addr_list), 1));
        assertTrue(list.isFinishing());
        screen.restart();
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        screen.resume();
        idle();
        assertEquals("北京市 北京市 朝阳区 建国路 88 号", text(confirm, R.id.tv_order_confirm_header_address));
        assertEquals(3, productList(confirm).getAdapter().getItemCount());

        click(confirm.findViewById(R.id.tv_order_confirm_confirm));
        assertTrue(snackbar(confirm).contains("提交成功"));
        later(1500);
        assertTrue(confirm.isFinishing());
        String orderId = orders(boss, true).get(0).getId();
        OrderDtlDataVo order = ApiClient.getInstance().fetchOrderDetail(boss, orderId).blockingFirst().getData();
        assertEquals("建国路 88 号", order.getAddress());
        assertEquals("0.00", order.getRealAmount());
        // The boss's cash account ends at 430.00 after paying the 70.00.
        assertEquals("430.00", balance(boss, "3"));
        assertEquals(0, cart(boss, true).size());

        screen.pause().stop().destroy();
        // Returning to the cart reloads it from the server, which is now empty.
        cartScreen.restart().resume();
        idle();
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.rv_cart_list)).getAdapter().getItemCount());
    }

    // ---- orders ----

    @Test
    public void ordersOfTheRoleByStatusTab() {
        String member = logInMember();
        // The member files two orders; the store owner confirms payment of the first and then
        // files a purchase of its own.
        String paid = placeOrder(member, false, "1");
        placeOrder(member, false, "2");
        String boss = logInBoss();
        assertEquals(0, ApiClient.getInstance().confirmPayment(boss, paid).blockingFirst().status);
        String purchase = placeOrder(boss, true, "3");

        logInMember();
        OrdersActivity orders = open(OrdersActivity.class);
        assertEquals("我的订单", text(orders, R.id.tv_title));
        // Members have no to-receive tab; the store owner's purchase list has one.
        assertEquals(View.GONE, orders.findViewById(R.id.ll_orders_to_receive).getVisibility());
        // The purchase of product 3 is filed by the store owner and so does not appear among the
        // member's orders.
        assertEquals(2, count(orders, R.id.rv_order_list));
        String shown = texts(orders.findViewById(R.id.rv_order_list));
        assertTrue(shown, shown.contains("清漾保湿精华液") && shown.contains("花颜修护面霜") && !shown.contains("水漾洁面乳"));
        // Only the unpaid order is left in the to-pay tab.
        click(orders.findViewById(R.id.ll_orders_to_pay));
        assertEquals(1, count(orders, R.id.rv_order_list));
        shown = texts(orders.findViewById(R.id.rv_order_list));
        assertTrue(shown, shown.contains("花颜修护面霜") && shown.contains("待付款"));
        click(orders.findViewById(R.id.ll_orders_received));
        assertEquals(0, count(orders, R.id.rv_order_list));

        logInBoss();
        orders = open(OrdersActivity.class);
        assertEquals("我的采购", text(orders, R.id.tv_title));
        assertEquals(1, count(orders, R.id.rv_order_list));
        assertTrue(texts(orders.findViewById(R.id.rv_order_list)).contains("水漾洁面乳"));
        click(orders.findViewById(R.id.ll_orders_to_receive));
        // An unshipped purchase is not waiting to be received; after shipping, tapping the tab
        // again reloads and shows it.
        assertEquals(0, count(orders, R.id.rv_order_list));
        server.shipOrder(purchase);
        click(orders.findViewById(R.id.ll_orders_to_receive));
        assertEquals(1, count(orders, R.id.rv_order_list));
    }

    @Test
    public void ordersArePagedTwentyAtATime() {
        String member = logInMember();
        // 21 orders give one full page of 20 and one more on the second page.
        for (int i = 0; i < 21; i++) {
            placeOrder(member, false, "2");
        }
        OrdersActivity orders = open(OrdersActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        assertEquals(20, count(orders, R.id.rv_order_list));
        // Scrolling to the bottom loads the next page, adding the 21st order.
        list.scrollBy(0, 1000000);
        idle();
        assertEquals(21, count(orders, R.id.rv_order_list));
        // Switching tabs starts again from the first page, so 20 rows show even though all 21 are
        // unpaid.
        click(orders.findViewById(R.id.ll_orders_to_pay));
        assertEquals(20, count(orders, R.id.rv_order_list));
    }

    @Test
    public void memberRowActionsCancelAndClaim() {
        String member = logInMember();
        String paid = placeOrder(member, false, "1");
        String unpaid = placeOrder(member, false, "2");
        // Orders are listed newest first, so rows 0, 1 and 2 are stale, unpaid and paid.
        String stale = placeOrder(member, false, "3");
        String boss = logInBoss();
        ApiClient.getInstance().confirmPayment(boss, paid).blockingFirst();
        logInMember();
        OrdersActivity orders = open(OrdersActivity.class);
        // The stale order is cancelled after the list was drawn, so its row still offers cancel
        // and the server refuses it.
        ApiClient.getInstance().cancelConsumptionOrder(member, stale).blockingFirst();

        click(orderRow(orders, 0).findViewById(R.id.tv_order_item_order_cancel));
        assertTrue(snackbar(orders).contains("订单当前状态不能取消"));

        click(orderRow(orders, 1).findViewById(R.id.tv_order_item_order_cancel));
        assertTrue(snackbar(orders).contains("取消成功"));
        // Status "5" follows a cancel and "8" follows a claim, as the server reports them.
        assertEquals("5", status(member, false, unpaid));
        assertTrue(texts(orderRow(orders, 1)).contains("已取消"));

        View claimRow = orderRow(orders, 2);
        assertTrue(texts(claimRow).contains("待领取"));
        click(claimRow.findViewById(R.id.tv_order_item_got_confirm));
        assertTrue(snackbar(orders).contains("领取成功"));
        assertEquals("8", status(member, false, paid));
        assertTrue(texts(orderRow(orders, 2)).contains("已完成"));
    }

    @Test
    public void storeOwnerRowActionsCancelAndConfirmReceipt() {
        String boss = logInBoss();
        // Placed first, the shipped purchase ends up in row 1 and the unpaid one in row 0.
        String shipped = placeOrder(boss, true, "1");
        String unpaid = placeOrder(boss, true, "2");
        server.shipOrder(shipped);
        OrdersActivity orders = open(OrdersActivity.class);

        click(orderRow(orders, 0).findViewById(R.id.tv_order_item_order_cancel));
        assertTrue(snackbar(orders).contains("取消成功"));
        assertEquals("5", status(boss, true, unpaid));

        View receiveRow = orderRow(orders, 1);
        assertTrue(texts(receiveRow).contains("待确认收货"));
        click(receiveRow.findViewById(R.id.tv_order_item_receive_confirm));
        assertTrue(snackbar(orders).contains("确认收货成功"));
        assertEquals("8", status(boss, true, shipped));
        assertTrue(texts(orderRow(orders, 1)).contains("已完成"));
    }

    @Test
    public void rowOpensTheOrderDetailWithItsActions() {
        String member = logInMember();
        String paid = placeOrder(member, false, "2");
        // Placed last, this order is row 0 and its id goes to the detail screen as the "id" extra.
        String id = placeOrder(member, false, "1");
        ApiClient.getInstance().confirmPayment(logInBoss(), paid).blockingFirst();
        logInMember();
        OrdersActivity orders = open(OrdersActivity.class);
        click(orderRow(orders, 0));
        Intent next = nextStarted(orders);
        assertEquals(OrderDtlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));

        OrderDtlActivity detail = open(OrderDtlActivity.class, next);
        String shown = texts(detail.getWindow().getDecorView());
        // Product 1 is placed with 10 points, and 38.00 equals the 48.00 order amount less those
        // 10.
        assertTrue(shown, shown.contains("清漾保湿精华液") && shown.contains("共 1 件商品") && shown.contains("¥ 38.00")
                && shown.contains("¥ 48.00") && shown.contains(orders(member, false).get(0).getOrderNo()));
        // A member order has no address, and an unpaid one cannot be claimed yet.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order_dtl_addr).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_dtl_got_confirm).getVisibility());
        click(detail.findViewById(R.id.tv_order_dtl_order_cancel));
        assertTrue(snackbar(detail).contains("取消成功"));
        assertEquals("5", status(member, false, id));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_dtl_order_cancel).getVisibility());

        // A detail screen opened straight from an intent with only an id shows the paid order:
        // claim instead of cancel.
        detail = open(OrderDtlActivity.class, new Intent().putExtra("id", paid));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_dtl_order_cancel).getVisibility());
        click(detail.findViewById(R.id.tv_order_dtl_got_confirm));
        assertTrue(snackbar(detail).contains("领取成功"));
        assertEquals("8", status(member, false, paid));
    }

    @Test
    public void storeOwnerPurchaseDetailConfirmsReceipt() {
        String boss = logInBoss();
        String id = placeOrder(boss, true, "2");
        OrderDtlActivity detail = open(OrderDtlActivity.class, new Intent().putExtra("id", id));
        assertEquals("林玲", text(detail, R.id.tv_order_dtl_receiver));
        assertTrue(text(detail, R.id.tv_order_dtl_addr).contains("科技园路 1 号"));
        // An unshipped purchase can still be cancelled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_dtl_order_cancel).getVisibility());

        server.shipOrder(id);
        detail = open(OrderDtlActivity.class, new Intent().putExtra("id", id));
        // After shipping, the store owner confirms receipt; the member's claim button stays
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_dtl_got_confirm).getVisibility());
        click(detail.findViewById(R.id.tv_order_dtl_receive_confirm));
        assertTrue(snackbar(detail).contains("确认收货成功"));
        assertEquals("8", status(boss, true, id));
    }

    @Test
    public void saleOrdersShowTheStoresOrdersAndConfirmPayment() {
        String member = logInMember();
        String id = placeOrder(member, false, "1");
        String other = placeOrder(member, false, "2");
        String boss = logInBoss();
        SaleOrdersActivity sales = open(SaleOrdersActivity.class);
        assertEquals("我的销售", text(sales, R.id.tv_title));
        // Both member orders appear as sales of the store; row 1 is the older one, product 1 at
        // 48.00.
        assertEquals(2, count(sales, R.id.rv_order_list));
        View row = orderRow(sales, 1);
        assertTrue(texts(row).contains("member") && texts(row).contains("¥ 48.00") && texts(row).contains("待付款"));

        click(row.findViewById(R.id.tv_order_item_pay_confirm));
        assertTrue(snackbar(sales).contains("确认付款成功"));
        // Confirming payment moves the order to status "3", and its pay-confirm button is hidden
        // afterwards.
        assertEquals("3", status(member, false, id));
        row = orderRow(sales, 1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_item_pay_confirm).getVisibility());
        // Only the other order is still unpaid.
        click(sales.findViewById(R.id.ll_orders_to_pay));
        assertEquals(1, count(sales, R.id.rv_order_list));

        click(orderRow(sales, 0));
        Intent next = nextStarted(sales);
        assertEquals(other, next.getStringExtra("id"));
        // Rows of the sales list open the detail with the "boss" extra, which shows the member's
        // row and hides cancel.
        assertTrue(next.getBooleanExtra("boss", false));
        OrderDtlActivity detail = open(OrderDtlActivity.class, next);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tbr_order_dtl_member).getVisibility());
        assertEquals("member", text(detail, R.id.tv_order_dtl_user_no));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_dtl_order_cancel).getVisibility());
        click(detail.findViewById(R.id.tv_order_pay_confirm));
        assertTrue(snackbar(detail).contains("确认付款成功"));
        assertEquals("3", status(member, false, other));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_order_pay_confirm).getVisibility());
        click(detail.findViewById(R.id.tv_order_dtl_got_confirm));
        assertTrue(snackbar(detail).contains("领取成功"));
        assertEquals("8", status(member, false, other));
    }

    // ---- helpers ----

    /** Opens the cart, selects the rows (all when none given), buys, and opens the order confirm screen. */
    private ActivityController<OrderConfirmActivity> confirmFromCart(int... rows) {
        CartActivity cart = open(CartActivity.class);
        if (rows.length == 0) {
            click(cart.findViewById(R.id.cb_cart_select_all));
        }
        for (int position : rows) {
            click(row((RecyclerView) cart.findViewById(R.id.rv_cart_list), position).findViewById(R.id.cb_cart_item_select));
        }
        click(cart.findViewById(R.id.tv_cart_buy));
        return launch(OrderConfirmActivity.class, nextStarted(cart));
    }

    private static RecyclerView productList(Activity confirm) {
        return (RecyclerView) confirm.findViewById(R.id.rv_order_confirm_products);
    }

    private static List<PurchaseListVo> orders(String token, boolean purchase) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "20");
        // Reads the first page of 20, newest first, from the purchase or the consumption order
        // list.
        return (purchase ? ApiClient.getInstance().fetchPurchaseOrders(token, params) : ApiClient.getInstance().fetchConsumptionOrders(token, params))
                .blockingFirst().getData().getList();
    }

    /**
     * Returns the balance of the account of the given type, or null when the user has no such
     * account.
     */
    private static String balance(String token, String type) {
        for (BalanceDtlVo b : ApiClient.getInstance().fetchAccounts(token).blockingFirst().getData()) {
            if (type.equals(b.getAccountType())) {
                return b.getBalance();
            }
        }
        return null;
    }
    /** Places an order for one of the product through the API; for a purchase, to the default address. */
    private static String placeOrder(String token, boolean purchase, String productId) {
        String details = "[{\"productId\":\"" + productId + "\",\"skuId\":\"0\",\"quantity\":\"1\"}]";
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        String body = "{\"details\":" + details;
        if (purchase) {
            body += ",\"addressId\":\"" + ApiClient.getInstance().confirmPurchaseOrder(token, RequestBody.create(json, details))
                    .blockingFirst().getData().getAddressId() + "\"";
        } else if ("1".equals(productId)) {
            body += ",\"pointAmount\":10";
        }
        RequestBody request = RequestBody.create(json, body + "}");
        assertEquals(0, (purchase ? ApiClient.getInstance().submitPurchaseOrder(token, request)
                : ApiClient.getInstance().submitConsumptionOrder(token, request)).blockingFirst().status);
        // Fails on any status other than 0 before the list is read.
        return orders(token, purchase).get(0).getId();
    }

    /**
     * Purchase orders are read through the order detail call and member orders through the
     * consumption order call; both give the status as a string.
     */
    private static String status(String token, boolean purchase, String id) {
        return (purchase ? ApiClient.getInstance().fetchOrderDetail(token, id) : ApiClient.getInstance().fetchConsumptionOrder(token, id))
                .blockingFirst().getData().getStatus();
    }

    /**
     * Lets pending loads finish before counting adapter items, since a tab switch or scroll
     * reloads asynchronously.
     */
    private int count(Activity activity, int listId) {
        idle();
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Returns the row at this adapter position of the order list, as resolved by the base class's
     * `row` helper.
     */
    private View orderRow(Activity orders, int position) {
        return row((RecyclerView) orders.findViewById(R.id.rv_order_list), position);
    }
}
