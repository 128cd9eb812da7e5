/*
 * Loads the user's withdrawal history into a WithdrawHistoryView and cancels a withdrawal by id.
 * Each request shows a spinner, runs on the io scheduler and is handled on the main thread, and
 * its subscription is added to one CompositeDisposable. release clears that set, which disposes
 * every request still running so its handlers no longer run. Status 0 shows the list or a success
 * message. Status 101 empties the stored token and boss entries and asks for a login. Other
 * statuses, or thrown errors, become snackbar text.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.withdraw.WithdrawHisVo;
import com.zenrilin.meiye.ui.view.WithdrawHistoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WithdrawPresenter extends BasePresenter<WithdrawHistoryView> {

    /** The requests in flight; the screen's destroy drops them so no answer reaches it. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WithdrawPresenter(Context context, WithdrawHistoryView view) {
        super(context, view);
    }

    @Override
    public void release() {
        // clear disposes every tracked subscription but leaves the composite usable, so requests
        // can still be added after release; dispose would instead make later adds be disposed at
        // once.
        disposables.clear();
    }

    // 清除accessToken
    private void clearAppToken() {
        // Uses the same "Meiye" file and keys as the other presenters; commit is synchronous, so
        // the value is written before the login prompt appears.
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("App-Token", "").commit(); // 立即提交。
    }

    // 清除boss信息
    private void clearBossInfo() {
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit();
        editor.putString("boss", "").commit(); // 立即提交。
    }

    // 加载提现历史
    public void loadWithdrawHistory(final View anchor, String token) {
        view.showLoading();
        // Adding the Disposable returned by subscribe is what lets release cancel this request; a
        // subscription that is not added here would keep running after release.
        disposables.add(ApiClient.getInstance().fetchDepositHistory(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WithdrawHisVo>() {
                    @Override
                    public void accept(@NonNull WithdrawHisVo vo) throws Exception {
                        onResult(vo);
                    }

                    public void onResult(@NonNull WithdrawHisVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            // Null data and a null or empty list both show the no_data string, so
                            // showWithdrawHistory only ever receives a list with at least one
                            // entry.
                            if (vo.getData() != null) {
                                if (vo.getData().getList() != null && vo.getData().getList().size() > 0) {
                                    view.showWithdrawHistory(vo.getData().getList());
                                } else {
                                    view.showSnackbar(anchor, R.string.no_data);
                                }
                            } else {
                                view.showSnackbar(anchor, R.string.no_data);
                            }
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
                }));
    }

    // 取消提现
    public void cancelWithdraw(final View anchor, String token, String id) {
        view.showLoading();
        // The id is the only request parameter and is sent under the key "id"; HashMap accepts a
        // null id and stores it as given.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        disposables.add(ApiClient.getInstance().abolishDeposit(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo vo) throws Exception {
                        onResult(vo);
                    }

                    public void onResult(@NonNull BaseVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            // After a successful cancel the view gets showEmpty, but the history
                            // is not reloaded here; fresh data needs another loadWithdrawHistory
                            // call.
                            view.showSnackbar(anchor, "取消成功");
                            view.showEmpty();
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

                    // The error path hides the spinner, logs the stack trace and shows the tip
                    // that ApiException builds from the throwable.
                    public void onError(@NonNull Throwable e) throws Exception {
                        view.hideLoading();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                }));
    }

}
