/*
 * Performs login and profile loading for a LoginView, each as an ApiClient request subscribed on
 * the io scheduler and observed on the main thread. Both requests show the loading indicator and
 * hide it first in either consumer, then branch on the status. Status 0 hands the data to the
 * view, 101 blanks the stored token, and other codes show the server error. The only preference
 * write here is clearing the token.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.user.login.LoginVo;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.ui.view.LoginView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class UserPresenter extends BasePresenter<LoginView> {

    public UserPresenter(Context context, LoginView view) {
        super(context, view);
    }

    /**
     * restParams is forwarded to ApiClient.login unchanged.
     */
    public void login(final View targetView, Map<String, String> restParams) {
        view.showLoading();
        ApiClient.getInstance().login(restParams).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<LoginVo>() {
                    @Override
                    public void accept(@NonNull LoginVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            // Saving anything from the returned login data is left to the view's
                            // onLoginSuccess, because this presenter writes no token.
                            view.onLoginSuccess(baseVo.getData());
                        } // 101代表未登录
                        else if (baseVo.status == 101) {
                            // Unlike the other presenters, a 101 here clears only the token and
                            // leaves the boss flag.
                            clearToken();
                            view.showLoginTips(targetView);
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
     * Follows the same flow as MinePresenter.loadProfile, but shows and hides the loading
     * indicator and does not clear the boss flag on 101.
     */
    public void loadProfile(final View targetView, String accessToken) {
        view.showLoading();
        ApiClient.getInstance().fetchProfile(accessToken).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ProfileVo>() {
                    @Override
                    public void accept(@NonNull ProfileVo profileVo) throws Exception {
                        view.hideLoading();
                        if (profileVo.status == 0) {
                            view.showProfile(profileVo.getData());
                        } // 101代表未登录
                        else if (profileVo.status == 101) {
                            clearToken();
                            view.showFMLoginTips(targetView);
                        } else {
                            // The error text comes from an ApiException built from the response's
                            // status and error fields.
                            view.showSnackbar(targetView, new ApiException(profileVo.status, profileVo.error).getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // hideLoading runs before the stack trace and the snackbar, so the
                        // indicator is gone even for an error whose tip is empty.
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                    }
                });
    }

    // 清空token
    private void clearToken() {
        // The token is set to "" rather than removed, so readers get "" instead of their default
        // value. Only the token is cleared here; the boss flag is kept.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("App-Token", "").commit();
    }

    @Override
    public void release() {

    }
}
