/*
 * Loads account balances for an account type, submits withdrawal requests, and opens the
 * withdrawal history screen. The two network methods share one pattern: they show loading, call
 * ApiClient on the io scheduler and hide loading on the main thread, then branch on status. Status
 * 101 blanks both the token and the "boss" preference before showing the login tips, and any other
 * non-zero status becomes an ApiException message. openWithdrawHistory makes no request and only
 * starts an Activity from the presenter's context.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.balance.BalanceVo;
import com.zenrilin.meiye.ui.activity.mine.WithdrawHisActivity;
import com.zenrilin.meiye.ui.view.BalanceDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BalancePresenter extends BasePresenter<BalanceDetailView> {

    public BalancePresenter(Context context, BalanceDetailView view) {
        super(context, view);
    }

    public void release() {

    }

    // Clears the saved login token with one synchronous commit.
    private void clearToken() {
        SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("App-Token", "")
                .commit();
    }

    /**
     * Blanks the stored "boss" entry the same way clearToken blanks the token.
     */
    private void clearBoss() {
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        sp.edit().putString("boss", "").commit();
    }

    /**
     * 跳转余额提现记录
     */
    public void openWithdrawHistory() {
        // The Intent carries no extras, so the history screen gets nothing from this presenter.
        Intent intent = new Intent(context, WithdrawHisActivity.class);
        context.startActivity(intent);
    }

    /**
     * accountType is passed to fetchAccountBalance together with the token, unchanged; the
     * presenter does not check it.
     */
    public void loadBalance(final View anchor, String token, String accountType) {
        view.showLoading();
        ApiClient.getInstance().fetchAccountBalance(token, accountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BalanceVo>() {
                    @Override
                    public void accept(@NonNull BalanceVo balanceVo) throws Exception {
                        view.hideLoading();
                        if (balanceVo.status == 0) {
                            // Unlike AddressPresenter, a null or empty list is reported to the
                            // user through the no_data string resource instead of being skipped.
                            if (balanceVo.getData() != null && balanceVo.getData().size() > 0)
                                view.showBalances(balanceVo.getData());
                            else
                                view.showSnackbar(anchor, R.string.no_data);
                        } else if (balanceVo.status == 101) {
                            // Both preference entries are committed synchronously before the login
                            // prompt, in the same order as in AnswerPresenter.
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(balanceVo.status, balanceVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Sends the withdrawal parameters through ApiClient.deposit; on success it shows a
     * confirmation and calls showEmpty, leaving the Activity open.
     */
    public void submitWithdraw(final View anchor, String token, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().deposit(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            view.showSnackbar(anchor, "提交成功,请耐心等待");
                            view.showEmpty();
                        } else if (baseVo.status == 101) {
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(baseVo.status, baseVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }
}
