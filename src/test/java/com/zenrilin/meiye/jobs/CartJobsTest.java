/*
 * Covers the shopping cart screen: which cart each role sees, editing quantities, deleting rows,
 * the total of the selected items, and buying the selection. Items go in through
 * ShopSupport.addToCart, whose flag is true for the store owner's purchase cart and false for the
 * member's cart. Results are read back with ShopSupport.cart using the same flag. The local row()
 * narrows the inherited row lookup to the cart list.
 */
package com.zenrilin.meiye.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.StandInTestCase;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.model.order.OrderProductVo;
import com.zenrilin.meiye.ui.activity.mine.CartActivity;
import com.zenrilin.meiye.ui.activity.order.OrderConfirmActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zenrilin.meiye.jobs.ShopSupport.addToCart;
import static com.zenrilin.meiye.jobs.ShopSupport.cart;

public class CartJobsTest extends StandInTestCase {

    @Test
    public void cartShowsTheItemsOfTheUsersRole() {
        String boss = logInBoss();
        // The store owner adds product 2 to the purchase cart and the member adds two of product
        // 1. Each login must then see only its own cart at its own price, e.g. product 2 at ¥
        // 35.00 for the owner against 58.00 for a member.
        addToCart(boss, true, "2", "1");
        String member = logInMember();
        addToCart(member, false, "1", "2");

        String shown = texts(open(CartActivity.class).findViewById(R.id.rv_cart_list));
        assertTrue(shown, shown.contains("清漾保湿精华液") && shown.contains("¥ 48.00") && shown.contains("X 2"));
        assertFalse(shown, shown.contains("花颜修护面霜"));

        logInBoss();
        shown = texts(open(CartActivity.class).findViewById(R.id.rv_cart_list));
        assertTrue(shown, shown.contains("花颜修护面霜") && shown.contains("¥ 35.00"));
        assertFalse(shown, shown.contains("清漾保湿精华液"));
    }

