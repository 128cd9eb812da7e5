package com.zenrilin.meiye.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.cart.CartDtlVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the cart and order job tests: views, and cart rows set up on the server.
 */
final class ShopSupport {

    private ShopSupport() {
    }

    /** Clicks the view, which must be shown, and runs what the click queued on the main looper. */
    static void click(View view) {
        assertTrue("the view is not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at the adapter position of the list, scrolled into sight. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the Snackbars shown on the screen. */
    static String snackbar(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Puts the product (no SKU) into the user's cart, or the store owner's purchase cart. */
    static void addToCart(String token, boolean purchase, String productId, String quantity) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("skuId", "0");
        params.put("quantity", quantity);
        int status = (purchase ? ApiClient.getInstance().addPurchaseCart(token, params) : ApiClient.getInstance().addCart(token, params))
                .blockingFirst().status;
        assertEquals(0, status);
    }

    /** The cart rows the server holds. */
    static List<CartDtlVo> cart(String token, boolean purchase) {
        return (purchase ? ApiClient.getInstance().fetchPurchaseCarts(token) : ApiClient.getInstance().fetchCarts(token))
                .blockingFirst().getData();
    }
}
