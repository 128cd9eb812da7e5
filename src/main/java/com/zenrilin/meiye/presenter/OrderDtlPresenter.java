/*
 * Loads one order through one of three endpoints (purchase, consumption or store) and runs the
 * follow-up actions on it: confirming receipt, claiming, cancelling, cancelling an application and
 * confirming payment. Every subscription goes into one CompositeDisposable that release clears.
 * Successful loads call showOrder. confirmReceipt and confirmPayment reload the order through
 * loadOrder and loadStoreOrder, while the claim and cancel actions end with showEmpty. On status
 * 101 the loaders and confirmPayment blank only the stored token, while the other actions blank
 * both token and boss before the login tip.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.order.dtl.OrderDtlVo;
import com.zenrilin.meiye.ui.view.OrderDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for order detail. Each request shows loading and runs on the io scheduler. It then
 * hides loading on the main thread before any other view call, in both the success and error
 * paths.
 */
public class OrderDtlPresenter extends BasePresenter<OrderDetailView> {

  /** The requests in flight; the screen's destroy drops them so no answer reaches it. */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * The disposables container exists from construction, so any request started after this can be
   * tracked.
   */
  public OrderDtlPresenter(Context context, OrderDetailView view) {
    super(context, view);
  }

  @Override public void release() {
    // clear disposes every tracked subscription but leaves the container usable, so a request
    // started afterwards is still added and delivered.
    disposables.clear();
  }

  // Commits once; a failed write is not retried.
  private void clearToken() {
    context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
  }

  /**
   * Same single commit as clearToken, applied to the "boss" key.
   */
  private void clearBoss() {
    context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("boss", "").commit();
  }

