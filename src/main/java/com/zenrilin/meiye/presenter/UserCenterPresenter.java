/*
 * Backs the user center by opening the modify and balance log screens, and by loading the profile
 * and account balances into a ProfileBalanceView. Both loads fetch on the io scheduler and handle
 * replies on the main thread; only loadProfile shows a spinner. Status 0 passes the data to the
 * view. Status 101 empties the stored token and boss entries and asks for a login. Other statuses,
 * or thrown errors, end in a snackbar. The two loads are independent, so their replies may arrive
 * in either order.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.balance.BalanceVo;
import com.zenrilin.meiye.model.user.profile.ProfileVo;
import com.zenrilin.meiye.ui.activity.mine.BalanceLogActivity;
import com.zenrilin.meiye.ui.activity.user.ModifyActivity;
import com.zenrilin.meiye.ui.view.ProfileBalanceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserCenterPresenter extends BasePresenter<ProfileBalanceView> {

    public UserCenterPresenter(Context context, ProfileBalanceView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

    // 清除accessToken
    private void clearAppToken() {
        // commit is synchronous, so the empty value is written before showLoginTips runs in the
        // same handler.
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("App-Token", "").commit(); // 立即提交。
    }

    // 清除boss信息
    private void clearBossInfo() {
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("boss", "").commit(); // 立即提交。
    }

    /**
     * name and title are sent as the "name" and "title" extras, so the receiving screen can only
     * find them under those keys; renaming one here breaks the hand-off.
     */
    public void openModify(String name, String title) {
        Intent intent = new Intent(context, ModifyActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public void openBalanceLog() {
        context.startActivity(new Intent(context, BalanceLogActivity.class));
    }

    // 加载资料
    public void loadProfile(final View anchor, String token) {
        view.showLoading();
        ApiClient.getInstance().fetchProfile(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProfileVo>() {
                    @Override
                    public void accept(@NonNull ProfileVo vo) throws Exception {
                        onResult(vo);
                    }

                    // Status-0 data goes to showProfile without a null check, unlike loadBalance,
                    // which filters out empty results.
                    public void onResult(@NonNull ProfileVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            view.showProfile(vo.getData());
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

                    public void onError(@NonNull Throwable e) throws Exception {
                        view.hideLoading();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

    // 加载余额
    public void loadBalance(final View anchor, String token) {
        // No showLoading is called here, so neither handler calls hideLoading; a spinner started
        // by loadProfile is closed only by that request's own handlers.
        ApiClient.getInstance().fetchAccounts(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BalanceVo>() {
                    @Override
                    public void accept(@NonNull BalanceVo vo) throws Exception {
                        onResult(vo);
                    }

                    public void onResult(@NonNull BalanceVo vo) throws Exception {
                        if (vo.status == 0) {
                            // A null or empty balance list is dropped silently: no snackbar is
                            // shown and showBalances is not called, so the view keeps whatever it
                            // showed before.
                            if (vo.getData() != null && vo.getData().size() > 0)
                                view.showBalances(vo.getData());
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

                    // The error path logs the stack trace and shows the tip that ApiException
                    // builds from the throwable.
                    public void onError(@NonNull Throwable e) throws Exception {
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }
}
