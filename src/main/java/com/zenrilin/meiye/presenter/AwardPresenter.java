/*
 * Loads the award list and redeems a rotary prize for an AwardMessageView. Each request runs
 * through ApiClient on the io scheduler and is handled on the main thread. Both requests branch on
 * the response status: 0 is success, 101 blanks the stored token and boss flag and prompts for
 * login, and any other code shows the server error. Both requests share the two private preference
 * helpers. For loadAwards the context must be an Activity, because it may close the screen.
 */
package com.zenrilin.meiye.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.model.award.AwardVo;
import com.zenrilin.meiye.ui.activity.mall.AwardsLogActivity;
import com.zenrilin.meiye.ui.view.AwardMessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AwardPresenter extends BasePresenter<AwardMessageView> {

    public AwardPresenter(Context context, AwardMessageView messageView) {
        super(context, messageView);
    }

    /**
     * Shows the loading indicator first. Both the success and the error consumer hide it before
     * doing anything else, so every outcome ends with it hidden.
     */
    public void loadAwards(final View targetView, String token) {
        view.showLoading();
        ApiClient.getInstance().fetchAwards(token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<AwardVo>() {
                    @Override
                    public void accept(@NonNull AwardVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            // A null list and an empty list are treated alike. Either one shows a
                            // snackbar and closes the screen, rather than calling showEmpty.
                            if (baseVo.getData() != null && baseVo.getData().size() > 0) {
                                view.showAwards(baseVo.getData());
                            } else {
                                view.showSnackbar(targetView, R.string.data_faile);
                                // 通知界面退出
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Activity) context).finish();
                                    }
                                }, 1000);
                            }
                        } // 101代表未登录
                        else if (baseVo.status == 101) {
                            // Both stored values are cleared with synchronous commits before the
                            // login prompt is shown.
                            clearToken();
                            clearBossFlag();
                            view.showLoginTips(targetView);
                        } else {
                            view.showSnackbar(targetView, new ApiException(baseVo.status, baseVo.error).getMessage());
                            view.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.hideLoading();
                        // Network and parsing failures arrive here instead of as a status, and
                        // ApiException(throwable) supplies the tip text.
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                        view.showEmpty();
                    }
                });
    }

    /**
     * Unlike loadAwards, no loading indicator is shown or hidden. A 101 here also calls showEmpty
     * after the login prompt.
     */
    public void redeemGift(final View targetView, String token) {
        ApiClient.getInstance().fetchRotary(token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo baseVo) throws Exception {
                        if (baseVo.status == 0) {
                            // On success the response data goes straight to showMessage, and the
                            // award list is not reloaded.
                            view.showMessage(baseVo.getData());
                        } // 101代表未登录
                        else if (baseVo.status == 101) {
                            clearToken();
                            clearBossFlag();
                            view.showLoginTips(targetView);
                            view.showEmpty();
                        } else {
                            view.showSnackbar(targetView, new ApiException(baseVo.status, baseVo.error).getMessage());
                            view.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.showSnackbar(targetView, new ApiException(throwable).getTip());
                        view.showEmpty();
                    }
                });
    }

    // 清空token
    private void clearToken() {
        // Writes "" under "App-Token" in the private "Meiye" preferences. The callers run on the
        // main thread through observeOn, so this synchronous commit does its disk write there.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("App-Token", "").commit();
    }

    // 清空boss标志
    private void clearBossFlag() {
        // Same preferences file and commit as clearToken. The flag becomes "" rather than
        // being removed.
        SharedPreferences.Editor edit = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        edit.putString("boss", "").commit();
    }

    public void openAwardsLog() {
        // Opens the award history screen with no extras.
        context.startActivity(new Intent(context, AwardsLogActivity.class));
    }

    @Override
    public void release() {

    }
}
