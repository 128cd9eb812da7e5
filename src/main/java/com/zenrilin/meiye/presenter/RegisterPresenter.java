/*
 * Sends a registration request and reports the outcome on a LoadingView, with a spinner shown from
 * the call until an answer or error arrives. The request runs on the io scheduler and its result
 * is handled on the main thread, so every view call happens there. A status of 0 shows a success
 * message; 101 empties the stored token and boss entries before asking the user to log in; any
 * other status, or a thrown error, becomes snackbar text.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.ui.view.LoadingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RegisterPresenter extends BasePresenter<LoadingView> {

    public RegisterPresenter(Context context, LoadingView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

    // 清除accessToken
    private void clearAppToken() {
        // Both clear methods write to the same "Meiye" preferences file that the other presenters
        // in this package write, so emptying a key here changes what every reader of that file
        // sees.
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("App-Token", "").commit(); // 立即提交。
    }

    // 清除boss信息
    private void clearBossInfo() {
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("boss", "").commit(); // 立即提交。
    }

    // 注册接口
    public void register(final View anchor, String token, Map<String, String> params) {
        view.showLoading();

        // The caller's token and params are passed through unchanged.
        ApiClient.getInstance().helpRegister(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        onResult(vo);
                    }

                    // hideLoading runs before the status check, so the spinner closes on every
                    // branch.
                    public void onResult(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showSnackbar(anchor, "注册成功");
                        } else if (vo.status == 101) {
                            clearAppToken();
                            clearBossInfo();
                            view.showLoginTips(anchor);
                        } else {
                            ApiException e = new ApiException(vo.status, vo.error);
                            view.showSnackbar(anchor, e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // The error path also hides the spinner, then shows the tip that ApiException
                    // derives from the throwable.
                    public void onError(@NonNull Throwable e) throws Exception {
                        view.hideLoading();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

}
