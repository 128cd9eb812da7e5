/*
 * Drives the change-password screen: changePassword shows a loading state, sends the token and
 * form parameters through ApiClient on an IO thread, and handles the reply on the main thread. A
 * zero status clears the stored token, shows a snackbar and opens HomeActivity half a second
 * later. Status 101 clears both the token and the "boss" entry and asks the view for login tips.
 * Any other status, or a thrown error, becomes an ApiException whose text is shown in a snackbar,
 * and both callbacks hide the loading indicator before branching.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.ui.activity.HomeActivity;
import com.zenrilin.meiye.ui.view.PasswordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ChangePasswordPresenter extends BasePresenter<PasswordView> {
  public ChangePasswordPresenter(Context context, PasswordView view) {
    super(context, view);
  }

  @Override public void release() {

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

  public void goHome(){
    context.startActivity(new Intent(context, HomeActivity.class));
  }

  /**
   * targetView is final so both callbacks can use it as the anchor for every snackbar and for the
   * login tips.
   */
  public void changePassword(final View targetView, String token, Map<String,String>params){
    view.showLoading();
    ApiClient.getInstance().changePassword(token,params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseVo>() {
          @Override
          public void accept(@NonNull BaseVo baseVo) throws Exception {
            view.hideLoading();
            // Unlike the 101 branch, only the token is cleared here and the "boss" entry is left
            // as it is.
            if (baseVo.status == 0){
              clearToken();
              view.showSnackbar(targetView, "修改成功,请重新登录");
              // The no-argument Handler binds to the current thread's Looper, which is the main
              // thread because of observeOn above, so goHome runs there 500 ms after the snackbar
              // is shown.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  goHome();
                }
              }, 500);
            }else if (baseVo.status == 101){
              clearToken();
              clearBoss();
              view.showLoginTips(targetView);
            }else {
              // Status errors build the exception from status and error text and show getMessage,
              // whereas the thrown-error path below uses the Throwable constructor and shows
              // getTip.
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
        });
  }
}
