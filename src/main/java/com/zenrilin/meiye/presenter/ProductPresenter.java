/*
 * Backs the product detail screen: requests go through ApiClient on an IO thread, and their
 * callbacks update the ProductDetailView on the main thread. Every request method calls
 * showLoading first, and each callback calls hideLoading before anything else, so the indicator
 * comes down on every outcome. The two product loaders form a pair, and so do the two cart adders;
 * within each pair only the client call differs. Status 101 writes the same "Meiye" preference
 * keys as OrderPresenter, so both presenters leave the same blanked state behind.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlVo;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.order.OrderConfirmActivity;
import com.zenrilin.meiye.ui.view.ProductDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Presenter for the product detail screen. It loads a product by id, or by token and id, adds items
 * to the cart, and opens the web view and order confirmation screens. Status 0 is success. Status
 * 101 blanks the stored token and boss value. Any other status, or a thrown error, is shown as a
 * message.
 */
public class ProductPresenter extends BasePresenter<ProductDetailView> {

    public ProductPresenter(Context context, ProductDetailView view) {
        super(context, view);
    }

    @Override
    public void release() {

    }

    // Commits once; a failed write is not retried.
    private void clearToken() {
        // Opens the preferences on each call; commit writes synchronously, so when it runs from a
        // callback it blocks the main thread until the write ends.
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        sp.edit().putString("App-Token", "").commit();
    }

    // Commits once; a failed write is not retried.
    private void clearBoss() {
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        // Blanked separately from the token; on status 101 both are called, token first.
        sp.edit().putString("boss", "").commit();
    }

    /**
     * The url and title go into the intent unchanged; a null for either is put in as null.
     */
    public void openWebView(String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * putExtra accepts this object only because OrderProductDataVo is Serializable or Parcelable;
     * the confirm screen reads it under the "bean" key.
     */
    public void openOrderConfirm(OrderProductDataVo dataVo) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("bean", dataVo);
        context.startActivity(intent);
    }

    /**
     * Loads without a token; on status 0, getData() is passed to showProduct without checking it
     * for null.
     */
    public void loadProductDetail(final View anchorView, String id) {
        view.showLoading();
        ApiClient.getInstance().fetchProductById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductDtlVo>() {
                    @Override
                    public void accept(@NonNull ProductDtlVo vo) throws Exception {
                        // hideLoading comes before the status check, so a 101 or an error status
                        // also leaves no loading indicator.
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showProduct(vo.getData());
                        } else if (vo.status == 101) {
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchorView);
                        } else {
                            view.showSnackbar(anchorView, new ApiException(vo.status, vo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Same handling as loadProductDetail, but the token is sent along with id.
     */
    public void loadUserProductDetail(final View anchorView, String token, String id) {
        view.showLoading();
        ApiClient.getInstance().fetchProductDetail(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductDtlVo>() {
                    @Override
                    public void accept(@NonNull ProductDtlVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showProduct(vo.getData());
                        } else if (vo.status == 101) {
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchorView);
                        } else {
                            view.showSnackbar(anchorView, new ApiException(vo.status, vo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Success shows only a snackbar, and the product on screen is not reloaded. On status 101 this
     * calls showFMLoginTips instead of the showLoginTips used by the two loaders.
     */
    public void addToCart(final View anchorView, String token, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().addCart(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "添加至购物车成功");
                        } else if (vo.status == 101) {
                            clearToken();
                            clearBoss();
                            // Worked case: a response with status 101 blanks "App-Token" and then
                            // "boss", then shows the FM login tip against anchorView.
                            view.showFMLoginTips(anchorView);
                        } else {
                            view.showSnackbar(anchorView, new ApiException(vo.status, vo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Purchase-cart variant of addToCart. It has the same result handling and success text, but
     * calls addPurchaseCart on the client.
     */
    public void addToPurchaseCart(final View anchorView, String token, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().addPurchaseCart(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "添加至购物车成功");
                        } else if (vo.status == 101) {
                            clearToken();
                            clearBoss();
                            view.showFMLoginTips(anchorView);
                        } else {
                            view.showSnackbar(anchorView, new ApiException(vo.status, vo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Thrown errors use getTip, while error statuses use getMessage; both
                        // reach the same snackbar.
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

}
