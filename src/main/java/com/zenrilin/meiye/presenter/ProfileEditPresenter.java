/*
 * Sends edited profile fields to ApiClient.updateUser on the io scheduler and handles the result
 * on the main thread, driving the ProfileEditView's loading indicator and messages. A success
 * shows a confirmation and finishes the hosting Activity 500 ms later, so the constructor's
 * context must be an Activity. Status 101 blanks the stored token and boss flag through the
 * private helpers.
 */
package com.zenrilin.meiye.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.ui.view.ProfileEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Sends profile edits for a ProfileEditView and closes the screen once the server accepts them.
 */
public class ProfileEditPresenter extends BasePresenter<ProfileEditView> {

    public ProfileEditPresenter(Context context, ProfileEditView modifyProfileView) {
        super(context, modifyProfileView);
    }

    /**
     * params is passed to updateUser unchanged. The loading indicator shown here is hidden first
     * in both the success and the error consumer.
     */
    public void updateInfo(final View targetView, String token, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().updateUser(token, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            view.showSnackbar(targetView, "修改成功");
                            // The 500 ms delay keeps the success snackbar visible before finish,
                            // half the delay AwardPresenter uses before closing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity)context).finish();
                                }
                            }, 500);
                        } // 101代表未登录
                        else if (baseVo.status == 101) {
                            clearToken();
                            clearBossFlag();
                            view.showLoginTips(targetView);
                        }
                        else {
                            // Other statuses leave the screen open and show the message built from
                            // the status and error.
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

    // 清空token
    private void clearToken() {
        // The token becomes "" rather than being removed, and commit writes synchronously.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("App-Token", "").commit();
    }

    // 清空boss标志
    private void clearBossFlag() {
        // Writes "" to the "boss" key in the same file as clearToken, with a synchronous commit.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("boss", "").commit();
    }

    @Override
    public void release() {

    }
}
