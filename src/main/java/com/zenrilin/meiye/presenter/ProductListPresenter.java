/*
 * Every network method follows one pattern. ApiClient builds the request,
 * subscribeOn(Schedulers.io()) runs it off the main thread, observeOn brings the reply back, and
 * two Consumers split the outcome into a reply branch keyed on status and a failure branch. Apart
 * from the view and context from BasePresenter, the only state touched is the "Meiye" preferences
 * file, whose "App-Token" and "boss" entries are overwritten on status 101. The list and search
 * handlers only hide the loading indicator, so callers must show it; the two cart methods show it
 * themselves. openProductDetail makes no request.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.product.ProductsVo;
import com.zenrilin.meiye.model.product.brand.BrandVo;
import com.zenrilin.meiye.model.product.clas.ClasVo;
import com.zenrilin.meiye.ui.activity.product.ProductDtlActivity;
import com.zenrilin.meiye.ui.view.ProductListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Serves the product list screen: brands, categories, product lists and search, adding to the
 * cart, and opening a product's detail. Every reply is handled on the main thread. Status 0 is
 * success, 101 clears the login state, and any other status goes through ApiException to
 * showSnackbar.
 */
public class ProductListPresenter extends BasePresenter<ProductListView> {

    /**
     * Keeps no fields of its own. The context and view go to BasePresenter, and every handler
     * below reads them from there.
     */
    public ProductListPresenter(Context context, ProductListView view) {
        super(context, view);
    }

