/*
 * Sends a user's identity data, either as a first submission or as an update, and uploads a file
 * whose returned data is handed back to the view. In all three calls, status 101 blanks both
 * App-Token and boss in the "Meiye" preferences before the login prompt. The two identity calls
 * send the token, while uploadFile sends only the multipart part.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.ui.view.MessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Every request follows one pattern: show loading, run the call on the io scheduler, deliver on
 * the main thread, hide loading, then branch on status.
 */
public class AuthenticationPresenter extends BasePresenter<MessageView> {

    public AuthenticationPresenter(Context context, MessageView view) {
        super(context, view);
    }

    /**
     * Empty hook, since nothing needs setting up before the first request.
     */
    public void init() {

    }

    /**
     * 清除令牌
     */
    private void clearToken() {
        // commit() writes synchronously, so the token is blanked when it returns.
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
    }

    /**
     * 清除用户
     */
    private void clearBoss() {
        // Blanks the stored user the same way clearToken blanks the token, with one synchronous
        // commit.
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("boss", "").commit();
    }

    /**
     * params reaches the server unchanged. A rejection comes back as a status other than 0 or 101,
     * together with its error text.
     */
    public void submitUserAuth(final View anchorView, String token, Map<String, String> params) {
        view.showLoading();
        // The token is the stored session value, and status 101 is treated as the server no longer
        // accepting it.
        ApiClient.getInstance().userAuth(token, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    // Status 0 is success, and showEmpty only signals that the call finished; no
                    // payload is passed on. Any status other than 0 or 101 is shown as the
                    // server's error text.
                    if (baseVo.status == 0)
                        view.showEmpty();
                    else if (baseVo.status == 101) {
                        // Status 101 blanks the stored token and user before the login prompt, so
                        // later requests do not send the old session.
                        clearToken();
                        clearBoss();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(baseVo.status, baseVo.error).getMessage());
                }, throwable -> {
                    // Loading is hidden before the tip, so a failed call does not leave the
                    // loading state showing.
                    view.hideLoading();
                    throwable.printStackTrace();
                    // Network and parsing failures are shown through getTip(), while error
                    // statuses from the server use getMessage().
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

    /**
     * Handles the reply exactly like submitUserAuth but calls updateUserAuth. The view therefore
     * cannot tell the two apart from the showEmpty callback alone.
     */
    public void updateUserAuth(final View anchorView, String token, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().updateUserAuth(token, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    if (baseVo.status == 0)
                        view.showEmpty();
                    else if (baseVo.status == 101) {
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
     * No token is passed here, unlike the two identity calls, yet status 101 is still handled the
     * same way.
     */
    public void uploadFile(final View anchorView, MultipartBody.Part part) {
        view.showLoading();
        // Example: status 0 with data "x" calls onImageUploaded("x") after loading is hidden, and
        // no snackbar is shown.
        ApiClient.getInstance().uploadFile(part).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseVo -> {
                    view.hideLoading();
                    // Unlike the two post methods, success here passes the returned data to
                    // onImageUploaded instead of calling showEmpty.
                    if (baseVo.status == 0)
                        view.onImageUploaded(baseVo.getData());
                    else if (baseVo.status == 101) {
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

}
