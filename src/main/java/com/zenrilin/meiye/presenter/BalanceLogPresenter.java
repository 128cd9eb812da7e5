/*
 * Loads balance log entries for a token and a query map, and passes them to a BalanceLogView on
 * the main thread. The request runs on the io scheduler, and both the success and the error path
 * call stopRefresh first, so the refresh indicator ends however the call finishes. Status 0 with
 * entries shows them, 101 blanks the stored token and prompts for login, and other statuses show
 * an error message.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.balance.log.BalanceLogVo;
import com.zenrilin.meiye.ui.view.BalanceLogView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BalanceLogPresenter extends BasePresenter<BalanceLogView> {

    public BalanceLogPresenter(Context context, BalanceLogView view) {
        super(context, view);
    }

    public void init() {

    }

    /**
     * 清除令牌
     */
    private void clearToken() {
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
    }

    /**
     * map is forwarded as-is to fetchAccountLogs; no loading state is shown here, only stopRefresh
     * on the reply.
     */
    public void loadBalanceLog(final View anchorView, String token, Map<String, String> map) {
        ApiClient.getInstance().fetchAccountLogs(token, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(balanceLogVo -> {
                    view.stopRefresh();
                    if (balanceLogVo.status == 0) {
                        // On success with null or empty data nothing is called on the view, so it
                        // keeps whatever it already displayed and shows no message.
                        if (balanceLogVo.getData() != null && balanceLogVo.getData().size() > 0)
                            view.showBalanceLogs(balanceLogVo.getData());
                    } else if (balanceLogVo.status == 101) {
                        clearToken();
                        view.showLoginTips(anchorView);
                    } else
                        view.showSnackbar(anchorView, new ApiException(balanceLogVo.status, balanceLogVo.error).getMessage());
                }, throwable -> {
                    view.stopRefresh();
                    throwable.printStackTrace();
                    view.showSnackbar(anchorView, new ApiException(throwable).getTip());
                });
    }

}