    /**
     * Runs without a loading indicator. A successful reply with a null or empty list leaves the
     * view unchanged, with no message.
     */
    public void loadBrands(final View targetView) {
        // subscribeOn puts the request on an io thread, and observeOn delivers both consumers on
        // the main thread, where the view calls run. Only the singleton is involved, so brands are
        // fetched without a token.
        ApiClient.getInstance().fetchBrands().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BrandVo>() {
                    @Override
                    public void accept(@NonNull BrandVo brandVo) throws Exception {
                        // Status is tested in the order 0, 101, then anything else. Each reply
                        // therefore reaches at most one view call, or none when a successful list
                        // is empty.
                        if (brandVo.status == 0) {
                            // The null test comes first, so size() is never called on a null list.
                            if (brandVo.getData() != null && brandVo.getData().size() > 0) {
                                view.showBrands(brandVo.getData());
                            }
                        } // 101代表未登录
                        else if (brandVo.status == 101) {
                            // Clears the token and the boss flag before showing the FM login tip.
                            clearToken();
                            clearBossFlag();
                            view.showFMLoginTips(targetView);
                        }
                        else {
                            // Status errors use getMessage of an ApiException built from the
                            // status and the server's error text. Failures in the consumer below
                            // use getTip instead.
                            view.showSnackbar(targetView, new ApiException(brandVo.status, brandVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The stack trace goes only to the log; the user sees just the tip.
                        throwable.printStackTrace();
                        // An exception thrown inside the reply consumer above also ends here,
                        // because RxJava 2's lambda observer routes it to onError.
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Same rules as loadBrands: no indicator, and a null or empty list is ignored.
     */
    public void loadCategories(final View targetView) {
        // Mirrors loadBrands step for step. Only the endpoint, the reply type and the showClasses
        // call differ, so the two handlers stay alike only if they are edited together.
        ApiClient.getInstance().fetchClasses().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ClasVo>() {
                    @Override
                    public void accept(@NonNull ClasVo clasVo) throws Exception {
                        if (clasVo.status == 0) {
                            if (clasVo.getData() != null && clasVo.getData().size() > 0) {
                                view.showClasses(clasVo.getData());
                            }
                        } // 101代表未登录
                        else if (clasVo.status == 101) {
                            clearToken();
                            clearBossFlag();
                            view.showFMLoginTips(targetView);
                        }
                        else {
                            view.showSnackbar(targetView, new ApiException(clasVo.status, clasVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Hides loading on both paths but never shows it itself. On success, getData() is passed
     * straight through with no null or empty check, unlike brands and categories.
     */
    public void loadProducts(final View targetView, String token, Map<String, String> params) {
        // token and params are passed to fetchUserProducts as given. This method never reads the
        // stored token itself.
        ApiClient.getInstance().fetchUserProducts(token, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ProductsVo>() {
                    @Override
                    public void accept(@NonNull ProductsVo productsVo) throws Exception {
                        // Hiding comes before the status branch, so the indicator goes away on
                        // every reply, whatever its status.
                        view.hideLoading();
                        if (productsVo.status == 0) {
                            // A null data list is forwarded as is, so showProducts has to cope
                            // with null.
                            view.showProducts(productsVo.getData());
                        } // 101代表未登录
                        else if (productsVo.status == 101) {
                            // Here status 101 ends in showLoginTips, not the FM variant used by
                            // brands, categories and the cart calls.
                            clearToken();
                            clearBossFlag();
                            view.showLoginTips(targetView);
                        } else {
                            view.showSnackbar(targetView, new ApiException(productsVo.status, productsVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Needed again here because a failure skips the reply consumer. Without
                        // it, the indicator would stay up after an error.
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Shares the reply handling of loadProducts but sends no token, only the map.
     */
    public void searchProducts(final View targetView, Map<String, String> map) {
        // The map is the whole request, so every parameter must already be in it.
        ApiClient.getInstance().searchProducts(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ProductsVo>() {
                    @Override
                    public void accept(@NonNull ProductsVo productsVo) throws Exception {
                        view.hideLoading();
                        if (productsVo.status == 0) {
                            view.showProducts(productsVo.getData());
                        } // 101代表未登录
                        else if (productsVo.status == 101) {
                            clearToken();
                            clearBossFlag();
                            view.showLoginTips(targetView);
                        } else {
                            view.showSnackbar(targetView, new ApiException(productsVo.status, productsVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * The loading indicator is shown before the request and hidden on both paths.
     */
    public void addToCart(final View targetView, String token, Map<String, String> params) {
        // Shown on the caller's thread before subscribe. The matching hide runs on the main thread
        // through observeOn.
        view.showLoading();
        // Each call starts a separate request. Nothing here stops a second call while the first is
        // still in flight.
        ApiClient.getInstance().addCart(token, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        // Hiding precedes the status branch, so every showLoading is paired with
                        // exactly one hideLoading, in whichever consumer runs.
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            // The success text also goes through showSnackbar, the only message call
                            // the view gets here.
                            view.showSnackbar(targetView, "添加至购物车成功");
                        } // 101代表未登录
                        else if (baseVo.status == 101) {
                            clearToken();
                            clearBossFlag();
                            view.showFMLoginTips(targetView);
                        } else {
                            view.showSnackbar(targetView, new ApiException(baseVo.status, baseVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Same handling as addToCart, but calls the addPurchaseCart endpoint.
     */
    public void addToPurchaseCart(final View targetView, String token, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().addPurchaseCart(token, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            // The text matches addToCart's, so the message alone does not tell the
                            // user which cart was used.
                            view.showSnackbar(targetView, "添加至购物车成功");
                        } // 101代表未登录
                        else if (baseVo.status == 101) {
                            clearToken();
                            clearBossFlag();
                            view.showFMLoginTips(targetView);
                        } else {
                            view.showSnackbar(targetView, new ApiException(baseVo.status, baseVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * id is not checked, so a null or empty id reaches ProductDtlActivity unchanged.
     */
    public void openProductDetail(String id) {
        Intent intent = new Intent(context, ProductDtlActivity.class);
        // The product id travels as the "id" string extra.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Nothing to release; the Disposable from each subscribe is not kept.
     */
    @Override
    public void release() {

    }

    // 清空token
    private void clearToken() {
        // The token becomes "" rather than being removed, so readers get "" instead of their
        // default. commit writes synchronously, so the value is stored before the login tip appears.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        // The file name "Meiye" and MODE_PRIVATE must match whatever reads the token. Otherwise
        // the cleared value would be written to a different file.
        edit.putString("App-Token", "").commit();
    }

    // 清空boss标志
    private void clearBossFlag() {
        // Same file, mode and commit as clearToken, for the "boss" key.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        // Runs after clearToken in every 101 branch. Each helper ignores the boolean that commit
        // returns.
        edit.putString("boss", "").commit();
    }
}
