/*
 * Loads order lists into a PurchaseListView and runs single-order actions, using the context and
 * view inherited from BasePresenter. Each loader and action gets an observable from ApiClient,
 * runs it on an IO thread and handles the result on the main thread, so the callbacks touch the
 * view on the UI thread. Every result handler follows one scheme. Status 0 is success, and 101
 * blanks the stored token and boss value and then asks for login. Any other status, or an error
 * thrown by the observable, becomes a snackbar. The two open methods only start OrderDtlActivity
 * with the order id.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.order.purchase.PurchaseVo;
import com.zenrilin.meiye.ui.activity.order.OrderDtlActivity;
import com.zenrilin.meiye.ui.view.PurchaseListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Holds no state of its own, and each call starts an independent subscription. Calling a loader
 * twice while the first is still running delivers both results to the view, in whatever order they
 * complete.
 */
public class OrderPresenter extends BasePresenter<PurchaseListView> {

    public OrderPresenter(Context context, PurchaseListView purchaseDetailsView) {
        super(context, purchaseDetailsView);
    }

    // Commits once; a failed write is not retried.
    private void clearToken() {
        // Uses the same preferences file and keys as AddCardPresenter and ProductPresenter. If the
        // file name or a key changes, change them everywhere.
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        // Writes an empty string instead of removing the key, so readers get "" rather than a
        // missing value; commit writes synchronously before returning.
        sp.edit().putString("App-Token", "").commit();
    }

    // Commits once; a failed write is not retried.
    private void clearBoss() {
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        // This is a separate edit and commit from clearToken, so on status 101 the token may
        // already be blank even if this second write fails.
        sp.edit().putString("boss", "").commit();
    }

    /**
     * Puts the order id under the "id" extra and sets no "boss" extra; orderId is not checked, so
     * a null goes into the intent as null.
     */
    public void openOrderDetail(String orderId) {
        Intent intent = new Intent(context, OrderDtlActivity.class);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    /**
     * The intent differs from openOrderDetail's only by the boolean "boss" extra set to true.
     */
    public void openBossOrderDetail(String orderId) {
        Intent intent = new Intent(context, OrderDtlActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("boss", true);
        context.startActivity(intent);
    }

    @Override
    public void release() {

    }

    /**
     * The token is sent to the client as given. Success is handled the same way for all
     * three loaders below.
     */
    public void loadPurchaseList(final View anchorView, String token, Map<String, String> params) {
        // Does not call showLoading; only the callbacks touch the view, and both begin with
        // hideLoading, so any indicator already shown comes down on every outcome.
        ApiClient.getInstance().fetchPurchaseOrders(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PurchaseVo>() {
                    @Override
                    public void accept(@NonNull PurchaseVo vo) throws Exception {
                        view.hideLoading();
                        // Worked case: status 0 with a list of 3 items calls showPurchases with
                        // all 3. Status 0 with null data or an empty list shows nothing, and
                        // showEmpty is not called either, so the view keeps what it had.
                        if (vo.status == 0) {
                            // The null test comes first so that getData().getList() is reached
                            // only when data exists.
                            if (vo.getData() != null && vo.getData().getList().size() > 0) {
                                view.showPurchases(vo.getData().getList());
                            }
                        } else if (vo.status == 101) {
                            // Token first, then boss value, each in its own commit, and only then
                            // is the login tip shown, so the view reacts after storage has been
                            // cleared.
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchorView);
                        } else {
                            // Worked case: status 5 with error text is wrapped as ApiException(5,
                            // error) only to build its message; nothing is thrown.
                            view.showSnackbar(anchorView, new ApiException(vo.status, vo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        // Errors from the observable arrive here instead of a response. The stack
                        // trace goes to standard error and the user sees ApiException's tip for
                        // the throwable.
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Same result handling as loadPurchaseList, but calls the consumption order list endpoint.
     */
    public void loadConsumptionList(final View anchorView, String token, Map<String, String> params) {
        ApiClient.getInstance().fetchConsumptionOrders(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PurchaseVo>() {
                    @Override
                    public void accept(@NonNull PurchaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            // Consumption orders reuse showPurchases, so the view cannot tell from
                            // this call alone which list it received.
                            if (vo.getData() != null && vo.getData().getList().size() > 0) {
                                view.showPurchases(vo.getData().getList());
                            }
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
     * Store orders arrive as a PurchaseVo. They go through the same null and empty check and the same
     * showPurchases call as the lists.
     */
    public void loadStoreOrders(final View anchorView, String token, Map<String, String> params) {
        ApiClient.getInstance().fetchStoreOrders(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PurchaseVo>() {
                    @Override
                    public void accept(@NonNull PurchaseVo vo) throws Exception {
                        // As in the other loaders, an empty result leaves the list untouched
                        // rather than switching the view to its empty state.
                        view.hideLoading();
                        if (vo.status == 0) {
                            if (vo.getData() != null && vo.getData().getList().size() > 0) {
                                view.showPurchases(vo.getData().getList());
                            }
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
     * The order actions below all share one shape. Each shows loading, sends the token and
     * order id, and on status 0 shows a success message and then calls showEmpty.
     */
    public void confirmReceipt(final View anchorView, String token, String orderId) {
        // Loading is shown on the calling thread before the request is built, and hidden again by
        // whichever callback runs.
        view.showLoading();
        ApiClient.getInstance().receiveOrder(token, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "确认收货成功");
                            // On success the view switches to its empty state right after the
                            // message; the list is not reloaded here.
                            view.showEmpty();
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
     * Same flow as confirmReceipt, calling confirmReceiveConsumption on the client.
     */
    public void claimGoods(final View anchorView, String token, String orderId) {
        view.showLoading();
        // Token and order id are passed on as given; an empty orderId reaches the client
        // unchanged.
        ApiClient.getInstance().confirmReceiveConsumption(token, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "领取成功");
                            view.showEmpty();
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
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Cancels through cancelPurchaseOrder. Its success text matches cancelApply's, so the message
     * alone does not show which cancel ran.
     */
    public void cancelOrder(final View anchorView, String token, String orderId) {
        view.showLoading();
        ApiClient.getInstance().cancelPurchaseOrder(token, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "取消成功");
                            view.showEmpty();
                        } else if (vo.status == 101) {
                            // The cancel actions share this 101 path, so a cancel sent with a
                            // rejected token also blanks the stored token and boss value.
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
     * Same flow and success text as cancelOrder, but calls cancelConsumptionOrder on the client.
     */
    public void cancelApply(final View anchorView, String token, String orderId) {
        view.showLoading();
        ApiClient.getInstance().cancelConsumptionOrder(token, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "取消成功");
                            view.showEmpty();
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
     * On status 0 this shows its own success text and then the empty state; 101 and errors are
     * handled as in the other actions.
     */
    public void confirmPayment(final View anchorView, String token, String orderId) {
        view.showLoading();
        ApiClient.getInstance().confirmPayment(token, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchorView, "确认付款成功");
                            view.showEmpty();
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

}