    @Test
    public void quantityChangeIsSavedAndShown() {
        String token = logInMember();
        addToCart(token, false, "1", "2");
        CartActivity cart = open(CartActivity.class);
        View row = row(cart, 0);
        click(row.findViewById(R.id.iv_cart_edit));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tbr_cart_edit).getVisibility());
        // Starting from 2, add, add, sub gives 3. Only tv_cart_done saves it, after which the
        // server reports 3.
        click(row.findViewById(R.id.tv_cart_item_add));
        click(row.findViewById(R.id.tv_cart_item_add));
        click(row.findViewById(R.id.tv_cart_item_sub));
        click(row.findViewById(R.id.tv_cart_done));

        assertTrue(snackbar(cart).contains("更新成功"));
        assertEquals("3", cart(token, false).get(0).getQuantity());
        assertTrue(texts(row(cart, 0)).contains("X 3"));
    }

    @Test
    public void aRowReusedForAnotherItemIsNotInEditMode() {
        String token = logInMember();
        // Twelve items make the list longer than the screen, so scrolling makes it reuse row
        // views.
        for (int id = 1; id <= 12; id++) {
            addToCart(token, false, String.valueOf(id), "1");
        }
        CartActivity cart = open(CartActivity.class);
        click(row(cart, 0).findViewById(R.id.iv_cart_edit));
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_cart_list);
        // Scrolls in steps of 100 pixels, at most 30 of them, while more can scroll. After each
        // step, every shown row other than position 0 must have its edit bar hidden, so a reused
        // view that was in edit mode is reset when bound to another item.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 100);
            idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                View shown = list.getChildAt(c);
                if (list.getChildAdapterPosition(shown) > 0) {
                    assertEquals(View.GONE, shown.findViewById(R.id.tbr_cart_edit).getVisibility());
                }
            }
        }
    }

    @Test
    public void quantityNeverDropsBelowOneAndStoreOwnerUpdatesThePurchaseCart() {
        String token = logInBoss();
        addToCart(token, true, "2", "1");
        CartActivity cart = open(CartActivity.class);
        View row = row(cart, 0);
        click(row.findViewById(R.id.iv_cart_edit));
        // Sub at quantity 1 leaves 1, and one add then makes 2. This is saved to the purchase
        // cart, which is read with true.
        click(row.findViewById(R.id.tv_cart_item_sub));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_cart_item_amount)).getText().toString());
        click(row.findViewById(R.id.tv_cart_item_add));
        click(row.findViewById(R.id.tv_cart_done));
        assertEquals("2", cart(token, true).get(0).getQuantity());
    }

    @Test
    public void eachDeleteRemovesTheRowTapped() {
        String token = logInMember();
        addToCart(token, false, "1", "1");
        addToCart(token, false, "2", "1");
        addToCart(token, false, "3", "1");
        CartActivity cart = open(CartActivity.class);
        // Both row views are taken before any delete. After the first delete, the view that showed
        // product 2 must still remove product 2, leaving only product 3.
        View first = row(cart, 0);
        View second = row(cart, 1);
        click(first.findViewById(R.id.iv_cart_item_del));
        assertTrue(snackbar(cart).contains("删除成功"));
        click(second.findViewById(R.id.iv_cart_item_del));

        String shown = texts(cart.findViewById(R.id.rv_cart_list));
        assertTrue(shown, shown.contains("水漾洁面乳"));
        assertFalse(shown, shown.contains("清漾保湿精华液") || shown.contains("花颜修护面霜"));
        assertEquals(1, cart(token, false).size());
        assertEquals("3", cart(token, false).get(0).getProductId());
    }

    @Test
    public void selectAndSelectAllShowTheTotal() {
        String token = logInMember();
        addToCart(token, false, "1", "2");
        addToCart(token, false, "2", "1");
        CartActivity cart = open(CartActivity.class);
        TextView total = (TextView) cart.findViewById(R.id.tv_cart_total_money);

        // Member prices are 48.00 for product 1 and 58.00 for product 2. Selecting row 1 gives 58,
        // and select all gives 2 × 48 + 58 = 154. Clearing row 0 drops the total back to 58, and
        // the next tap on select all clears every row, giving 0.00.
        click(row(cart, 1).findViewById(R.id.cb_cart_item_select));
        assertEquals("¥ 58.00", total.getText().toString());
        click(cart.findViewById(R.id.cb_cart_select_all));
        assertEquals("¥ 154.00", total.getText().toString());
        click(row(cart, 0).findViewById(R.id.cb_cart_item_select));
        assertEquals("¥ 58.00", total.getText().toString());
        click(cart.findViewById(R.id.cb_cart_select_all));
        assertEquals("¥ 0.00", total.getText().toString());
    }

    @Test
    public void totalFollowsDeleteAndQuantityChange() {
        String token = logInMember();
        addToCart(token, false, "1", "2");
        addToCart(token, false, "2", "1");
        CartActivity cart = open(CartActivity.class);
        TextView total = (TextView) cart.findViewById(R.id.tv_cart_total_money);
        click(cart.findViewById(R.id.cb_cart_select_all));
        // With everything selected, deleting product 1 leaves 58. Saving a quantity change clears
        // the selection to 0.00, and reselecting the row counts the new quantity: 2 × 58 = 116.
        click(row(cart, 0).findViewById(R.id.iv_cart_item_del));
        assertEquals("¥ 58.00", total.getText().toString());

        View row = row(cart, 0);
        click(row.findViewById(R.id.iv_cart_edit));
        click(row.findViewById(R.id.tv_cart_item_add));
        click(row.findViewById(R.id.tv_cart_done));
        assertEquals("¥ 0.00", total.getText().toString());
        click(row(cart, 0).findViewById(R.id.cb_cart_item_select));
        assertEquals("¥ 116.00", total.getText().toString());
    }

    @Test
    public void buyOpensOrderConfirmWithTheSelectedItems() {
        String token = logInMember();
        addToCart(token, false, "1", "2");
        addToCart(token, false, "2", "1");
        CartActivity cart = open(CartActivity.class);
        // Buying with nothing selected shows select_product_first and starts no screen.
        click(cart.findViewById(R.id.tv_cart_buy));
        assertTrue(snackbar(cart).contains(cart.getString(R.string.select_product_first)));
        assertEquals(null, nextStarted(cart));

        click(row(cart, 1).findViewById(R.id.cb_cart_item_select));
        click(cart.findViewById(R.id.tv_cart_buy));
        Intent next = nextStarted(cart);
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The selection travels as a serialized OrderProductDataVo under bean. Each entry keeps
        // its cart id: product 2 carries the id of the second cart entry.
        List<OrderProductVo> items = ((OrderProductDataVo) next.getSerializableExtra("bean")).getData();
        assertEquals(1, items.size());
        assertEquals("2", items.get(0).getProductId());
        assertEquals(cart(token, false).get(1).getId(), items.get(0).getCartId());

        // The confirm screen lists only the selected product, at its price.
        String shown = texts(open(OrderConfirmActivity.class, next).findViewById(R.id.rv_order_confirm_products));
        assertTrue(shown, shown.contains("花颜修护面霜") && shown.contains("58.00"));
        assertFalse(shown, shown.contains("清漾保湿精华液"));
    }

    private View row(CartActivity cart, int position) {
        return row((RecyclerView) cart.findViewById(R.id.rv_cart_list), position);
    }
}
