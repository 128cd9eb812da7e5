/*
 * Drives the cart screen: it loads, updates and deletes rows through two sets of ApiClient calls,
 * the cart calls and the purchase-cart calls, and opens the product detail and order confirm
 * screens. Every network method runs on the io scheduler and reacts on the main thread, branching
 * on the reply status: 0 updates the CartView, 101 blanks both the stored token and the "boss"
 * entry and then shows the login prompt, and other statuses or thrown errors become snackbars. The
 * two load methods call hideLoading without calling showLoading; the update and delete methods
 * call both.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.cart.CartDataVo;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.ui.activity.order.OrderConfirmActivity;
import com.zenrilin.meiye.ui.activity.product.ProductDtlActivity;
import com.zenrilin.meiye.ui.view.CartView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CartPresenter extends BasePresenter<CartView> {

    public CartPresenter(Context context, CartView view) {
        super(context, view);
    }

    /**
     * Empty body, so calling init has no effect.
     */
    public void init() {

    }

    /**
     * 清除令牌
     */
    private void clearToken() {
        // commit() is synchronous. A failed write is not retried: the value in memory is already
        // blank.
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
    }

    /**
     * 清除用户
     */
    private void clearBoss() {
        // Same commit for the "boss" entry. It is always blanked together with the token on
        // status 101.
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("boss", "").commit();
    }

    /**
     * The product id travels under the "id" extra, and ProductDtlActivity has to read that same
     * key.
     */
    public void openProductDetail(String productId) {
        Intent intent = new Intent(context, ProductDtlActivity.class);
        intent.putExtra("id", productId);
        context.startActivity(intent);
    }

    /**
     * The object goes under "bean"; this putExtra overload only accepts it if OrderProductDataVo
     * implements Serializable or Parcelable, and the receiving screen gets a copy, not this
     * instance.
     */
    public void openOrderConfirm(OrderProductDataVo dataVo) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("bean", dataVo);
        context.startActivity(intent);
    }

    /**
     * 加载购物车
     */
    public void loadCart(final View anchorView, String token) {
        // No showLoading here; hideLoading on the reply ends whatever loading state the view has,
        // whoever started it.
        ApiClient.getInstance().fetchCarts(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(cartDataVo -> {
                    view.hideLoading();
                    if (cartDataVo.status == 0) {
                        // A success with null data leaves the view unchanged; an empty list empties
                        // the cart, as after its rows were ordered.
                        if (cartDataVo.getData() != null)
                            view.showCarts(cartDataVo.getData());
                    } else if (cartDataVo.status == 101) {
                        // The token and the user entry are both committed synchronously before the
                        // prompt, so anything reading them after showLoginTips sees blank values.
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(cartDataVo.status, cartDataVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    // The error path hides loading first, just as the success path does, so a
                    // failed request never leaves the loading state showing.
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * 更新购物车
     */
    public void updateCart(final View anchorView, String token, String id, String count) {
        // id and count are passed to updateCart as strings without any check here, so validating
        // the count (empty, zero, negative) falls to the caller or the server.
        view.showLoading();
        ApiClient.getInstance().updateCart(token, id, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    if (baseVo.status == 0) {
                        view.showSnackbar(anchorView, "更新成功");
                        // A successful update calls showEmpty and fetches no fresh cart data here,
                        // so showing new totals depends on how the view handles showEmpty.
                        view.showEmpty();
                    } else if (baseVo.status == 101) {
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(baseVo.status, baseVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * 加载购物车子项
     */
    public void loadCartItems(final View anchorView, String token) {
        // Same handling as loadCart: the items reply is also a CartDataVo and goes to showCarts,
        // and null data changes nothing.
        ApiClient.getInstance().fetchPurchaseCarts(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(cartDataVo -> {
                    // As in loadCart, hideLoading runs on every reply even though this method
                    // shows no loading itself.
                    view.hideLoading();
                    if (cartDataVo.status == 0) {
                        if (cartDataVo.getData() != null)
                            view.showCarts(cartDataVo.getData());
                    } else if (cartDataVo.status == 101) {
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(cartDataVo.status, cartDataVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * 更新购物车子项
     */
    public void updateCartItem(final View anchorView, String token, String id, String count) {
        view.showLoading();
        // Same steps as updateCart, but through updatePurchaseCart; success also ends in the
        // "更新成功" message and showEmpty.
        ApiClient.getInstance().updatePurchaseCart(token, id, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    if (baseVo.status == 0) {
                        view.showSnackbar(anchorView, "更新成功");
                        view.showEmpty();
                    } else if (baseVo.status == 101) {
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(baseVo.status, baseVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * 删除购物车
     */
    public void deleteCart(final View anchorView, String token, String id, final int position) {
        view.showLoading();
        // deleteCart and deleteCartItem report to the same onCartItemDeleted callback, so the view
        // cannot tell from the callback which endpoint removed the row.
        ApiClient.getInstance().deleteCart(token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    if (baseVo.status == 0) {
                        view.showSnackbar(anchorView, "删除成功");
                        // position is handed to onCartItemDeleted only after a confirmed delete.
                        // On an error status or a thrown error nothing is removed.
                        view.onCartItemDeleted(position);
                    } else if (baseVo.status == 101) {
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(baseVo.status, baseVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * 删除购物车子项
     */
    public void deleteCartItem(final View anchorView, String token, String id, final int position) {
        view.showLoading();
        // The purchase-cart delete uses deletePurchaseCart and otherwise matches deleteCart step
        // for step, including the blanking of token and user on status 101.
        ApiClient.getInstance().deletePurchaseCart(token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    if (baseVo.status == 0) {
                        view.showSnackbar(anchorView, "删除成功");
                        view.onCartItemDeleted(position);
                    } else if (baseVo.status == 101) {
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(baseVo.status, baseVo.error).getMessage());
                }, throwable -> {
                    view.hideLoading();
                    throwable.printStackTrace();
                    // Thrown errors show getTip from the ApiException(Throwable) constructor, not
                    // the getMessage used for error statuses.
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

}
