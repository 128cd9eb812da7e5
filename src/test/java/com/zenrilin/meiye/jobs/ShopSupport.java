/*
 * Test helper that sets up cart rows on the server through the shared ApiClient and waits on each
 * call. addToCart posts one item and fails the calling test unless the answer's status is 0; cart
 * reads the rows back. The purchase flag selects the purchase-cart requests in both methods, so a
 * test must pass the same flag to both to read back its own row.
 */
package com.zenrilin.meiye.jobs;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.model.cart.CartDtlVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Cart rows set up on the server and read back, for the cart, order, home, mall and product job tests.
 */
final class ShopSupport {

    private ShopSupport() {
    }

    /** Puts the product (no SKU) into the user's cart, or the store owner's purchase cart. */
    static void addToCart(String token, boolean purchase, String productId, String quantity) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        // The SKU is always sent as "0", so every row added here has no SKU.
        params.put("skuId", "0");
        params.put("quantity", quantity);
        // blockingFirst holds the test thread until the first answer arrives, so the row is in
        // place before addToCart returns.
        int status = (purchase ? ApiClient.getInstance().addPurchaseCart(token, params) : ApiClient.getInstance().addCart(token, params))
                .blockingFirst().status;
        // A status other than 0 fails the test at the point of setup rather than at a later cart
        // check.
        assertEquals(0, status);
    }

    /** The cart rows the server holds. */
    static List<CartDtlVo> cart(String token, boolean purchase) {
        // The same purchase flag as in addToCart picks which of the two carts is read; getData
        // gives the rows of the first answer.
        return (purchase ? ApiClient.getInstance().fetchPurchaseCarts(token) : ApiClient.getInstance().fetchCarts(token))
                .blockingFirst().getData();
    }
}