  /**
   * Status 0 with null data is still reported as a failure through R.string.data_faile, and
   * showOrder is not called.
   */
  public void loadOrder(final View targetView, String token, String orderId) {
    // Loading is shown on the calling thread before the request is even subscribed.
    view.showLoading();
    // add keeps the subscription in the shared container; release can only stop the callbacks of
    // subscriptions added this way.
    disposables.add(ApiClient.getInstance().fetchOrderDetail(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<OrderDtlVo>() {
          @Override
          public void accept(@NonNull OrderDtlVo orderDtlVo) throws Exception {
            view.hideLoading();
            // Worked cases: status 0 with data calls showOrder, status 0 with null data shows
            // data_faile, status 101 shows the login tip, and status 7 shows ApiException(7,
            // error).getMessage().
            if (orderDtlVo.status == 0){
              if (orderDtlVo.getData() != null){
                view.showOrder(orderDtlVo.getData());
              } else {
                view.showSnackbar(targetView, R.string.data_faile);
              }
            }else if (orderDtlVo.status == 101){
              // The detail loaders blank only the token on status 101. Most action methods below
              // blank the boss entry too.
              clearToken();
              view.showLoginTips(targetView);
            }else{
              // Server-reported failures use getMessage of an ApiException built from status and
              // error. Transport failures use getTip.
              ApiException apiException = new ApiException(orderDtlVo.status, orderDtlVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            // Every error callback in this class uses getTip for transport failures and never
            // getMessage.
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * Same outcome handling as loadOrder, but the request goes through fetchConsumptionOrder.
   */
  public void loadConsumptionOrder(final View targetView, String token, String orderId) {
    view.showLoading();
    // fetchConsumptionOrder takes the same token and orderId pair; only the endpoint differs from
    // loadOrder.
    disposables.add(ApiClient.getInstance().fetchConsumptionOrder(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<OrderDtlVo>() {
          @Override
          public void accept(@NonNull OrderDtlVo orderDtlVo) throws Exception {
            view.hideLoading();
            if (orderDtlVo.status == 0){
              if (orderDtlVo.getData() != null){
                view.showOrder(orderDtlVo.getData());
              } else {
                view.showSnackbar(targetView, R.string.data_faile);
              }
            }else if (orderDtlVo.status == 101){
              clearToken();
              view.showLoginTips(targetView);
            }else{
              ApiException apiException = new ApiException(orderDtlVo.status, orderDtlVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * Same outcome handling as loadOrder. confirmPayment calls this to refresh after a successful
   * payment.
   */
  public void loadStoreOrder(final View targetView, String token, String orderId) {
    view.showLoading();
    // fetchStoreOrder is also the endpoint behind the reload that confirmPayment triggers.
    disposables.add(ApiClient.getInstance().fetchStoreOrder(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<OrderDtlVo>() {
          @Override
          public void accept(@NonNull OrderDtlVo orderDtlVo) throws Exception {
            view.hideLoading();
            if (orderDtlVo.status == 0){
              if (orderDtlVo.getData() != null){
                view.showOrder(orderDtlVo.getData());
              } else {
                view.showSnackbar(targetView, R.string.data_faile);
              }
            }else if (orderDtlVo.status == 101){
              clearToken();
              view.showLoginTips(targetView);
            }else{
              ApiException apiException = new ApiException(orderDtlVo.status, orderDtlVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * Parameters are final because the success callback passes them on to a reload.
   */
  public void confirmReceipt(final View targetView, final String token, final String orderId) {
    view.showLoading();
    // receiveOrder records the receipt. On success the reload goes through loadOrder, not through
    // the consumption or store loaders.
    disposables.add(ApiClient.getInstance().receiveOrder(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(@NonNull BaseVo baseVo) throws Exception {
            view.hideLoading();
            if (baseVo.status == 0){
              // The message is queued before the reload starts, so it appears while the second
              // request is still running.
              view.showSnackbar(targetView, "确认收货成功");
              // The reload runs its own showLoading/hideLoading cycle after this call's
              // hideLoading has already run.
              loadOrder(targetView, token, orderId);
            }else if(baseVo.status == 101){
              // Action methods blank both entries here, where the loaders blank only the token.
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(baseVo.status, baseVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * On success the view gets a message and then showEmpty; the order is not reloaded.
   */
  public void claimGoods(final View targetView, String token, String orderId) {
    view.showLoading();
    // confirmReceiveConsumption receives the token and orderId in that order; its result never
    // triggers a fetch.
    disposables.add(ApiClient.getInstance().confirmReceiveConsumption(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(BaseVo baseVo) throws Exception {
            view.hideLoading();
            if (baseVo.status == 0) {
              view.showSnackbar(targetView, "领取成功");
              // showEmpty is called straight after the message, with no reload in between.
              view.showEmpty();
            }else if(baseVo.status == 101){
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(baseVo.status, baseVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * Same outcome handling as claimGoods: a message followed by showEmpty.
   */
  public void cancelOrder(final View targetView, String token, String orderId) {
    view.showLoading();
    // The request goes to cancelPurchaseOrder; the consumption-order cancel goes through
    // cancelApply instead.
    disposables.add(ApiClient.getInstance().cancelPurchaseOrder(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(@NonNull BaseVo baseVo) throws Exception {
            view.hideLoading();
            if (baseVo.status == 0){
              view.showSnackbar(targetView, "取消成功");
              // As with claimGoods, the view is emptied instead of refreshed after a successful
              // cancel.
              view.showEmpty();
            }else if(baseVo.status == 101){
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(baseVo.status, baseVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * Same handling as cancelOrder. The arguments go to cancelConsumptionOrder as token first, then orderId.
   */
  public void cancelApply(final View targetView, String token, String orderId) {
    view.showLoading();
    disposables.add(ApiClient.getInstance().cancelConsumptionOrder(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(@NonNull BaseVo baseVo) throws Exception {
            view.hideLoading();
            if (baseVo.status == 0){
              view.showSnackbar(targetView, "取消成功");
              // All three emptying actions share this success sequence: hideLoading, a message,
              // then showEmpty.
              view.showEmpty();
            }else if(baseVo.status == 101){
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(baseVo.status, baseVo.error);
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }

  /**
   * token and orderId are final so the success callback can pass them to loadStoreOrder.
   */
  public void confirmPayment(final View targetView, final String token, final String orderId) {
    view.showLoading();
    // ApiClient's confirmPayment shares this method's name but is the remote call; this method
    // wraps it with loading, status handling and a reload.
    disposables.add(ApiClient.getInstance().confirmPayment(token, orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(@NonNull BaseVo baseVo) throws Exception {
            view.hideLoading();
            if (baseVo.status == 0){
              view.showSnackbar(targetView, "确认付款成功");
              // Success starts a second request, so two loading cycles run in sequence: the
              // payment confirmation, then the store-order fetch.
              loadStoreOrder(targetView, token, orderId);
            }else if(baseVo.status == 101){
              // Only the token is blanked here, matching the detail loaders rather than the other
              // actions.
              clearToken();
              view.showLoginTips(targetView);
            }else {
              ApiException apiException = new ApiException(baseVo.status, baseVo.error);
              // Any status other than 0 or 101 leaves the order as shown and only reports the
              // server's error text.
              view.showSnackbar(targetView, apiException.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            view.hideLoading();
            throwable.printStackTrace();
            ApiException apiException = new ApiException(throwable);
            view.showSnackbar(targetView, apiException.getTip());
          }
        }));
  }
}
